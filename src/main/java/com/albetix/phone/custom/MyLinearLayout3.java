/*
 * Linear layout whose height is a fixed fraction of the screen height, mll_height_percent. The
 * height is computed once, in the constructor, and forced as EXACTLY on every measure.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albetix.phone.R;

/**
 * 高按屏幕比例显示
 */
public class MyLinearLayout3 extends LinearLayout {

    private int mScreenHeight;
    private float mHeightPercent;
    private int mHeight;

    public MyLinearLayout3(@NonNull Context context) {
        this(context, null);
    }

    public MyLinearLayout3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLinearLayout3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyLinearLayout3);
        // Defaults to 0, so without this attribute the layout always measures to zero height.
        this.mHeightPercent = typedArray.getFloat(R.styleable.MyLinearLayout3_mll_height_percent, 0);
        // With a screen height of 2000 and a percent of 0.3, the height is 600. The product is
        // truncated to int.
        this.mHeight = (int) (mHeightPercent * mScreenHeight);
        typedArray.recycle();
    }

    /**
     * Gives the computed target height, which is available before any measure pass, unlike
     * getHeight.
     */
    public int getHeight2() {
        return mHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec entirely; only the width spec from the parent is passed
        // through.
        int heightMeasureSpecNew = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpecNew);
    }
}
