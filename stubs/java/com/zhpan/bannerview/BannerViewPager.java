// Stand-in for the BannerViewPager 3.x library (com.zhpan.bannerview).
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A looping, auto-playing carousel on ViewPager2. Pages come from a BaseBannerAdapter; create(list)
 * fills it and starts the pager. A row of dots under the pages marks the current one. Positions
 * passed in and out (getCurrentItem, setCurrentItem, OnPageClickListener) are indices into the
 * list.
 */
public class BannerViewPager<T> extends RelativeLayout {

    private static final int PAGE_STYLE_NORMAL = 0;
    private static final int PAGE_STYLE_MULTI_PAGE_SCALE = 8;
    private static final float MULTI_PAGE_SCALE = 0.85f;

    private final ViewPager2 mViewPager;
    private final IndicatorView mIndicatorView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> mBannerAdapter;
    private OnPageClickListener mOnPageClickListener;
    private int mInterval = 3000;
    private boolean isAutoPlay = true;
    private boolean isCanLoop = true;
    private boolean isLooping = false;
    private int mPageMargin;
    private int mRevealWidth;
    private int mPageStyle = PAGE_STYLE_NORMAL;
    private int mIndicatorSlideMode = 0;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mBannerAdapter != null && mBannerAdapter.getData().size() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mBannerAdapter.getItemCount()) {
                    mViewPager.setCurrentItem(startPosition(), false);
                } else {
                    mViewPager.setCurrentItem(next, true);
                }
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    private final ViewPager2.OnPageChangeCallback mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            mIndicatorView.setCurrent(realPosition(position));
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager2(context);
        mViewPager.setId(View.generateViewId());
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorView = new IndicatorView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(mIndicatorView, lp);
        mPageMargin = dp(20);
        mRevealWidth = 0;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 2 / 5;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Fills the pager with the given items, selects the first one and starts auto-play.
     */
    public void create(List<T> data) {
        if (mBannerAdapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        stopLoop();
        mBannerAdapter.setData(data);
        mBannerAdapter.setCanLoop(isCanLoop);
        mBannerAdapter.setPageClickListener(mOnPageClickListener);
        setupPageStyle();
        mViewPager.setAdapter(mBannerAdapter);
        mViewPager.setCurrentItem(startPosition(), false);
        mIndicatorView.setCount(mBannerAdapter.getData().size());
        mIndicatorView.setCurrent(0);
        startLoop();
    }

    private int startPosition() {
        int size = mBannerAdapter == null ? 0 : mBannerAdapter.getData().size();
        if (size > 1 && mBannerAdapter.isCanLoop()) {
            int half = BaseBannerAdapter.MAX_VALUE / 2;
            return half - half % size;
        }
        return 0;
    }

    private int realPosition(int position) {
        return mBannerAdapter == null ? 0 : mBannerAdapter.getRealPosition(position);
    }

    private void setupPageStyle() {
        View child = mViewPager.getChildAt(0);
        CompositePageTransformer transformer = new CompositePageTransformer();
        if (mPageStyle != PAGE_STYLE_NORMAL) {
            if (child instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) child;
                int padding = mRevealWidth + mPageMargin;
                recyclerView.setPadding(padding, 0, padding, 0);
                recyclerView.setClipToPadding(false);
            }
            mViewPager.setOffscreenPageLimit(1);
            transformer.addTransformer(new MarginPageTransformer(mPageMargin));
            if (mPageStyle == PAGE_STYLE_MULTI_PAGE_SCALE) {
                transformer.addTransformer(new ViewPager2.PageTransformer() {
                    @Override
                    public void transformPage(@NonNull View page, float position) {
                        float offset = Math.min(1f, Math.abs(position));
                        float scale = 1f - (1f - MULTI_PAGE_SCALE) * offset;
                        page.setScaleY(scale);
                    }
                });
            }
        } else if (child instanceof RecyclerView) {
            child.setPadding(0, 0, 0, 0);
        }
        mViewPager.setPageTransformer(transformer);
    }

    private void startLoop() {
        mHandler.removeCallbacks(mLoopRunnable);
        if (isAutoPlay && mBannerAdapter != null && mBannerAdapter.getData().size() > 1) {
            isLooping = true;
            mHandler.postDelayed(mLoopRunnable, mInterval);
        }
    }

    private void stopLoop() {
        mHandler.removeCallbacks(mLoopRunnable);
        isLooping = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (isLooping) {
                stopLoop();
                isLooping = true;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            if (isLooping) {
                startLoop();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isLooping) {
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }

    public int getCurrentItem() {
        return realPosition(mViewPager.getCurrentItem());
    }

    /**
     * Moves to the page of the given list index, taking the shortest way when looping.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mBannerAdapter == null) {
            return;
        }
        int current = mViewPager.getCurrentItem();
        int delta = item - realPosition(current);
        int size = mBannerAdapter.getData().size();
        if (mBannerAdapter.isCanLoop() && size > 1) {
            if (delta > size / 2) {
                delta -= size;
            } else if (delta < -size / 2) {
                delta += size;
            }
        }
        int target = current + delta;
        if (target < 0 || target >= mBannerAdapter.getItemCount()) {
            return;
        }
        mViewPager.setCurrentItem(target, smoothScroll);
        if (isLooping) {
            startLoop();
        }
    }

    public List<T> getData() {
        return mBannerAdapter == null ? null : mBannerAdapter.getData();
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.mBannerAdapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.mOnPageClickListener = onPageClickListener;
        if (mBannerAdapter != null) {
            mBannerAdapter.setPageClickListener(onPageClickListener);
        }
        return this;
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.mInterval = interval;
        return this;
    }

    public BannerViewPager<T> setPageMargin(int pageMargin) {
        this.mPageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T> setRevealWidth(int revealWidth) {
        this.mRevealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T> setPageStyle(int pageStyle) {
        this.mPageStyle = pageStyle;
        return this;
    }

    /**
     * The mode is only stored here: IndicatorView never reads it, so every mode draws the same
     * still row of dots. In the library, the slide mode changes how the checked dot moves from one
     * page to the next.
     */
    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        this.mIndicatorSlideMode = slideMode;
        mIndicatorView.invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        mIndicatorView.normalColor = normalColor;
        mIndicatorView.checkedColor = checkedColor;
        mIndicatorView.invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int normalRadius, int checkedRadius) {
        mIndicatorView.normalRadius = normalRadius;
        mIndicatorView.checkedRadius = checkedRadius;
        mIndicatorView.requestLayout();
        mIndicatorView.invalidate();
        return this;
    }

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    /**
     * One dot per page; the current page's dot uses the checked colour and radius.
     */
    private static class IndicatorView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int normalColor = 0x88FFFFFF;
        int checkedColor = 0xFFFFFFFF;
        int normalRadius;
        int checkedRadius;
        private int count = 0;
        private int current = 0;

        IndicatorView(Context context) {
            super(context);
            normalRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            checkedRadius = normalRadius;
        }

        void setCount(int count) {
            this.count = count;
            setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            requestLayout();
            invalidate();
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        private int gap() {
            return normalRadius * 2;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxRadius = Math.max(normalRadius, checkedRadius);
            int width = count <= 0 ? 0 : (count - 1) * (normalRadius * 2 + gap()) + maxRadius * 2;
            setMeasuredDimension(width + getPaddingLeft() + getPaddingRight(),
                    maxRadius * 2 + getPaddingTop() + getPaddingBottom());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int maxRadius = Math.max(normalRadius, checkedRadius);
            float cy = getPaddingTop() + maxRadius;
            float step = normalRadius * 2 + gap();
            for (int i = 0; i < count; i++) {
                float cx = getPaddingLeft() + maxRadius + step * i;
                boolean checked = i == current;
                paint.setColor(checked ? checkedColor : normalColor);
                canvas.drawCircle(cx, cy, checked ? checkedRadius : normalRadius, paint);
            }
        }
    }
}
