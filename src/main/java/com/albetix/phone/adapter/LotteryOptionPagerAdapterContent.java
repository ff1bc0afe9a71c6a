/*
 * Builds the pages of betting options for a vertical tab layout and a view pager from JSON. Each
 * page parses its option entries into LotteryOptionBean lists and shows them in a two-column
 * XRecyclerView. The adapter for that list is cached per page position, so picks survive when a
 * page is rebuilt. Picks are stored per menu/sub-index key in one shared map. Every pick change
 * can show or dismiss the bet fragment, and then sends the current set to it. The constructor sets
 * the mode: an empty title list becomes a single menu, and isVShow puts every group on one page
 * under header rows.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.R;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.dialog.LotteryBetFragment;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class LotteryOptionPagerAdapterContent extends PagerAdapter implements TabAdapter {

    /**
     * The caller's list is kept and changed in place by the constructor, and its size is the page
     * count.
     */
    private List<String> mTitles;
    /**
     * When true, every group is parsed from the whole option array onto one page, with each
     * group's name as a full-width header row above its options.
     */
    public boolean isVShow;
    JSONObject mData;
    private List<String> mTitleNames;
    LayoutInflater mInflater;
    private Context mContext;
    /**
     * In normal mode, holds one option object per page. Entries are also read by sub index for
     * their minZhu/maxZhu limits.
     */
    JSONArray subOptionList;
    /**
     * Chooses which cached adapter clearAllSelected and randomSelecte act on. It only changes
     * through onTabSelected.
     */
    private int currentSelectedPosition = 0;
    /**
     * Keyed by String.valueOf(page position). Entries outlive destroyItem, so a rebuilt page
     * reuses its old adapter.
     */
    private Map<String, LotteryOptionAdapter2> cacheAdapter;
    /**
     * Shared by all pages and keyed by getKey(positionIndex, sub). A set can be emptied but stays
     * in the map.
     */
    private Map<Integer, Set<LotteryOptionBean>> mSelectedOptionMap;
    private LotteryBetFragment mLotteryBetFragment;
    /**
     * Refreshed from ways[positionIndex].name on each instantiateItem. It is sent with every
     * selection given to the bet fragment.
     */
    private String titleCurrent;
    private Boolean isJustOneMenu = false;
    /**
     * Index into the "ways" array. It also serves as the menu part of every selection key.
     */
    private int positionIndex;
    /**
     * Posted 500 ms after the bet fragment is shown, to call resetViewFrame(true). It is cancelled
     * on clear and on dismiss, so a quick dismiss does not run it afterwards.
     */
    private Handler delayhandle = new Handler();
    private Runnable delayRunabel = new Runnable() {
        @Override
        public void run() {
            ((LotteryActivity) mContext).resetViewFrame(true);
        }
    };

    /**
     * Packs menu and sub index into one int, e.g. menu 2, sub 3 gives 23. Keys stay distinct only
     * while sub is 0 to 9.
     */
    private int getKey(int menu, int sub) {
        return menu * 10 + sub;
    }

    public LotteryOptionPagerAdapterContent(Context mContext, boolean isVshow, JSONObject mData, JSONArray arrays, List<String> titles, List<String> titleNames, int positionIndex, LotteryBetFragment lotteryBetFragment) {
        this.mData = mData;
        this.isVShow = isVshow;
        this.positionIndex = positionIndex;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mTitles = titles;
        this.mTitleNames = titleNames;
        mSelectedOptionMap = new HashMap<>();
        cacheAdapter = new HashMap<>();
        mLotteryBetFragment = lotteryBetFragment;
        // If reading "ways" throws, the error is only printed and construction continues.
        // isJustOneMenu may already be true by then.
        try {
            this.subOptionList = arrays;
            if (mTitles.size() < 1) {
                isJustOneMenu = true;
                mTitles.add(((JSONObject) mData.getJSONArray("ways").get(this.positionIndex)).getString("st"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Grouped mode drops every title and keeps one entry, so getCount is 1 and there is a
        // single page.
        if (isVShow) {
            mTitles.clear();
            mTitles.add("yyyyy");
        }
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }


    /**
     * Cancels the pending frame reset and empties every stored set across all keys. Only the
     * visible page's cached adapter is cleared.
     */
    public void clearAllSelected() {
        delayhandle.removeCallbacks(delayRunabel);
        if (mSelectedOptionMap != null) {
            mSelectedOptionMap.clear();
        }
        LotteryOptionAdapter2 adapter = cacheAdapter.get(String.valueOf(currentSelectedPosition));
        if (adapter != null) {
            adapter.clearAllSelected();
        }
    }

    public void onTabSelected(int position) {
        this.currentSelectedPosition = position;
    }

    /**
     * 随机选择
     */
    public void randomSelecte() {
        // Old picks are discarded first. minZhu falls back to 0 when the current entry has no such
        // key.
        if (mSelectedOptionMap != null) {
            mSelectedOptionMap.clear();
        }
        LotteryOptionAdapter2 adapter = cacheAdapter.get(String.valueOf(currentSelectedPosition));
        JSONObject jsonObject = subOptionList.getJSONObject(currentSelectedPosition);
        int minZhu = 0;
        if (jsonObject != null && jsonObject.containsKey("minZhu")) {
            minZhu = jsonObject.getInteger("minZhu");
        }
        if (adapter != null) {
            adapter.randomSelecte(minZhu);
        }
    }

    /**
     * Parses one page's entry. For lottery type "8", options come from data.text and then
     * data.num, joined in that order; otherwise they come from the "data" array. Each bean takes
     * the first title name as stTitle, so mTitleNames must not be empty.
     */
    private List<LotteryOptionBean> loadLotteryOptions(JSONObject obj) {
        List<LotteryOptionBean> list = new ArrayList<>();
        LotteryOptionBean bean;
        if (((LotteryActivity) mContext).getLotteryType().equals("8")) {
            JSONObject data = obj.getJSONObject("data");
            JSONArray text = data.getJSONArray("text");
            JSONArray num = data.getJSONArray("num");
            if (text != null) {
                for (Object o : text) {
                    bean = new LotteryOptionBean();
                    bean.setTitle(((JSONObject) o).getString("title"));
                    bean.setSt(((JSONObject) o).getString("st"));
                    bean.setStTitle(mTitleNames.get(0));
                    bean.setValue(((JSONObject) o).getString("value"));
                    list.add(bean);
                }
            }
            if (num != null) {
                for (Object o : num) {
                    bean = new LotteryOptionBean();
                    bean.setTitle(((JSONObject) o).getString("title"));
                    bean.setSt(((JSONObject) o).getString("st"));
                    bean.setStTitle(mTitleNames.get(0));
                    bean.setValue(((JSONObject) o).getString("value"));
                    list.add(bean);
                }
            }

        } else {
            JSONArray array = obj.getJSONArray("data");
            for (Object o : array) {
                bean = new LotteryOptionBean();
                bean.setTitle(((JSONObject) o).getString("title"));
                bean.setSt(((JSONObject) o).getString("st"));
                bean.setStTitle(mTitleNames.get(0));
                bean.setValue(((JSONObject) o).getString("value"));
                list.add(bean);
            }
        }

        return list;
    }

    /**
     * Grouped mode only: one option list per group, in group order, handed to the adapter with
     * setListArray. It is cleared and refilled on every grouped parse.
     */
    private List<List<LotteryOptionBean>> optionListAll;

    /**
     * Receives the whole subOptionList array. Outside grouped mode, each element is a flat option.
     * In grouped mode, each element adds a header bean followed by its options, and each option's
     * stTitle is the header's st. For example, two groups of three options give a list of 8 rows
     * and optionListAll of two lists of 3.
     */
    private List<LotteryOptionBean> loadLotteryOptions(Object obj) {
        List<LotteryOptionBean> list = new ArrayList<>();
        String type = ((LotteryActivity) mContext).getLotteryType();
        if (!isVShow) {
            for (Object o : (JSONArray) obj) {
                LotteryOptionBean bean = new LotteryOptionBean();
                bean.setTitle(((JSONObject) o).getString("title"));
                bean.setSt(((JSONObject) o).getString("st"));
                bean.setStTitle(mTitleNames.get(0));
                bean.setValue(((JSONObject) o).getString("value"));
                list.add(bean);
            }
        } else {
            if (optionListAll == null) {
                optionListAll = new ArrayList<List<LotteryOptionBean>>();
            }
            optionListAll.clear();
            LotteryOptionBean bean;
            for (Object o : (JSONArray) obj) {
                bean = new LotteryOptionBean();
                bean.setTitle(((JSONObject) o).getString("name"));
                // A group without "st" uses its name as st, so its options still get a non-null
                // stTitle.
                bean.setSt(((JSONObject) o).getString("st") != null ? ((JSONObject) o).getString("st") : ((JSONObject) o).getString("name"));
                bean.setIsTitle(true);
                list.add(bean);
                List<LotteryOptionBean> lotteryOptionBeanList = new ArrayList<>();
                if (type.equals("8")) {
                    JSONObject data = ((JSONObject) o).getJSONObject("data");
                    JSONArray text = data.getJSONArray("text");
                    JSONArray num = data.getJSONArray("num");
                    if (text != null) {
                        for (Object o1 : text) {
                            LotteryOptionBean bean1 = new LotteryOptionBean();
                            bean1.setTitle(((JSONObject) o1).getString("title"));
                            bean1.setSt(((JSONObject) o1).getString("st"));
                            bean1.setStTitle(bean.getSt());
                            bean1.setValue(((JSONObject) o1).getString("value"));
                            list.add(bean1);
                            lotteryOptionBeanList.add(bean1);
                        }
                    }
                    if (num != null) {
                        for (Object o1 : num) {
                            LotteryOptionBean bean1 = new LotteryOptionBean();
                            bean1.setTitle(((JSONObject) o1).getString("title"));
                            bean1.setSt(((JSONObject) o1).getString("st"));
                            bean1.setStTitle(bean.getSt());
                            bean1.setValue(((JSONObject) o1).getString("value"));
                            list.add(bean1);
                            lotteryOptionBeanList.add(bean1);
                        }
                    }
                } else {
                    JSONArray array = ((JSONObject) o).getJSONArray("data");

                    // A group without a "data" array still adds its header row and an empty list
                    // to optionListAll.
                    if (array != null) {
                        for (Object o1 : array) {
                            LotteryOptionBean bean1 = new LotteryOptionBean();
                            bean1.setTitle(((JSONObject) o1).getString("title"));
                            bean1.setSt(((JSONObject) o1).getString("st"));
                            bean1.setStTitle(bean.getSt());
                            bean1.setValue(((JSONObject) o1).getString("value"));
                            bean1.setIsTitle(false);
                            list.add(bean1);
                            lotteryOptionBeanList.add(bean1);
                        }
                    }
                }
                optionListAll.add(lotteryOptionBeanList);
            }

        }

        return list;
    }

    /**
     * Only the view is removed; the adapter in cacheAdapter and the picks in the map are kept.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ((LotteryActivity) mContext).getLotteryType();
        List<LotteryOptionBean> list;
        // A JSONArray is not a JSONObject, so passing subOptionList here picks the Object
        // overload. That overload parses the whole array instead of one page entry.
        if (!isJustOneMenu && !isVShow) {
            list = loadLotteryOptions((JSONObject) subOptionList.get(position));
        } else {

            list = loadLotteryOptions(subOptionList);
        }
        XRecyclerView rv = new XRecyclerView(mContext);
        rv.setHasFixedSize(true);
        rv.setLoadingMoreEnabled(false);
        rv.setPullRefreshEnabled(false);
        // Reusing the cached adapter keeps its state when the pager rebuilds a page it destroyed
        // earlier.
        String key = String.valueOf(position);
        LotteryOptionAdapter2 adapter = cacheAdapter.get(key);
        if (adapter == null) {
            adapter = new LotteryOptionAdapter2(mContext);
            cacheAdapter.put(key, adapter);
        }
        adapter.isVShow = isVShow;
        rv.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        List<LotteryOptionBean> finalList = list;
        // Header rows span both grid columns and options take one, so a header always starts a new
        // row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (finalList.get(i).getIsTitle()) {
                    return 2;
                }
                return 1;
            }
        });
        rv.setLayoutManager(manager);
        //设置选择监听
        adapter.setActionListener((option, subIndex, selected, closeDrawer) -> {
            int News = getKey(positionIndex, subIndex);

            int minZhu = 0;
            int maxZhu = 0;


                // Limits come from the entry at subIndex, and 0 means no limit for either one.
                JSONObject jsonObject = subOptionList.getJSONObject(subIndex);

            if (jsonObject != null) {
                if (jsonObject.containsKey("minZhu")) {
                    minZhu = jsonObject.getInteger("minZhu");
                }
                if (jsonObject.containsKey("maxZhu")) {
                    maxZhu = jsonObject.getInteger("maxZhu");
                }
            }
            Set<LotteryOptionBean> selectSet = mSelectedOptionMap.get(News);
            // Blocks only new selections. For example, with maxZhu 5 and five picks stored, a
            // sixth selection shows the toast and leaves the set unchanged, while deselecting is
            // still allowed.
            if (selectSet != null && selectSet.size() >= maxZhu && maxZhu != 0 && selected != false) {
                ToastUtils.show(String.format(Locale.ENGLISH, WordUtil.getString(R.string.CommonCollectionVC2_selected, String.valueOf(maxZhu))));
                return false;
            }
            if (selectSet == null || selectSet.size() == 0) {
                selectSet = new HashSet<>();
                selectSet.add(option);
            } else {
                // The non-short-circuit OR removes an option that is already present, or any
                // option reported as deselected. Anything else is added.
                if (selectSet.contains(option) | !selected) {
                    selectSet.remove(option);
                } else {
                    selectSet.add(option);
                }
            }
            // Needed when a new set was created above. Otherwise the map would keep null or the
            // old empty set.
            mSelectedOptionMap.put(News, selectSet);
            try {
                // Below the minimum, e.g. minZhu 3 with two picks, an added bet fragment is
                // dismissed unless closeDrawer is set. The pending reset is cancelled first, so it
                // cannot run after resetViewFrame(false).
                if (selectSet.size() == 0 | selectSet.size() < minZhu) {
                    if (mLotteryBetFragment.isAdded()) {
                        if (!closeDrawer) {
                            delayhandle.removeCallbacks(delayRunabel);
                            mLotteryBetFragment.dismiss();
                            mLotteryBetFragment.isShowed = false;
                            ((LotteryActivity) mContext).resetViewFrame(false);
                        }

                    }

                } else {
                    // isShowed is set before show(). A second pick that arrives before the
                    // fragment reports isAdded therefore does not show it twice.
                    if (!mLotteryBetFragment.isShowed && !mLotteryBetFragment.isAdded()) {
                        if (selectSet.size() >= minZhu) {
                            if (mContext instanceof LotteryActivity) {
                                mLotteryBetFragment.isShowed = true;
                                mLotteryBetFragment.show(((LotteryActivity) mContext).getSupportFragmentManager(), "LotteryBetFragment");
                                //延迟执行一次
                                delayhandle.postDelayed(delayRunabel, 500);
                            }
                        }
                    }
                }
                // Runs on every change, even for an empty set, so the fragment always holds the
                // latest picks and title.
                mLotteryBetFragment.setOptionBeanSet(selectSet, titleCurrent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(WordUtil.getString(R.string.load_failure_2));
            }
            return true;
        });
        // The listener reads titleCurrent when it fires, so it uses the value set by the most
        // recent instantiateItem.
        titleCurrent = ((JSONObject) mData.getJSONArray("ways").get(positionIndex)).getString("name");
        // On a single page, all picks are stored under sub index 0. optionListAll stays null
        // unless a grouped parse filled it.
        if (isJustOneMenu || isVShow) {
            adapter.setSelectedSet(mSelectedOptionMap.get(getKey(positionIndex, 0)));
            adapter.setList(list);
            adapter.setListArray(optionListAll);
            adapter.setSubIndex(0);
            adapter.notifyDataSetChanged();
        } else {
            // In normal mode, the page position is the sub index, so each tab keeps its own pick
            // set.
            int News = getKey(positionIndex, position);
            adapter.setSelectedSet(mSelectedOptionMap.get(News));
            adapter.setList(list);
            adapter.setSubIndex(position);
            adapter.notifyDataSetChanged();
            if (mLotteryBetFragment != null) {
                mLotteryBetFragment.setOptionBeanSet(mSelectedOptionMap.get(News), titleCurrent);
            }
        }

        container.addView(rv);
        return rv;
    }

    /**
     * The tabs have no background, icon or badge: 0 and null are returned for every position.
     */
    @Override
    public int getBackground(int position) {
        return 0;
    }

    @Override
    public ITabView.TabIcon getIcon(int position) {
        return null;
    }

    @Override
    public ITabView.TabBadge getBadge(int position) {
        return null;
    }

    @Override
    public ITabView.TabTitle getTitle(int position) {
        // Tab text is the page title at size 13, with two colors parsed from hex strings.
        return new ITabView.TabTitle.Builder()
                .setContent(mTitles.get(position))
                .setTextSize(13)
                .setTextColor(Color.parseColor("#ffffff"), Color.parseColor("#000000"))//设置默认颜色
                .build();
    }
}
