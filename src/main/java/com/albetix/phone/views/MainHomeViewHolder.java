/*
 * Builds the home tab's four child pages as the pages of one ViewPager, titles the indicator from
 * string resources and puts the shared top view on the first page. One AppBarExpandListener is
 * shared by all four children, so an app bar change reaches the pager and whichever page is
 * showing at that moment.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab of the main screen: live, follow, game and rank pages under one shared top bar.
 */
public class MainHomeViewHolder extends AbsMainParentViewHolder {

    public MainHomeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home;
    }

    @Override
    public void init() {
        super.init();
        // Array order sets both the pager order and the title order below; the two must stay in
        // step.
        mViewHolders = new AbsMainChildTopViewHolder[4];
        mViewHolders[0] = new MainHomeLiveViewHolder(mContext, mViewPager);
        mViewHolders[1] = new MainHomeFollowViewHolder(mContext, mViewPager);
        mViewHolders[2] = new MainHomeGameViewHolder(mContext, mViewPager);
        mViewHolders[3] = new MainHomeRankViewHolder(mContext, mViewPager);
        // While the app bar is collapsed, paging and pull-to-refresh of the current page are off.
        AppBarExpandListener appBarExpandListener = new AppBarExpandListener() {
            @Override
            public void onAppBarExpand(boolean expand) {
                if (mViewPager != null) {
                    mViewPager.setCanScroll(expand);
                    // Only the current page's refresh is switched; the other pages keep their
                    // setting until setCanRefresh is called on them.
                    mViewHolders[mViewPager.getCurrentItem()].setCanRefresh(expand);
                }
            }
        };
        List<View> list = new ArrayList<>();
        for (AbsMainChildTopViewHolder holder : mViewHolders) {
            holder.setAppBarExpandListener(appBarExpandListener);
            list.add(holder.getContentView());
        }
        mViewPager.setAdapter(new ViewPagerAdapter(list));
        mIndicator.setTitles(new String[]{
                WordUtil.getString(R.string.main_home_live),
                WordUtil.getString(R.string.main_home_follow),
                WordUtil.getString(R.string.main_home_game),
                WordUtil.getString(R.string.main_home_rank)
        });
        mIndicator.setViewPager(mViewPager);
        mViewHolders[0].addTopView(mTopView);
    }

    public void setCurrentPage(int position) {
        // Positions outside 0 to 3 are ignored, e.g. 4 with four pages; false jumps straight there
        // without the sliding animation.
        if (mViewPager != null && position >= 0 && position < mViewHolders.length) {
            mViewPager.setCurrentItem(position, false);
        }
    }
}
