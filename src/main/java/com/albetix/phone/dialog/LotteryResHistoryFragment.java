/*
 * Shows a bottom-sheet dialog listing past lottery draw results for the game type given to
 * setType, which onActivityCreated reads to pick the adapter, the tab labels and the loading path.
 * Type "10" rows stay raw JSON objects in mList2 for LotteryNiuParentAdapter, while every other
 * type parses rows into LotteryResBean in mList1 for LotteryResAdapter. Types 10 and 28–31 page
 * through getOpenHistory only; the rest page through getOpenAwardList filtered by the selected
 * tab's sub-type code. Each reply replaces the list on page 0 or is appended otherwise, then the
 * list is deduplicated and re-sorted by issue before the adapter redraws.
 */
package com.albetix.phone.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LotteryNiuParentAdapter;
import com.albetix.phone.adapter.LotteryResAdapter;
import com.albetix.phone.bean.LotteryResBean;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * mRootView and mContext used below are inherited, not declared here.
 */
public class LotteryResHistoryFragment extends AbsDialogFragment {
    /**
     * Game type code compared against literals such as "10" and "28"–"31"; it may be null, and
     * every check guards that.
     */
    private String mType;
    /**
     * Code of the selected tab, taken from mNameTypeMap; null until a tab is clicked.
     */
    private String mSubType;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LotteryResAdapter mAdapter;
    /**
     * Rows for every type except "10". removeDupliByIssue replaces this field with a new list, so
     * keep no other reference to it.
     */
    private List<LotteryResBean> mList1;
    /**
     * Raw rows for type "10", replaced by removeDupliByJsonIssue in the same way.
     */
    private List<JSONObject> mList2;
    private ImageView ivBack;
    /**
     * Maps each localized tab label to the sub-type code sent to getOpenAwardList, so lookups use
     * the displayed string.
     */
    private Map<String, String> mNameTypeMap = new HashMap<>();
    private LinearLayout mdes;

