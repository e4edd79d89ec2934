/*
 * Runs DiffUtil over two DiffItem lists through DiffCallback. It first logs the name of the
 * calling thread, so debug logs show where the diff ran.
 */
package com.brabetia.tripfrog.utils;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DiffUtils {
    public static final DiffUtil.DiffResult calculateDiff(List<? extends DiffItem> old, List<? extends DiffItem> newList) {
        Intrinsics.checkParameterIsNotNull(old, "old");
        Intrinsics.checkParameterIsNotNull(newList, "new");
        Thread thread = Thread.currentThread();
        Intrinsics.checkExpressionValueIsNotNull(thread, "Thread.currentThread()");
        Log.d("calculateDiff", thread.getName());
        // The diff runs synchronously on the calling thread, and its cost grows with list size, so
        // large lists block that thread.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(old, newList));
        Intrinsics.checkExpressionValueIsNotNull(result, "DiffUtil.calculateDiff(DiffCallBack(old, new))");
        return result;
    }
}
