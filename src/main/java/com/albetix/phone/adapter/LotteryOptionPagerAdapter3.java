/*
 * Pages through a fixed list of ready-made views, one page per view. Each view is added to the
 * container when its page is shown and removed when the page is destroyed. A view that is still
 * attached elsewhere would fail when it is added.
 */
package com.albetix.phone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class LotteryOptionPagerAdapter3 extends PagerAdapter {
    private List<View> mListViews;

    public LotteryOptionPagerAdapter3(List<View> viewpages){
        this.mListViews = viewpages;
    }

    @Override
    public int getCount() {
        return mListViews.size();//获取控件个数
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inserted at child index 0 of the container.
        container.addView(mListViews.get(position),0);//添加View到容器
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {//判断是否由对象生成界面
        return (arg0 == arg1);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {//删除View
        container.removeView(mListViews.get(position));
    }
}
