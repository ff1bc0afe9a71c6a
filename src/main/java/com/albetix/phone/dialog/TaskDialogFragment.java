/*
 * Shows a fixed-width, centred dialog that fetches a task list, sorts the tasks into tabs by their
 * "group" field and lists the selected tab's tasks. onActivityCreated binds the views and the
 * adapter, then calls loadData to request the list through HttpUtil. The callback fills mTitles
 * and mData, and showView reads both to build the tab strip. Clicking a tab swaps the adapter's
 * list for that group's tasks, and the first tab clicks itself so a list appears without user
 * input. The close button dismisses the dialog through onClick.
 */
package com.albetix.phone.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.adapter.TaskInfoAdapter;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TaskDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    RecyclerView mRecyclerView;
    TaskInfoAdapter mAdapter;
    MagicIndicator mMagicIndicator;
    TextView mTips;
    /**
     * Group names in the order they first appear in the response; tab index i shows
     * mData.get(mTitles.get(i)).
     */
    List<String> mTitles;

    /**
     * Tasks keyed by non-empty group name, rebuilt from scratch on each non-null response.
     */
    Map<String, List<JSONObject>> mData;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_activity;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    /**
     * Sizes the window to 320dp, converted to pixels, wide and only as tall as its content,
     * centred, with a bottom-to-top animation style.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(320);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * loadData is called last because its callback and showView use mTips, mMagicIndicator and
     * mAdapter, which must already be bound here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.btn_close).setOnClickListener(this);
        mMagicIndicator = (MagicIndicator) mRootView.findViewById(R.id.magic_indicator);
        mTips = mRootView.findViewById(R.id.tips);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new TaskInfoAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        loadData();
    }

    public void loadData() {
        // Before each request the list is emptied and the tips and tabs are hidden, so a reload
        // never shows stale tasks while it waits.
        mAdapter.setList(new ArrayList<>());
        mTips.setVisibility(View.GONE);
        mMagicIndicator.setVisibility(View.GONE);
        HttpUtil.getTaskList(new CommonCallback<List<JSONObject>>() {
            @Override
            public void callback(List<JSONObject> jsonObjects) {
                // A null result changes nothing, leaving the dialog empty with tips and tabs
                // hidden; only a non-null list replaces mTitles and mData.
                if (jsonObjects != null){
                    mTitles = new ArrayList<>();
                    mData = new HashMap<>();
                    // An empty response shows the tips text and leaves the tab strip hidden.
                    if (jsonObjects.size() == 0){
                        mTips.setVisibility(View.VISIBLE);
                        return;
                    }
                    mMagicIndicator.setVisibility(View.VISIBLE);
                    // group tasks by their "group" field, skipping empty groups
                    for (JSONObject jsonObject : jsonObjects){
                        String group = jsonObject.getString("group");
                        // Example: groups a, b, a, "" and null give mTitles [a, b] and mData {a: 2
                        // tasks, b: 1 task}; the blank and null tasks land in no tab.
                        if(!mTitles.contains(group) && group != null && !group.isEmpty()){
                            mTitles.add(group);
                        }
                        // A null group never matches containsKey, because no null key is ever put,
                        // so it falls through to the else branch and is dropped by the check
                        // there.
                        if(mData.containsKey(group)){
                            mData.get(group).add(jsonObject);
                        }else{
                            if (group != null && !group.isEmpty()){
                                List<JSONObject> list1 = new ArrayList<>();
                                list1.add(jsonObject);
                                mData.put(group, list1);
                            }
                        }
                    }
                    // If every task had a blank or null group, nothing was grouped, so the tips
                    // text is shown and no navigator is built.
                    if (mData.size() == 0){
                        mTips.setVisibility(View.VISIBLE);
                        return;
                    }
                    showView();
                }
            }
        });
    }

    private void showView(){
        // Builds a tab strip from mTitles with no ViewPager behind it, so each title's click
        // listener drives the selection by hand.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FE298C"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mTitles.get(index));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.setTextColor(Color.GRAY);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FE298C"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no pager, the indicator is told directly which page is selected and
                        // that it sits at offset zero, so the line and the title colours move to
                        // this tab.
                        mMagicIndicator.onPageSelected(index);
                        mMagicIndicator.onPageScrolled(index, 0, 0);
                        // The adapter is handed the list stored in mData for this group.
                        mAdapter.setList(mData.get(mTitles.get(index)));
                    }
                });
                // The first title clicks itself as it is created, so tab 0 is selected and its
                // tasks are listed once the navigator is set; this has to follow
                // setOnClickListener, or the click would reach no listener.
                if (index == 0){
                    colorTransitionPagerTitleView.performClick();
                }
                return colorTransitionPagerTitleView;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.btn_close){
            dismiss();
        }
    }
}
