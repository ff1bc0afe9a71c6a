/*
 * Gives RecyclerView smooth scrolls an adjustable pace: each smoothScrollToPosition call builds a
 * fresh AdjustLinearSmoothScroller from the stored time and scrollType.
 */
package com.albetix.phone.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * des: 滚动速度可调控的LinearLayoutManager
 */
public class AdjustLinearLayoutManager extends LinearLayoutManager {

    private float time;
    /**
     * Stays 0 until setScrollType is called.
     */
    private int scrollType;

    public AdjustLinearLayoutManager(Context context, float time) {
        super(context);
        this.time = time;
    }

    public void setMillisecondsPerInch(float time) {
        this.time = time;
    }

    public void setScrollType(int scrollType) {
        this.scrollType = scrollType;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller copies both values when it is built, so setter calls affect later scrolls,
        // not one already running.
        AdjustLinearSmoothScroller scroller = new AdjustLinearSmoothScroller(recyclerView.getContext(), scrollType, time);
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
