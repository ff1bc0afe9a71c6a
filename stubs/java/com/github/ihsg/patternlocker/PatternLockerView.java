// Stand-in for the PatternLocker library (com.github.ihsg.patternlocker).
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots, numbered 0..8 row by row. Dragging across it connects dots into a pattern;
 * lifting the finger reports the pattern, keeps it on screen for a moment in the state set by
 * updateStatus, then clears it and reports onClear.
 */
public class PatternLockerView extends View {

    private static final long FREEZE_DURATION = 1000;
    private static final int NORMAL_COLOR = 0xFFDDDDDD;
    private static final int HIT_COLOR = 0xFF2196F3;
    private static final int ERROR_COLOR = 0xFFF44336;

    private final float[] cellX = new float[9];
    private final float[] cellY = new float[9];
    private float radius;
    private final List<Integer> hitIndexList = new ArrayList<>();
    private final boolean[] hit = new boolean[9];
    private boolean isError = false;
    private boolean isTouching = false;
    private boolean frozen = false;
    private float endX;
    private float endY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private OnPatternChangeListener listener;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearHitState();
        }
    };

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Colours the pattern on screen: true draws it in the error colour.
     */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else {
            size = Math.min(width, height);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentW = w - getPaddingLeft() - getPaddingRight();
        float contentH = h - getPaddingTop() - getPaddingBottom();
        float side = Math.min(contentW, contentH);
        float step = side / 3f;
        float left = getPaddingLeft() + (contentW - side) / 2f;
        float top = getPaddingTop() + (contentH - side) / 2f;
        radius = step / 4f;
        for (int i = 0; i < 9; i++) {
            cellX[i] = left + step * (i % 3) + step / 2f;
            cellY[i] = top + step * (i / 3) + step / 2f;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(clearRunnable);
        super.onDetachedFromWindow();
    }

    private int findHitCell(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - cellX[i];
            float dy = y - cellY[i];
            if (!hit[i] && dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    private void addHit(int index) {
        hit[index] = true;
        hitIndexList.add(index);
    }

    /**
     * Adds the dot under the finger. A dot lying exactly between the last dot and the new one is
     * added first, so a straight line never skips over a dot.
     */
    private boolean updateHitState(float x, float y) {
        int index = findHitCell(x, y);
        if (index < 0) {
            return false;
        }
        if (!hitIndexList.isEmpty()) {
            int last = hitIndexList.get(hitIndexList.size() - 1);
            int lr = last / 3;
            int lc = last % 3;
            int nr = index / 3;
            int nc = index % 3;
            // Only when both the rows and the columns of the two dots differ by an even amount is
            // there a dot exactly between them. For example, from 0 (row 0, column 0) to 8 (row 2,
            // column 2), the middle dot is 1*3+1 = 4. From 0 to 5, there is no middle dot.
            if ((lr + nr) % 2 == 0 && (lc + nc) % 2 == 0) {
                int middle = ((lr + nr) / 2) * 3 + (lc + nc) / 2;
                if (!hit[middle] && middle != index) {
                    addHit(middle);
                }
            }
        }
        addHit(index);
        return true;
    }

    /**
     * Private in this stub, while the library lets callers clear the pattern themselves through a
     * public clearHitState.
     */
    private void clearHitState() {
        removeCallbacks(clearRunnable);
        boolean hadPattern = !hitIndexList.isEmpty() || frozen;
        hitIndexList.clear();
        for (int i = 0; i < 9; i++) {
            hit[i] = false;
        }
        isError = false;
        frozen = false;
        invalidate();
        if (hadPattern && listener != null) {
            listener.onClear(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (frozen || !hitIndexList.isEmpty()) {
                    clearHitState();
                }
                isTouching = true;
                endX = x;
                endY = y;
                if (listener != null) {
                    listener.onStart(this);
                }
                if (updateHitState(x, y) && listener != null) {
                    listener.onChange(this, new ArrayList<>(hitIndexList));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                endX = x;
                endY = y;
                int before = hitIndexList.size();
                if (updateHitState(x, y) && listener != null && hitIndexList.size() != before) {
                    listener.onChange(this, new ArrayList<>(hitIndexList));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (hitIndexList.isEmpty()) {
                    invalidate();
                    return true;
                }
                frozen = true;
                if (listener != null) {
                    listener.onComplete(this, new ArrayList<>(hitIndexList));
                }
                invalidate();
                // Always clears one second after the finger lifts. In the library, both automatic
                // clearing and the freeze duration can be configured.
                postDelayed(clearRunnable, FREEZE_DURATION);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = isError ? ERROR_COLOR : HIT_COLOR;
        paint.setStrokeWidth(lineWidth);
        if (!hitIndexList.isEmpty()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(activeColor);
            for (int i = 1; i < hitIndexList.size(); i++) {
                int a = hitIndexList.get(i - 1);
                int b = hitIndexList.get(i);
                canvas.drawLine(cellX[a], cellY[a], cellX[b], cellY[b], paint);
            }
            if (isTouching) {
                int last = hitIndexList.get(hitIndexList.size() - 1);
                canvas.drawLine(cellX[last], cellY[last], endX, endY, paint);
            }
        }
        for (int i = 0; i < 9; i++) {
            if (hit[i]) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cellX[i], cellY[i], radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(activeColor);
                canvas.drawCircle(cellX[i], cellY[i], radius, paint);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cellX[i], cellY[i], radius / 3f, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cellX[i], cellY[i], radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(NORMAL_COLOR);
                canvas.drawCircle(cellX[i], cellY[i], radius, paint);
            }
        }
    }
}
