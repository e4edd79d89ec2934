/*
 * ImageView that, once given an aspect ratio, sets its height from its measured width. The ratio
 * is height divided by width. onMeasure lets ImageView measure first and then replaces the height
 * with the width times the ratio. Until setAspectRatio is called, ImageView's own measurement
 * stands.
 */
package com.brabetia.tripfrog.ui.main.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AspectRatioImageView extends ImageView {
    // -1 means that no aspect ratio has been set
    private double aspectRatio = -1.0D;

    public AspectRatioImageView(Context context) {
        // Mask 6 sets the bits for both attrs and defStyleAttr, so they fall back to null and 0.
        this(context, null, 0, 6, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Default-argument constructor: bits 1 and 2 of the mask reset attrs and defStyleAttr
    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final double getAspectRatio() {
        return this.aspectRatio;
    }

    public final void setAspectRatio(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.aspectRatio == -1.0D) {
            return;
        }

        int width = this.getMeasuredWidth();
        // Example: a width of 400 and a ratio of 0.75 give a height of 300. The cast truncates, so
        // a ratio of 0.7499 gives 299.
        int height = (int) (width * this.aspectRatio);
        if (height == this.getMeasuredHeight()) {
            return;
        }
        this.setMeasuredDimension(width, height);
    }
}
