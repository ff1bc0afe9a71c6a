/*
 * Hosts a one-page pager whose only page is MainHomeChargeViewHolder, titled with the charge title
 * string in the indicator. App bar expansion, reported through the listener given to each child or
 * through onAppBarExpand, turns pager swiping and the current page's refresh on or off together,
 * and the shared top view is attached to that page.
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

public class MainHomeMyCoinHolder extends AbsMainParentViewHolder {


    public MainHomeMyCoinHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_near;
    }

    @Override
    public void init() {
        super.init();
        // Pager index and array index coincide, so mViewHolders[getCurrentItem()] is the page on
        // screen.
        mViewHolders = new AbsMainChildTopViewHolder[1];
        mViewHolders[0] = new MainHomeChargeViewHolder(mContext, mViewPager);
        AppBarExpandListener appBarExpandListener = new AppBarExpandListener() {
            @Override
            public void onAppBarExpand(boolean expand) {
                if (mViewPager != null) {
                    mViewPager.setCanScroll(expand);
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
        mIndicator.setTitles(new String[]{WordUtil.getString(R.string.Bet_Charge_Title)});
        mIndicator.setViewPager(mViewPager);
        mViewHolders[0].addTopView(mTopView);
    }


    /**
     * Same effect as the listener built in init, for callers outside the child holders.
     */
    public void onAppBarExpand(boolean boo){
        if (mViewPager != null) {
            mViewPager.setCanScroll(boo);
            mViewHolders[mViewPager.getCurrentItem()].setCanRefresh(boo);
        }
    }



}
