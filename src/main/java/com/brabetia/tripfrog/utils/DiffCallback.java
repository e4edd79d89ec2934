/*
 * Lets DiffUtil compare two lists of DiffItem. Sizes come straight from the lists, and both
 * comparisons call the old item's method with the new item as its argument.
 */
package com.brabetia.tripfrog.utils;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DiffCallback extends DiffUtil.Callback {
    private final List<DiffItem> oldItems;
    private final List<DiffItem> newItems;
	
	public DiffCallback(List<? extends DiffItem> old, List<? extends DiffItem> newList) {
        super();
    	Intrinsics.checkParameterIsNotNull(old, "old");
    	Intrinsics.checkParameterIsNotNull(newList, "new");
        // The caller's lists are kept by reference, not copied; changing them during a diff
        // changes what DiffUtil sees.
        this.oldItems = (List<DiffItem>) old;
        this.newItems = (List<DiffItem>) newList;
    }
	
	@Override
	public int getOldListSize() {
        return this.oldItems.size();
    }
	
	@Override
	public int getNewListSize() {
        return this.newItems.size();
    }
	
	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity check: decides whether two positions hold the same logical item, which may have
        // moved.
        return this.oldItems.get(oldItemPosition).isTheSame(this.newItems.get(newItemPosition));
    }
	
	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil calls this only for pairs that areItemsTheSame has already matched, to decide
        // whether the row needs rebinding.
        return this.oldItems.get(oldItemPosition).isContentsTheSame(this.newItems.get(newItemPosition));
    }
}
