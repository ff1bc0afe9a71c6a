/*
 * Builds one ViewPager page for each entry in the "ways" array of the supplied JSON. Each page
 * shows that entry's "options" in a grid handled by a LotteryOptionAdapter. Taps update a set of
 * selected beans kept per page position in mSelectedOptionMap and are then forwarded to the
 * pager's ActionListener. getList turns a page's set into a new list for callers.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LotteryOptionPagerAdapter extends PagerAdapter {
    private Context mContext;
    LayoutInflater mInflater;
    JSONObject mData;
    private List<String> mTitles;
    private List<String> mTitleSt;
    /**
     * Keyed by page position. A page only gets an entry after its first tap.
     */
    private Map<Integer, Set<LotteryOptionBean>> mSelectedOptionMap;
    private ActionListener actionListener;

    /**
     * The JSON must contain a "ways" array; its names feed getCount and getTitle, and its st
     * values feed getTitleSt.
     */
    public LotteryOptionPagerAdapter(Context context, JSONObject data) {
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mTitles = new ArrayList<>();
        mTitleSt = new ArrayList<>();
        mSelectedOptionMap = new HashMap<>();
        JSONArray jsonArray = mData.getJSONArray("ways");
        for (JSONObject jsonObject : jsonArray.toJavaList(JSONObject.class)) {
            mTitles.add(jsonObject.getString("name"));
            mTitleSt.add(jsonObject.getString("st"));
        }
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself, so the key object and the view are the
        // same.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mInflater.inflate(R.layout.view_lottery_option, null);
        if (view != null) {
            final XRecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            if (recyclerView != null) {
                recyclerView.setPullRefreshEnabled(false);
                recyclerView.setLoadingMoreEnabled(false);
                final JSONObject jsonObject = (JSONObject) mData.getJSONArray("ways").get(position);
                String options = jsonObject.getString("options");
                LotteryOptionBean[] options1 = JSON.parseObject(options, LotteryOptionBean[].class);
                int numLine = options1.length;
                // Column count from the option count: up to 4 stays as is; 7 gives 5; 6, 8, 10, 12
                // and 14 give half; any other count gives 6. Example: 10 options give 5 columns
                // and 9 give 6.
                if (numLine > 4) {
                    if (numLine == 7) {
                        numLine = 5;
                    } else if (numLine == 8 || numLine == 6) {
                        numLine = numLine / 2;
                    } else if (numLine == 10 || numLine == 12 || numLine == 14) {
                        numLine = numLine / 2;
                    } else {
                        numLine = 6;
                    }
                }
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, numLine));
                LotteryOptionAdapter adapter = new LotteryOptionAdapter(mContext, numLine);
                adapter.setList(Arrays.asList(options1));
                recyclerView.setAdapter(adapter);
                adapter.setActionListener(bean -> {
                    Set<LotteryOptionBean> optionBeanSet = mSelectedOptionMap.get(position);
                    // The bean's own isSelected flag decides whether an existing set gains or
                    // loses it. When no non-empty set exists, a new set starts with the bean in
                    // it, whatever that flag holds.
                    if (optionBeanSet != null && optionBeanSet.size() != 0) {
                        if (optionBeanSet.contains(bean)) {
                            if (!bean.isSelected) {
                                optionBeanSet.remove(bean);
                            }
                        } else {
                            if (bean.isSelected) {
                                optionBeanSet.add(bean);
                            }
                        }
                    } else {
                        optionBeanSet = new HashSet<>();
                        optionBeanSet.add(bean);
                    }
                    // The set is stored on every tap, so a newly created set replaces the empty or
                    // missing entry.
                    mSelectedOptionMap.put(position, optionBeanSet);
                    if (actionListener != null) {
                        actionListener.onItemClick(bean);
                    }
                });
            }
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public String getTitle(int position) {
        return mTitles.get(position);
    }

    public String getTitleSt(int position) {
        return mTitleSt.get(position);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The list is a new copy of the page's set, in no set order. It is null if the page has never
     * been tapped.
     */
    public List<LotteryOptionBean> getList(int position1) {
        Set<LotteryOptionBean> op = mSelectedOptionMap.get(position1);
        if (op != null) {
            return new ArrayList<>(op);
        } else {
            return null;
        }
    }

    public void onTabSelected(int position) {
    }

    public interface ActionListener {
        void onItemClick(LotteryOptionBean bean);
    }
}
