// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout).
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;
import q.rorbin.verticaltablayout.widget.TabView;

/**
 * A vertical, scrollable column of tabs. setupWithViewPager builds one tab per page (from the
 * pager adapter's TabAdapter titles when it is one, else from its page titles) and keeps the
 * selected tab and the current page in step. The selected tab is marked by a bar on its left.
 */
public class VerticalTabLayout extends ScrollView {

    private final TabStrip mTabStrip;
    private final List<OnTabSelectedListener> mTabSelectedListeners = new ArrayList<>();
    private int mSelectedIndex = -1;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position != mSelectedIndex) {
                setTabSelected(position);
            }
        }
    };
    private final DataSetObserver mPagerAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromPagerAdapter();
        }
    };

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs go only to ScrollView, and this stub reads none of the library's own
        // attributes, such as indicator colour and width.
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
        }
        mViewPager = viewPager;
        mPagerAdapter = null;
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        mPagerAdapter = adapter;
        adapter.registerDataSetObserver(mPagerAdapterObserver);
        viewPager.addOnPageChangeListener(mPageChangeListener);
        populateFromPagerAdapter();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            mTabSelectedListeners.add(listener);
        }
    }

    private void populateFromPagerAdapter() {
        mTabStrip.removeAllViews();
        mSelectedIndex = -1;
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tab = new TabView(getContext());
            if (mPagerAdapter instanceof TabAdapter) {
                TabAdapter tabAdapter = (TabAdapter) mPagerAdapter;
                tab.setTitle(tabAdapter.getTitle(i));
                int background = tabAdapter.getBackground(i);
                if (background != 0) {
                    tab.setBackgroundResource(background);
                }
            } else {
                CharSequence pageTitle = mPagerAdapter.getPageTitle(i);
                tab.setTitle(new ITabView.TabTitle.Builder()
                        .setContent(pageTitle == null ? "" : pageTitle.toString())
                        .build());
            }
            final int position = i;
            tab.setOnClickListener(v -> setTabSelected(position));
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (count > 0 && mViewPager != null) {
            setTabSelected(Math.min(mViewPager.getCurrentItem(), count - 1));
        }
    }

    private TabView getTabAt(int position) {
        return (TabView) mTabStrip.getChildAt(position);
    }

    private void setTabSelected(final int position) {
        TabView tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        boolean reselected = position == mSelectedIndex;
        if (!reselected) {
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                getTabAt(i).setChecked(i == position);
            }
            mSelectedIndex = position;
            // The bar jumps straight to the new tab on this redraw, while the library animates it
            // sliding between tabs.
            mTabStrip.invalidate();
            post(() -> scrollToTab(position));
            if (mViewPager != null && mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position);
            }
        }
        for (OnTabSelectedListener listener : new ArrayList<>(mTabSelectedListeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    private void scrollToTab(int position) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        int target = tab.getTop() + tab.getHeight() / 2 - getHeight() / 2;
        smoothScrollTo(0, Math.max(0, target));
    }

    public interface OnTabSelectedListener {

        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private class TabStrip extends LinearLayout {

        private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mIndicatorWidth;

        TabStrip(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            setWillNotDraw(false);
            mIndicatorWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (mSelectedIndex < 0 || mSelectedIndex >= getChildCount()) {
                return;
            }
            TabView tab = (TabView) getChildAt(mSelectedIndex);
            // The bar takes the selected tab's selected title colour here, while the library draws
            // it in its own indicator colour setting.
            mIndicatorPaint.setColor(tab.getTitle().getColorSelected());
            canvas.drawRect(0, tab.getTop(), mIndicatorWidth, tab.getBottom(), mIndicatorPaint);
        }
    }
}
