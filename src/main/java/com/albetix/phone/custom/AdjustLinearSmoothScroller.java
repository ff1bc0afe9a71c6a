/*
 * Builds a RecyclerView smooth scroller whose target alignment and speed are fixed when it is
 * constructed, instead of following the library defaults.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller with a given speed (milliseconds per inch) and snap side (SNAP_TO_START,
 * SNAP_TO_ANY or SNAP_TO_END).
 */
public class AdjustLinearSmoothScroller extends LinearSmoothScroller {

    private final int mScrollType;
    private final float mMillisPerInch;

    public AdjustLinearSmoothScroller(Context context, int scrollType, float millisPerInch) {
        super(context);
        mScrollType = scrollType;
        mMillisPerInch = millisPerInch;
    }

    /**
     * The same snap preference is returned for both axes, so the scroller works with vertical and
     * horizontal layouts alike.
     */
    @Override
    protected int getVerticalSnapPreference() {
        return mScrollType;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return mScrollType;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Time per pixel is milliseconds per inch divided by pixels per inch. For example, 100 ms
        // per inch on a 400 dpi screen gives 0.25 ms per pixel, so a larger millisPerInch scrolls
        // more slowly.
        return mMillisPerInch / displayMetrics.densityDpi;
    }
}
