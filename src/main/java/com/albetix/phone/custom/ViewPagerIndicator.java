/*
 * Builds one equally wide title per page and draws a short underline beneath the current one. It
 * is driven by the bound pager's listener: scroll callbacks store the page and its offset and
 * redraw so the line slides between titles, while page selection also recolours the titles. Tab
 * clicks and all pager events go to the optional listener, and a click also moves the pager.
 */
package com.albetix.phone.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles with a line under the current one, bound to a ViewPager. Page events and tab
 * clicks are passed to the listener.
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * ARGB colour: a translucent white for titles that are not selected.
     */
    private static final int NORMAL_COLOR = 0xB3FFFFFF;
    private static final int SELECTED_COLOR = Color.WHITE;

    private ViewPager mViewPager;
    private OnPageChangeListener mListener;
    private final Paint mPaint;
    private final float mLineHeight;
    private final float mLineWidth;
    /**
     * Index of the page at the left of the current scroll; together with mOffset (0 to 1) it
     * places the underline.
     */
    private int mPosition;
    private float mOffset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp; at density 3 the line is 9 px high and 48 px wide.
        mLineHeight = 3 * density;
        mLineWidth = 16 * density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(SELECTED_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setTitles(String[] titles) {
        // Old titles are dropped on each call, so this can be called again when the titles change.
        removeAllViews();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setText(titles[i]);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Colours use the current mPosition, so titles set after setViewPager already show the
            // selected page.
            textView.setTextColor(i == mPosition ? SELECTED_COLOR : NORMAL_COLOR);
            // Zero width with weight 1 gives every title an equal share of the row.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            final int index = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener hears the click before the pager moves; setCurrentItem then
                    // leads to onPageSelected when the page actually changes.
                    if (mListener != null) {
                        mListener.onTabClick(index);
                    }
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            addView(textView, params);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Seeds the selection from the pager so the colours and the line are right before any
        // scroll.
        mPosition = viewPager.getCurrentItem();
        updateTitles();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left of the scroll and positionOffset is how far it
                // has moved toward the next page; invalidate redraws the line at the new spot.
                mPosition = position;
                mOffset = positionOffset;
                invalidate();
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                mOffset = 0;
                // Only a selection change recolours the titles; scrolling moves only the line.
                updateTitles();
                invalidate();
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    private void updateTitles() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mPosition ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // Nothing is drawn when there are no titles or when the pager's page has no title at that
        // index.
        if (count == 0 || mPosition >= count) {
            return;
        }
        View current = getChildAt(mPosition);
        float center = current.getLeft() + current.getWidth() / 2f;
        // Slides the line toward the next title in proportion to the offset: centres at 60 and 180
        // with an offset of 0.25 give 60 + 120 × 0.25 = 90.
        if (mOffset > 0 && mPosition + 1 < count) {
            View next = getChildAt(mPosition + 1);
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            center += (nextCenter - center) * mOffset;
        }
        // The line sits flush with the bottom edge, mLineWidth wide and centred on the computed x.
        float bottom = getHeight();
        canvas.drawRect(center - mLineWidth / 2, bottom - mLineHeight, center + mLineWidth / 2, bottom, mPaint);
    }

    /**
     * Receives the pager's three callbacks unchanged, plus onTabClick with the tapped index.
     */
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onTabClick(int position);
    }
}
