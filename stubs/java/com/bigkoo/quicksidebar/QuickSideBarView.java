// Stand-in for the QuickSideBar library (com.bigkoo.quicksidebar).
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical strip of the letters A-Z and #. Touching or dragging over it reports the letter under
 * the finger.
 */
public class QuickSideBarView extends View {

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnQuickSideBarTouchListener listener;
    private final List<String> letters = new ArrayList<>();
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final float textSizeChoose;
    private final int textColor = Color.GRAY;
    private final int textColorChoose = Color.BLACK;
    private final float itemHeight;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The AttributeSet only reaches View. The letters, their colours, text sizes and the 18dp row
     * height are fixed here, while the library's side bar takes these from its XML attributes.
     */
    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (String letter : DEFAULT_LETTERS) {
            letters.add(letter);
        }
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        textSizeChoose = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        itemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) (textSizeChoose * 2) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) (itemHeight * letters.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    private float rowHeight() {
        int content = getHeight() - getPaddingTop() - getPaddingBottom();
        return letters.isEmpty() ? 0 : Math.min(itemHeight, (float) content / letters.size());
    }

    private float firstRowTop() {
        int content = getHeight() - getPaddingTop() - getPaddingBottom();
        return getPaddingTop() + (content - rowHeight() * letters.size()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float top = firstRowTop();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < letters.size(); i++) {
            boolean chosen = i == choose;
            paint.setColor(chosen ? textColorChoose : textColor);
            paint.setTextSize(Math.min(chosen ? textSizeChoose : textSize, rowHeight));
            paint.setFakeBoldText(chosen);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = top + rowHeight * i + rowHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(letters.get(i), x, baseline, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float y = event.getY();
        float rowHeight = rowHeight();
        int index = rowHeight <= 0 ? -1 : (int) ((y - firstRowTop()) / rowHeight);
        if (index < 0) {
            index = 0;
        } else if (index >= letters.size()) {
            index = letters.size() - 1;
        }
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                invalidate();
                break;
            default:
                if (action == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onLetterTouching(true);
                }
                if (index != choose && !letters.isEmpty()) {
                    choose = index;
                    if (listener != null) {
                        float letterY = firstRowTop() + rowHeight * index;
                        listener.onLetterChanged(letters.get(index), index, letterY);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }
}
