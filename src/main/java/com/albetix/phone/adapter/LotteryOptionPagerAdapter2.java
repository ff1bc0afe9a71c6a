/*
 * Builds the outer pager with one page per "ways" entry and supplies the vertical tab titles for
 * those pages. Each page holds an inner ViewPager driven by a LotteryOptionPagerAdapterContent,
 * and a TabLayout for its option groups. The content adapters are cached by page position and
 * share one LotteryBetFragment. currentSelectedPosition, set through onTabSelected, picks which
 * cached adapter clearAllSelected and randomSelecte act on, and clearing also closes the bet
 * fragment when it is showing.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.albetix.phone.R;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.dialog.LotteryBetFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class LotteryOptionPagerAdapter2 extends PagerAdapter implements TabAdapter {
    private Context mContext;
    LayoutInflater mInflater;
    JSONObject mData;
    private List<String> mTitleStr;
    private List<String> mNames;
    private Map<Integer, Set<LotteryOptionBean>> mSelectedOptionMap;
    /**
     * Keys are String.valueOf(position), so a page that is destroyed and built again reuses its
     * content adapter and whatever state that adapter holds.
     */
    private Map<String, LotteryOptionPagerAdapterContent> cacheAdapter;
    private LotteryBetFragment mLotteryBetFragment;
    private int currentSelectedPosition = 0;

    public LotteryOptionPagerAdapter2(Context context, JSONObject data) {
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mTitleStr = new ArrayList<>();
        mNames = new ArrayList<>();
        mSelectedOptionMap = new HashMap<>();
        cacheAdapter = new HashMap<>();
        mLotteryBetFragment = new LotteryBetFragment();

        // If reading "ways" fails, the lists keep only the entries read so far, and getCount
        // reports the size of mTitleStr.
        try {
            JSONArray jsonArray = mData.getJSONArray("ways");
            for (JSONObject jsonObject : jsonArray.toJavaList(JSONObject.class)) {
                mNames.add(jsonObject.getString("name"));
                mTitleStr.add(jsonObject.getString("st"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mTitleStr.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * mContext must be a LotteryActivity, because this method and clearAllSelected both cast it.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ((LotteryActivity) mContext).getLotteryType();
        View view = mInflater.inflate(R.layout.view_lottery_option2, null);
        List<String> titles = new ArrayList<>();
        JSONObject jsonObject = (JSONObject) mData.getJSONArray("ways").get(position);
        JSONArray jsonObject2 = new JSONArray();
        Object o = jsonObject.get("options");
        // "options" may be an array of groups or an object that maps group names to arrays. The
        // object form is turned into {name, data} groups, and the key 说明 is skipped.
        if (o instanceof JSONArray) {
            jsonObject2 = (JSONArray) o;
        } else if (o instanceof JSONObject) {

            JSONObject jsonObj = (JSONObject) o;
            for (String obj : jsonObj.keySet()) {
                if (obj.equals("说明"))
                    continue;
                JSONArray lotteryOptions = jsonObj.getJSONArray(obj);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("name",obj);
                jsonObject1.put("data", lotteryOptions);
                jsonObject2.add(jsonObject1);
            }
        }
        // Groups built from the object form have no "st" field, so their titles fall back to the name.
        for (JSONObject lotteryOptions : jsonObject2.toJavaList(JSONObject.class)) {
            if (lotteryOptions.getString("name") != null) {
                titles.add(lotteryOptions.getString("st") != null ? lotteryOptions.getString("st") : lotteryOptions.getString("name"));
            }
        }
        boolean isVShow = false;
        String name = mNames.get(position);
        String st = mTitleStr.get(position);

        // The grouped display applies only to these play names, and only when at least one group
        // title exists.
        if (name.equals("猜数字") | name.equals("猜双面") | name.equals("猜车号") | name.equals("冠亚和") | name.equals("猜龙虎") | name.equals("正码1-6")
                | name.equals("正1-6龙虎")) {
            if (titles.size() > 0)
                isVShow = true;
        }
        String positionk = String.valueOf(position);
        ViewPager viewPager = view.findViewById(R.id.viewpagersss);
        LotteryOptionPagerAdapterContent adapter = cacheAdapter.get(positionk);

        // The adapter is built only on a cache miss, so constructor arguments such as isVShow come
        // from the first build; the field is then reassigned on every build.
        if (adapter == null) {
            List<String> a = new ArrayList<>();
            a.add(st);
            adapter = new LotteryOptionPagerAdapterContent(mContext, isVShow, mData, jsonObject2, titles, a, position, mLotteryBetFragment);
            cacheAdapter.put(positionk, adapter);
        }
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // The tabs are hidden in grouped mode. Otherwise the tabs show only for more than one
        // group, and with a single group a plain title showing st takes their place.
        if (isVShow) {
            tabLayout.setVisibility(View.GONE);
            adapter.isVShow = isVShow;
            tabLayout.setSelectedTabIndicatorColor(Color.WHITE);

        } else {
            adapter.isVShow = isVShow;
            if (titles.size() > 1) {
                tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FE0B78"));

            }else {
                TextView title = view.findViewById(R.id.title);
                tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
                tabLayout.setVisibility(View.GONE);
                title.setVisibility(View.VISIBLE);
                title.setText(st);
            }
        }

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        LotteryOptionPagerAdapterContent finalAdapter = adapter;
        // Each tab change goes to the content adapter's onTabSelected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                finalAdapter.onTabSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public ITabView.TabIcon getIcon(int position) {
        return null;
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        return new ITabView.TabTitle.Builder()
                .setContent(mTitleStr.get(position))
                .setTextSize(11)
                .setTextColor(Color.parseColor("#ffffff"), Color.parseColor("#000000"))
                .build();
    }

    @Override
    public ITabView.TabBadge getBadge(int position) {
        return null;
    }

    @Override
    public int getBackground(int position) {
        return 0;
    }

    /**
     * Combines the page and sub-index into one key. Example: page 3 with i1 0 gives 30.
     */
    private int getKey(int position, int i1) {
        return position * 10 + i1;
    }

    /**
     * clearAllSelected runs before the position changes, so it clears the adapter of the page that
     * was showing before the switch.
     */
    public void onTabSelected(int position) {
        clearAllSelected();
        currentSelectedPosition = position;
    }


    public void clearAllSelected() {
        if (mSelectedOptionMap != null) {
            mSelectedOptionMap.clear();
        }
        LotteryOptionPagerAdapterContent adapter = cacheAdapter.get(String.valueOf(currentSelectedPosition));
        if (adapter != null) {
            adapter.clearAllSelected();
        }

        if (mLotteryBetFragment != null) {

            // Clamps the position to the last page, so mNames.get does not go past the end of the
            // list.
            if (currentSelectedPosition >= mNames.size())
                currentSelectedPosition = mNames.size() - 1;
            // Clearing the map just above means this lookup finds no set, so the fragment receives
            // null along with the page's name.
            mLotteryBetFragment.setOptionBeanSet(mSelectedOptionMap.get(getKey(currentSelectedPosition, 0)), mNames.get(currentSelectedPosition));
            if (mLotteryBetFragment.isAdded()) {

                // A showing fragment is dismissed, its flag is reset, and the activity frame is
                // restored.
                mLotteryBetFragment.dismiss();
                mLotteryBetFragment.isShowed = false;
                ((LotteryActivity) mContext).resetViewFrame(false);
            }

        }
    }

    /**
     * Previous selections are dropped, and then only the current page's content adapter makes new
     * picks. Pages not yet built have no cached adapter, so nothing happens for them.
     */
    public void randomSelecte() {
        if (mSelectedOptionMap != null) {
            mSelectedOptionMap.clear();
        }

        LotteryOptionPagerAdapterContent adapter = cacheAdapter.get(String.valueOf(currentSelectedPosition));
        if (adapter != null) {
            adapter.randomSelecte();
        }
    }
}