    /**
     * Fetches page p of draw history for the current type. A parse failure, such as a missing
     * "list" key or a null issue, is caught and printed, and handling of that reply stops before
     * the adapter is refreshed.
     */
    private void loadData(int p) {
        HttpUtil.getOpenHistory(getType(), p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A null or empty info array leaves the list and screen unchanged.
                if (info!=null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        if (getType() != null && getType().equals("10")) {
                            JSONArray jsonArray = obj.getJSONArray("list");
                            List<JSONObject> list = new ArrayList<>();
                            for (int i=0; i<jsonArray.size(); i++) {
                                // An element that is not a JSON object makes this cast throw,
                                // which the catch below absorbs.
                                JSONObject result = (JSONObject) jsonArray.get(i);
                                list.add(result);
                            }

                            // Page 0 means a first load or a refresh; clearing drops rows from
                            // earlier pages so only the new first page remains.
                            if (p == 0)
                                mList2.clear();
                            mList2.addAll(list);
                            // Must run before the adapter call: it swaps mList2 for a new sorted
                            // list, and reading the field afterwards passes that new list on.
                            removeDupliByJsonIssue(mList2);
                            mNiuAdapter.setNewData(mList2);
                            mNiuAdapter.notifyDataSetChanged();
                        } else {
                            LotteryResBean[] data = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                            mAdapter.setType(getType());
                            if (p == 0)
                                mList1.clear();
                            mList1.addAll(Arrays.asList(data));
                            // Same as above: mList1 is reassigned here, so setList below receives
                            // the deduplicated list.
                            removeDupliByIssue(mList1);
                            mAdapter.setList(mList1);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Fetches page p filtered by tab code t. Only reached for types other than 10 and 28–31, which
     * are exactly the types for which mAdapter is created, so it is never null here.
     */
    private void loadData(String t, int p) {
        HttpUtil.getOpenAwardList(getType(), t, p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (info != null && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        LotteryResBean[] data = JSON.parseObject(obj.getString("list"), LotteryResBean[].class);
                        if (p == 0)
                            mList1.clear();
                        mList1.addAll(Arrays.asList(data));
                        removeDupliByIssue(mList1);
                        mAdapter.setList(mList1);
                        // Only code "1" keeps the game type for drawing; any other tab, e.g. t =
                        // "2", sets the type to "other".
                        if (t!=null && t.equals("1")) {
                            mAdapter.setType(getType());
                        } else {
                            mAdapter.setType("other");
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_lottery_res_history;
    }

    /**
     * Created only for type "10"; null for all other types, which use mAdapter.
     */
    LotteryNiuParentAdapter mNiuAdapter;
    /**
     * Makes the dialog a full-width sheet pinned to the bottom of the screen, as tall as its
     * content, sliding in with bottomToTopAnim.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public String getType() {
        return mType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lists are created here, so no load may start before onActivityCreated runs.
        mList1 = new ArrayList<>();
        mList2 = new ArrayList<>();
        ivBack = mRootView.findViewById(R.id.iv_back);
        mdes = mRootView.findViewById(R.id.des);
        mRefreshLayout = mRootView.findViewById(R.id.layout_swipe_refresh);
        mRecyclerView = mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Non-short-circuit | evaluates every equals call but gives the same result as ||.
        if (getType() != null && (getType().equals("28")|getType().equals("30")|getType().equals("29")|getType().equals("31"))) {
            mdes.setVisibility(View.GONE);
        }

        // Exactly one of the two adapters is created, so every load path must match the adapter
        // that exists for its type.
        if (getType() != null && getType().equals("10")) {
            mNiuAdapter = new LotteryNiuParentAdapter();
            mRecyclerView.setAdapter(mNiuAdapter);
        } else {
            mAdapter = new LotteryResAdapter(mContext);
            mRecyclerView.setAdapter(mAdapter);
        }

        final EndLessOnScrollListener listener = new EndLessOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                // Because | binds tighter than &&, the null check guards the whole chain of five
                // equality tests.
                if (getType() != null && getType().equals("10")
                        |getType().equals("28")
                        |getType().equals("29")
                        |getType().equals("30")
                        |getType().equals("31"))
                    loadData(page);
                else
                    loadData(mSubType, page);
            }
        };
        // Pull-to-refresh resets the scroll listener with clearAll, then reloads page 0 through
        // the same split as onLoadMore.
        mRefreshLayout.setOnRefreshListener(() -> {
            listener.clearAll();
            if (getType() != null && getType().equals("10")|getType().equals("28")|getType().equals("29")|getType().equals("30")|getType().equals("31"))
                loadData(0);
            else
                loadData(mSubType, 0);
            // The spinner is hidden as soon as the request is sent, not when its reply arrives.
            mRefreshLayout.setRefreshing(false);
        });
        mRecyclerView.addOnScrollListener(listener);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The keys are the same localized strings used for nameList below, so get() on a tab label
        // finds its code.
        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_Number), "1");
        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_Size), "2");
        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_SingleDouble), "3");
        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_total), "4");
        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_Tema), "5");
        mNameTypeMap.put(WordUtil.getString(R.string.LobbyOpenHistory_Type_WinnerDragonTiger), "6");

        List<String> nameList;

        // Types 9 and 14 get four tabs, type 8 three (codes 1, 4, 5), type 10 a single tab whose
        // label has no entry in mNameTypeMap, and all others four (codes 1 to 4).
        if (mType != null && (mType.equals("9") || mType.equals("14"))) {
            nameList = Arrays.asList(WordUtil.getString(R.string.LobbyOpenHistory_Type_Number),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_Size),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_SingleDouble),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_WinnerDragonTiger));
        } else if (mType != null && mType.equals("8")) {
            nameList = Arrays.asList(WordUtil.getString(R.string.LobbyOpenHistory_Type_Number),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_total),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_Tema));
        } else if (mType != null && mType.equals("10")) {
            nameList = Arrays.asList(WordUtil.getString(R.string.LobbyOpenHistory_Open_result));
        } else {
            nameList = Arrays.asList(
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_Number),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_Size),
                            WordUtil.getString(R.string.LobbyOpenHistory_Type_SingleDouble),
                    WordUtil.getString(R.string.LobbyOpenHistory_Type_total)
            );
        }

        MagicIndicator magicIndicator = mRootView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Keeps the selected title near 35% of the bar's width when the bar scrolls.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return nameList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
                // Fill colour of the highlight drawn behind the selected title.
                wrapPagerIndicator.setFillColor(Color.parseColor("#ebe4e3"));
                return wrapPagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e94220"));
                simplePagerTitleView.setText(nameList.get(index));
                simplePagerTitleView.setOnClickListener((View v) -> {
                    // No ViewPager drives the indicator, so selecting the page and reporting a
                    // zero-offset scroll moves the highlight directly.
                    magicIndicator.onPageSelected(index);
                    magicIndicator.onPageScrolled(index, 0.0f, 0);
                    // For type 10 the label is not in the map, so mSubType becomes null, which
                    // that type never uses.
                    mSubType = mNameTypeMap.get(nameList.get(index));
                    // Types 10 and 28-31 do not load per-tab data
                    if (getType() != null&&getType().equals("10")|getType().equals("28")|getType().equals("29")|getType().equals("30")|getType().equals("31")) {
                    } else {
                        // Reloads page 0 for the new tab code, replacing the rows shown for the
                        // previous tab.
                        loadData(mSubType, 0);
                    }
                });
                // The click listener is attached first, so clicking tab 0 while its title is built
                // selects it and, for ordinary types, starts its load.
                if (index == 0) {
                    simplePagerTitleView.performClick();
                }
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Requests page 0 of history for every type; for types 10 and 28–31 this is the only
        // initial load, since their tab clicks load nothing.
        loadData(0);
    }

    @Override
    public void onDestroy() {
        // Cancels by name the two requests this fragment sends, so replies arriving after teardown
        // are not handled.
        HttpUtil.cancel("getOpenHistory");
        HttpUtil.cancel("getOpenAwardList");
        super.onDestroy();
    }

    // Drops entries with the same issue and sorts by issue, newest first
    public void removeDupliByIssue(List<LotteryResBean> list) {
        // Sorts by issue string in descending order; entries with equal issues count as one, and
        // the one added first is kept. Example: issues "1002", "1001", "1002" become "1002",
        // "1001". Comparison is by text, so "999" comes before "1000".
        Set<LotteryResBean> orderSet = new TreeSet<>((o1, o2) -> o2.getIssue().compareTo(o1.getIssue()));
        // The set is filled before mList1 is cleared; list is usually mList1 itself, so clearing
        // first would leave the set empty.
        orderSet.addAll(list);
        mList1.clear();
        // The field now points to a new list, while the caller's argument still refers to the
        // cleared one.
        mList1 = new ArrayList<>(orderSet);
    }

    // Drops entries with the same issue and sorts by issue, newest first
    public void removeDupliByJsonIssue(List<JSONObject> list) {
        // Same rule keyed on the "issue" field; a missing issue makes the comparator throw, and
        // loadData catches it.
        Set<JSONObject> orderSet = new TreeSet<>((o1, o2) -> o2.getString("issue").compareTo(o1.getString("issue")));
        orderSet.addAll(list);
        mList2.clear();
        mList2 = new ArrayList<>(orderSet);
    }

    /**
     * Must be called before the dialog's views are created, because onActivityCreated reads the
     * type once to build tabs and adapters.
     */
    public void setType(String type) {
        mType = type;
    }
}
