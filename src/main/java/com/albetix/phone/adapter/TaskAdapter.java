/*
 * Splits a flat list of task JSON objects into groups keyed by their "group" string. Each group
 * becomes one page of a ViewPager and one tab of a vertical tab layout. The constructor builds
 * mTitles and mData once, and getCount, getTitle and instantiateItem all read them by the same
 * position, so tab i and page i name the same group. Each page gets a fresh RecyclerView driven by
 * a TaskInfoAdapter that holds that group's tasks.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class TaskAdapter extends PagerAdapter implements TabAdapter {

    private Context mContext;
    /**
     * Maps each group name to its tasks in input order; every key also appears in mTitles.
     */
    Map<String, List<JSONObject>> mData;
    /**
     * Holds the distinct group names in order of first appearance, which fixes the order of tabs
     * and pages.
     */
    List<String> mTitles;

    public TaskAdapter(Context context, List<JSONObject> list) {
        mContext = context;
        mTitles = new ArrayList<>();
        mData = new HashMap<>();

        // Example: tasks with groups A, B, A give mTitles [A, B], with A mapped to the first and
        // third tasks and B to the second.
        for (JSONObject jsonObject : list) {
            String group = jsonObject.getString("group");
            if (!mTitles.contains(group)) {
                mTitles.add(group);
            }
            if (mData.containsKey(group)) {
                mData.get(group).add(jsonObject);
            }else {
                List<JSONObject> list2 = new ArrayList<>();
                list2.add(jsonObject);
                mData.put(group, list2);
            }

        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returning zero here and null for badge and icon leaves each tab with only its title text.
     */
    @Override
    public int getBackground(int position) {
        return 0;
    }

    @Override
    public ITabView.TabBadge getBadge(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public ITabView.TabIcon getIcon(int position) {
        return null;
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        return new ITabView.TabTitle.Builder()
                .setContent(mTitles.get(position))
                .setTextColor(Color.parseColor("#FFEB3B"), 0xFFCCCCCC)
                .setTextSize(12)
                .build();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page view is built on every call; this class caches no page views, and destroyItem
        // takes them out of the container.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_task, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        TaskInfoAdapter adapter = new TaskInfoAdapter(mContext);
        // setList copies the list into the child adapter, but the JSONObjects are shared, so a
        // "completed" flag the child writes also shows up in mData.
        adapter.setList(mData.get(mTitles.get(position)));
        recyclerView.setAdapter(adapter);

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }
}
