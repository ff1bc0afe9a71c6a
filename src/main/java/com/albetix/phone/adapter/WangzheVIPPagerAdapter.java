/*
 * Builds view pager pages from one server reply held in dataModel. Page 0 is a list of levels
 * parsed from its "list" field and shown through WangzheVIPAdapter. Page 1 is the HTML "rule" text
 * in a scrolling TextView. The page count depends on whether "rule" is non-empty, and both pages
 * are built in code rather than inflated. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged after replacing dataModel rebuilds every page.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.bean.WangzheVIPBean;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * King-level VIP pages: the level table ("list") and, when the reply carries one, the rules
 * ("rule", HTML).
 */
public class WangzheVIPPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Public and mutable. The count and contents are read from it each time they are needed, so a
     * new value takes effect on the next getCount or instantiateItem.
     */
    public JSONObject dataModel;

    public WangzheVIPPagerAdapter(Context context, JSONObject dataModel) {
        mContext = context;
        this.dataModel = dataModel;
    }

    private String getRule() {
        return dataModel != null ? dataModel.getString("rule") : null;
    }

    @Override
    public int getCount() {
        // One page when the rule is null or empty, otherwise two. The rule page therefore exists
        // only when there is rule text.
        return TextUtils.isEmpty(getRule()) ? 1 : 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the page view itself, as returned from instantiateItem.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // No page keeps its place, so every existing page is destroyed and recreated on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? WordUtil.getString(R.string.VIPVC_title) : WordUtil.getString(R.string.publictool_des);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (position == 0) {
            RecyclerView recyclerView = new RecyclerView(mContext);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            ArrayList<WangzheVIPBean> list = new ArrayList<>();
            if (dataModel != null) {
                // "list" holds a JSON array as a string. A null parse result leaves the list empty
                // instead of failing.
                List<WangzheVIPBean> parsed = JSON.parseArray(dataModel.getString("list"), WangzheVIPBean.class);
                if (parsed != null) {
                    list.addAll(parsed);
                }
            }
            recyclerView.setAdapter(new WangzheVIPAdapter(list, mContext));
            view = recyclerView;
        } else {
            ScrollView scrollView = new ScrollView(mContext);
            TextView textView = new TextView(mContext);
            // 15 dp converted to pixels for the screen density, applied to all four sides.
            int padding = DpUtil.dp2px(15);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(0xFF333333);
            // Only reached when getCount returned 2, which requires a non-empty rule, so fromHtml
            // always gets text.
            textView.setText(Html.fromHtml(getRule()));
            scrollView.addView(textView);
            view = scrollView;
        }
        // Makes either kind of page fill the pager in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
