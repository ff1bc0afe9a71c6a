/*
 * Shrinks the height spec the parent offers before normal RecyclerView measuring, so the list
 * wraps its rows up to the cap.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that wraps its content but grows to at most 40% of the screen height, scrolling
 * beyond that.
 */
public class ConstraintHeightListView extends RecyclerView {

    private static final float MAX_HEIGHT_RATIO = 0.4f;

    public ConstraintHeightListView(Context context) {
        super(context);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels * MAX_HEIGHT_RATIO);
        int mode = MeasureSpec.getMode(heightSpec);
        int size = MeasureSpec.getSize(heightSpec);
        // An UNSPECIFIED spec, or one larger than the cap, becomes AT_MOST the cap. For example,
        // on a 2000 px screen the cap is 800, so EXACTLY 1200 turns into AT_MOST 800, while
        // EXACTLY 600 passes unchanged.
        if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
