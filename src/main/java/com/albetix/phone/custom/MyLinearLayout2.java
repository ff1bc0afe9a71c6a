/*
 * When the span flag is set, the width is forced to a fixed fraction of the screen width, so a row
 * of these layouts splits the screen into mll_span_count equal columns. The flag is clear by
 * default, and the parent's width spec is then used unchanged.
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
 * 宽按比例显示
 */
public class MyLinearLayout2 extends LinearLayout {

    private float mScreenWidth;
    private int mSpanCount;
    private boolean span;

    public MyLinearLayout2(@NonNull Context context) {
        this(context, null);
    }

    public MyLinearLayout2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLinearLayout2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Read once at construction. The width stays fixed at this screen width, even if the
        // display later changes size.
        this.mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyLinearLayout2);
        this.mSpanCount = typedArray.getInteger(R.styleable.MyLinearLayout2_mll_span_count, 6);
        typedArray.recycle();
    }

    public boolean isSpan() {
        return span;
    }

    public void setSpan(boolean span) {
        // Takes effect on the next measure pass; this setter does not request a layout.
        this.span = span;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureSpecNew = widthMeasureSpec;
        if (span) {
            // With a screen width of 1080 and the default span count of 6, the width is 180. The
            // division is done in float and then truncated.
            widthMeasureSpecNew = MeasureSpec.makeMeasureSpec((int) (mScreenWidth / mSpanCount), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpecNew, heightMeasureSpec);
    }
}
