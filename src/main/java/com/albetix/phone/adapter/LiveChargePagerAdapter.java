/*
 * Feeds a ViewPager one page per ChargeInfo. Each page is a new RecyclerView laid out as a
 * four-column grid, and its own ChargeOptionAdapter receives that entry's item list. Pages are
 * built and added to the container in instantiateItem and removed again in destroyItem. The page
 * title comes from the entry's title.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.albetix.phone.bean.ChargeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per recharge package: a grid of the items the package contains.
 */
public class LiveChargePagerAdapter extends PagerAdapter {

    /**
     * Number of grid columns on each page.
     */
    private static final int SPAN_COUNT = 4;

    private Context mContext;
    private List<ChargeInfo> mList;

    public LiveChargePagerAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public void refreshList(List<ChargeInfo> list) {
        // The adapter owns a copy of the entries; a null list leaves it empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        ChargeOptionAdapter adapter = new ChargeOptionAdapter(mContext);
        recyclerView.setAdapter(adapter);
        ChargeInfo info = mList.get(position);
        // A null entry or a null item list leaves that page's grid empty rather than failing.
        if (info != null && info.getList() != null) {
            adapter.setList(info.getList());
        }
        container.addView(recyclerView);
        // Returning the view makes it the key that isViewFromObject and destroyItem receive.
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).getTitle();
    }
}
