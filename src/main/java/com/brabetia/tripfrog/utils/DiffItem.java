/*
 * Items compared by DiffCallback: first by identity, then by contents.
 */
package com.brabetia.tripfrog.utils;

public interface DiffItem {
    boolean isTheSame(DiffItem other);
    
    boolean isContentsTheSame(DiffItem other);
}
