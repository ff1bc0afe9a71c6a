/*
 * Shows a tabbed VIP screen whose pages come from one server request. main links the tab bar to
 * the pager and then requests the data. Each successful response either creates the pager adapter
 * or hands the new model to the existing one.
 */
package com.albetix.phone.activity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.albetix.phone.R;
import com.albetix.phone.adapter.WangzheVIPPagerAdapter;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

public class WangZheVIPActivity extends AbsActivity {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wangzhevip;
    }

    @Override
    protected void main() {

        setTitle(WordUtil.getString(R.string.VIPVC_title));
        mViewPager = findViewById(R.id.viewpagersss);
        mTabLayout = findViewById(R.id.tab_layout);
        // Linking the tabs before any adapter is set lets the tab bar fill in later when
        // reloadData sets the adapter.
        mTabLayout.setupWithViewPager(mViewPager);
        reloadData();
    }

    /**
     * Created on the first successful load and reused on later ones, so repeated reloads do not
     * build new adapters.
     */
    WangzheVIPPagerAdapter adapter;
    public void reloadData() {
        HttpUtil.getFengLuVIP(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only code 0 is handled, and the first entry of info is parsed as the JSON object
                // for all pages.
                if (code == 0) {
                    JSONObject dataModel = JSON.parseObject(info[0]);
                    if (adapter == null) {
                        adapter =  new WangzheVIPPagerAdapter(mContext, dataModel);
                        mViewPager.setAdapter(adapter);
                    }else {
                        // The model field is swapped in place, then the adapter is set again and
                        // notified so the pager rebuilds its pages from the new data.
                        adapter.dataModel = dataModel;
                        mViewPager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
