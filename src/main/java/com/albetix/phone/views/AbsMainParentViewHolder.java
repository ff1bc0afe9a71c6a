/*
 * Base view holder for a pager of child pages that share one header, a separately inflated top
 * view holding the tab indicator and a badge. The header moves between this holder's top container
 * and the current child: scrolling pulls it up here, and the idle state hands it to the selected
 * child. Page selection and visibility decide which child dispatches and which child loads data.
 * init must run before the other methods, and mViewHolders is never assigned in this class, so it
 * must be set before lifecycle, loading or visibility calls.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.custom.MyViewPager;
import com.albetix.phone.custom.ViewPagerIndicator;
import com.albetix.phone.interfaces.LifeCycleListener;
import com.albetix.phone.interfaces.MainAppBarLayoutListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsMainParentViewHolder extends AbsMainViewHolder {

    protected ViewGroup mTopContainer;
    protected ViewPagerIndicator mIndicator;
    protected MyViewPager mViewPager;
    protected AbsMainChildTopViewHolder[] mViewHolders;
    protected TextView mRedPoint;
    protected View mTopView;
    /**
     * Lets the first onPageScrolled callback pass without moving the header; later callbacks pull
     * it into the top container.
     */
    protected boolean mFirst = true;

    public AbsMainParentViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Reparents the header into the top container; if it is already there, nothing changes.
     */
    public void addTopView(View topView) {
        if (topView == null || mTopContainer == null) {
            return;
        }
        ViewParent parent = topView.getParent();
        if (parent != null) {
            if (parent != mTopContainer) {
                // A View can have only one parent, so it must be detached before addView or that
                // call fails.
                ViewGroup old = (ViewGroup) parent;
                old.removeView(topView);
                mTopContainer.addView(topView);
            }
        } else {
            mTopContainer.addView(topView);
        }
    }

    @Override
    public List<LifeCycleListener> getLifeCycleListenerList() {
        List<LifeCycleListener> list = new ArrayList<>();
        if (mLifeCycleListener != null) {
            list.add(mLifeCycleListener);
        }
        // Collects the listener of every child, so mViewHolders must be non-null here.
        for (AbsMainChildTopViewHolder vh : mViewHolders) {
            LifeCycleListener l = vh.getLifeCycleListener();
            if (l != null) {
                list.add(l);
            }
        }
        return list;
    }

    @Override
    public void init() {
        mTopContainer = (ViewGroup) findViewById(R.id.top_container);
        mViewPager = (MyViewPager) findViewById(R.id.viewPager);
        // Keeps up to five pages on each side of the current one alive while paging.
        mViewPager.setOffscreenPageLimit(5);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent so it can later be attached to this container or to any child.
        mTopView = inflater.inflate(R.layout.view_main_home_top, null, false);
        mRedPoint = (TextView) mTopView.findViewById(R.id.chat_badge);
        mIndicator = (ViewPagerIndicator) mTopView.findViewById(R.id.indicator);
        mIndicator.setListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                // 0 is the idle scroll state
                if (i == 0) {
                    // Clears the top container first so the header has no parent when it is handed
                    // to the current child.
                    removeTopView();
                    if (mViewHolders != null) {
                        mViewHolders[mViewPager.getCurrentItem()].addTopView(mTopView);
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (mFirst) {
                    mFirst = false;
                } else {
                    addTopView(mTopView);
                }
            }

            @Override
            public void onPageSelected(int i) {
                if (mViewHolders != null) {
                    int len = mViewHolders.length;
                    // For example, selecting page 1 of 3 sets page 1 to dispatch and load, and
                    // sets pages 0 and 2 not to dispatch.
                    for (int j = 0; j < len; j++) {
                        if (i == j) {
                            mViewHolders[j].setNeedDispatch(true);
                            mViewHolders[j].loadData();
                        } else {
                            mViewHolders[j].setNeedDispatch(false);
                        }
                    }
                }
            }

            @Override
            public void onTabClick(int i) {
                for (AbsMainChildTopViewHolder vh : mViewHolders) {
                    // Expands every child before the header returns to the top container.
                    vh.expand();
                }
                if (mViewHolders != null) {
                    mViewHolders[i].removeTopView();
                }
                addTopView(mTopView);
            }
        });
    }


    @Override
    public void loadData() {
        // Loads data only for the visible page; the other pages load when they are selected.
        mViewHolders[mViewPager.getCurrentItem()].loadData();
    }

    public void removeTopView() {
        if (mTopContainer != null && mTopContainer.getChildCount() > 0) {
            // Removes every child of the container, not just the header.
            mTopContainer.removeAllViews();
        }
    }




    @Override
    public void setAppBarLayoutListener(MainAppBarLayoutListener listener) {
        if (mViewHolders != null) {
            for (AbsMainChildTopViewHolder vh : mViewHolders) {
                vh.setAppBarLayoutListener(listener);
            }
        }
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        // Applies the same rule as onPageSelected, without loading: only the current page
        // dispatches while shown, and no page dispatches while hidden.
        if (showed) {
            int len = mViewHolders.length;
            for (int j = 0; j < len; j++) {
                if (j == mViewPager.getCurrentItem()) {
                    mViewHolders[j].setNeedDispatch(true);
                } else {
                    mViewHolders[j].setNeedDispatch(false);
                }
            }
        } else {
            for (AbsMainChildTopViewHolder vh : mViewHolders) {
                vh.setNeedDispatch(false);
            }
        }
    }

    @Override
    public void showPoint(boolean visibility) {
        super.showPoint(visibility);
        if (mRedPoint != null) {
            if (!visibility) {
                // Changes visibility only when the state actually differs; INVISIBLE hides the
                // badge but keeps its layout space.
                if (mRedPoint.getVisibility() == View.VISIBLE) {
                    mRedPoint.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mRedPoint.getVisibility() != View.VISIBLE) {
                    mRedPoint.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
