// Stand-in for the PatternLocker library (com.github.ihsg.patternlocker).
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small 3x3 preview of a pattern: the given dots are filled and joined, in the error colour when
 * isError is set.
 */
public class PatternIndicatorView extends View {

    private static final int NORMAL_COLOR = 0xFFDDDDDD;
    private static final int HIT_COLOR = 0xFF2196F3;
    private static final int ERROR_COLOR = 0xFFF44336;

    private final List<Integer> hitIndexList = new ArrayList<>();
    private boolean isError = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float defaultSize;
    private final float lineWidth;

    public PatternIndicatorView(Context context) {
        this(context, null);
    }

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Dot colours and line width are fixed constants here. The library's indicator reads them from
     * its XML attributes.
     */
    public PatternIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    }

    /**
     * Shows the pattern given as dot indices 0..8; null or an empty list shows no pattern.
     */
    public void updateState(List<Integer> hitIndexList, boolean isError) {
        this.hitIndexList.clear();
        if (hitIndexList != null) {
            for (Integer index : hitIndexList) {
                if (index != null && index >= 0 && index < 9) {
                    this.hitIndexList.add(index);
                }
            }
        }
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) defaultSize;
        int width = resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float contentW = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentH = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(Math.min(contentW, contentH), defaultSize);
        float step = side / 3f;
        float left = getPaddingLeft() + (contentW - side) / 2f;
        float top = getPaddingTop() + (contentH - side) / 2f;
        float radius = step / 4f;
        float[] xs = new float[9];
        float[] ys = new float[9];
        for (int i = 0; i < 9; i++) {
            xs[i] = left + step * (i % 3) + step / 2f;
            ys[i] = top + step * (i / 3) + step / 2f;
        }
        int activeColor = isError ? ERROR_COLOR : HIT_COLOR;
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(activeColor);
        for (int i = 1; i < hitIndexList.size(); i++) {
            int a = hitIndexList.get(i - 1);
            int b = hitIndexList.get(i);
            canvas.drawLine(xs[a], ys[a], xs[b], ys[b], paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean hit = hitIndexList.contains(i);
            paint.setStyle(hit ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(hit ? activeColor : NORMAL_COLOR);
            canvas.drawCircle(xs[i], ys[i], radius, paint);
        }
    }
}
