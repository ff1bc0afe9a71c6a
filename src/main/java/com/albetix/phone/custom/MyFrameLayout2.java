/*
 * Frame layout whose height follows its measured width: height = width * mfl_ratio + mfl_offestY.
 * By default it is square (ratio 1, offset 0).
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albetix.phone.R;

public class MyFrameLayout2 extends FrameLayout {

    private float mRatio;
    private float mOffestY;

    public MyFrameLayout2(@NonNull Context context) {
        this(context, null);
    }

    public MyFrameLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFrameLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyFrameLayout2);
        this.mRatio = typedArray.getFloat(R.styleable.MyFrameLayout2_mfl_ratio, 1f);
        this.mOffestY = typedArray.getDimension(R.styleable.MyFrameLayout2_mfl_offestY, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a width of 1080, a ratio of 0.5 and an offset of 40 px, the height is 580. The sum
        // is truncated to int before the height is forced as EXACTLY, so the parent's height spec
        // is ignored.
        float heightNew = (int)(MeasureSpec.getSize(widthMeasureSpec)*mRatio+mOffestY);
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec((int) heightNew,MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec2);
    }
}
