/*
 * Hands out increasing long ids from a static counter that starts at 50000. Counter.nextId
 * increments the counter through the static accessors, logs the new value under the tag, and
 * returns it. All access to the counter goes through the single static Counter instance.
 */
package com.brabetia.tripfrog.utils;

import android.util.Log;

import java.util.ArrayList;

public final class IdGenerator {
	
	private static String tag = "IdGenerator";
	private static final ArrayList<String> ids = new ArrayList<>();
	private static final ArrayList<Float> weights = new ArrayList<>();
	/**
	 * The first nextId call returns 50001, since the counter is increased before it is read.
	 */
	private static long currentId = 50000L;
	public static final IdGenerator.Counter counter;
	
	public static final long getCurrentId() {
		return currentId;
	}
	
	public static final void setCurrentId(long id) {
		currentId = id;
	}
	
	static {
		tag = "IdGenerator";
		counter = new IdGenerator.Counter();
	}
	
	public static final String getTag() {
		return tag;
	}
	
	public static final class Counter {

		/**
		 * A private constructor, so the static field holds the only instance.
		 */
		private Counter() {
		}

		public final long getId() {
			return IdGenerator.getCurrentId();
		}
		
		public final void setId(long value) {
			IdGenerator.setCurrentId(value);
		}
		
		public final String getCounterTag() {
			return IdGenerator.getTag();
		}
		
		public final long nextId() {
			// Reads, adds one, and writes back in separate steps; then it logs and re-reads the
			// stored value to return.
			long next = this.getId() + 1;
			this.setId(next);
			Log.d(this.getCounterTag(), String.valueOf(this.getId()));
			next = this.getId();
			return next;
		}
	}
	
}
