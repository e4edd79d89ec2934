package com.brabetia.tripfrog.utils;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import e.f.b.i_2;

import java.util.List;

public final class DiffUtils {
    /**
     * DiffUtil.calculateDiff runs on the calling thread, and that thread's name is logged under
     * the tag "calculateDiff".
     */
    public static final DiffUtil.DiffResult calculateDiff(List<? extends DiffItem> old, List<? extends DiffItem> newList) {
        i_2.b(old, "old");
        i_2.b(newList, "new");
        Thread thread = Thread.currentThread();
        i_2.a(thread, "Thread.currentThread()");
        Log.d("calculateDiff", thread.getName());
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(old, newList));
        i_2.a(result, "DiffUtil.calculateDiff(DiffCallBack(old, new))");
        return result;
    }
}
