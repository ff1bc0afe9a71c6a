/*
 * Shows a four-column home feed of game shortcut tiles followed by paged live streams filtered by
 * region. initData builds fixed header rows into mTempDataList: a title, one tile per "game" ad
 * config entry, a region selector and an empty-state row. loadHot then fetches live pages and
 * fills mDataList, which both the adapter and the span lookup read, with those headers plus one
 * row per stream. mPage is shared by the refresh, load-more, region-click and event paths, and
 * each response is dropped unless its page still equals mPage. Loaded streams also accumulate
 * under the "liveGame" key in LiveStorge with running positions.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.CenterLotteryActivity1;
import com.albetix.phone.activity.CenterLotteryActivity2;
import com.albetix.phone.activity.CenterLotteryActivity3;
import com.albetix.phone.activity.CenterLotteryActivity4;
import com.albetix.phone.activity.CenterLotteryActivity5;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.LotteryActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.HomeGameAdapter;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeGameDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.LiveStorge;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeGameViewHolder extends AbsMainChildTopViewHolder {

    private XRecyclerView mXRecyclerViewView;
    private HomeGameAdapter mAdapter;
    /**
     * Page number of the latest request; every reload path sets it to 0 and pre-increments, so a
     * reload always asks for page 1, while load-more moves it up by one.
     */
    private int mPage;
    /**
     * Header rows copied to the front of mDataList whenever page 1 is rebuilt; the empty-state row
     * is in it only while page 1 has no streams.
     */
    private ArrayList<HomeGameDataBean> mTempDataList;
    /**
     * Handed to HomeGameAdapter at construction and then changed in place, each change followed by
     * notifyDataSetChanged.
     */
    private ArrayList<HomeGameDataBean> mDataList;
    /**
     * Region selector row; its selected region supplies the country code of each request and is
     * overwritten by the region the server reports.
     */
    private HomeGameDataBean dataCountrys;
    /**
     * Empty-state row, added to or removed from mTempDataList depending on whether page 1 returned
     * streams.
     */
    private HomeGameDataBean data2Empty;

    private boolean loadedAd = false;
    /**
     * Becomes true once at least one game ad is found; pull-to-refresh rebuilds the header rows
     * only while it is still false, so a missing ad config is read again on refresh.
     */
    private boolean loadedGameList = false;


    public MainHomeGameViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_follow;
    }

    @Override
    public void init() {
        super.init();
        mDataList = new ArrayList<>();
        mTempDataList = new ArrayList<>();
        mPage = 0;
        EventBus.getDefault().register(this);
        // initView must run first, because initData ends in loadHot, which uses mAdapter and
        // mXRecyclerViewView.
        initView();
        initData();
    }

    private void initData() {
        // Cleared so that a refresh which re-runs this method does not duplicate header rows.
        mTempDataList.clear();
        HomeGameDataBean data1 = new HomeGameDataBean();
        data1.setType(HomeGameDataBean.Type.TypeTitle);
        data1.setTitle(WordUtil.getString(R.string.live_game_recommend));
        mTempDataList.add(data1);

        // Each game ad becomes one TypeGame tile, which takes one of the four grid columns.
        List<AdConfigBean> gamList = AppConfig.getInstance().getAdAllConfig("game");
        if ((null != gamList) && gamList.size() > 0) {
            for (AdConfigBean ad :
                    gamList) {
                HomeGameDataBean adDataBean = new HomeGameDataBean();
                adDataBean.setType(HomeGameDataBean.Type.TypeGame);
                adDataBean.setGame(ad);
                mTempDataList.add(adDataBean);
                loadedGameList = true;
            }
        }
        dataCountrys = new HomeGameDataBean();
        dataCountrys.setType(HomeGameDataBean.Type.TypeCountry);

        // Restores a region chosen earlier in CountryFilterActivity; with none, requests send an
        // empty country code.
        if (null != CountryFilterActivity.getSelectedGameRegion()) {
            dataCountrys.setCountryDatasSelected(CountryFilterActivity.getSelectedGameRegion());
        }
        mTempDataList.add(dataCountrys);


        data2Empty = new HomeGameDataBean();
        data2Empty.setType(HomeGameDataBean.Type.TypeNoData);
        mTempDataList.add(data2Empty);

        mPage = 0;
        loadHot(++mPage);
    }


    private void initView() {

        mXRecyclerViewView = (XRecyclerView) findViewById(R.id.gameRecyclerView);
        mAdapter = new HomeGameAdapter(mDataList, mContext);

        // Game ids 26, 28, 29, 30 and 31 open their own lottery screens, any other id falls back
        // to LotteryActivity, and the id is passed as lottery_type either way.
        mAdapter.setmOnGameKindClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String bean, int position) {
                Class<?> className = LotteryActivity.class;
                switch (bean) {
                    case "26":
                        className = CenterLotteryActivity1.class;
                        break;
                    case "28":
                        className = CenterLotteryActivity2.class;
                        break;
                    case "29":
                        className = CenterLotteryActivity4.class;
                        break;
                    case "30":
                        className = CenterLotteryActivity5.class;
                        break;
                    case "31":
                        className = CenterLotteryActivity3.class;
                        break;
                }
                Intent intent = new Intent(mContext, className);
                intent.putExtra("lottery_type", bean);
                mContext.startActivity(intent);
            }
        });
        mAdapter.setOnItemClickListener(new HomeGameAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(LiveBean bean, int position) {
                // Records the region the stream list was loaded for; watchLive gets the "liveGame"
                // key under which loadHot stores the accumulated streams, plus this stream's
                // position in them.
                CountryFilterActivity.wachingLiveRegion = dataCountrys.getCountryDatasSelected();
                watchLive(bean, "liveGame", bean.getPos());
            }
        });
        mAdapter.setOnItemCountryClickListener(new HomeGameAdapter.OnItemCountryClickListener() {
            @Override
            public void onItemClick(CountryDataBean bean) {
                // Choosing a region restarts paging at page 1 with the new country code.
                dataCountrys.setCountryDatasSelected(bean);
                mPage = 0;
                loadHot(++mPage);
            }
        });
        mXRecyclerViewView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards vertical scroll deltas to the host; mContext must be a MainActivity or
                // the cast throws.
                if (null != mContext)
                    ((MainActivity) mContext).onScrolled(dy);

            }
        });

        mXRecyclerViewView.setAdapter(mAdapter);
        mXRecyclerViewView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));//加载更多
        mXRecyclerViewView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));
        ArrowRefreshHeader defaultRefreshHeaderView = mXRecyclerViewView.getDefaultRefreshHeaderView();
        defaultRefreshHeaderView.setRefreshTimeVisible(true);

        // progress animation style id of the refresh header and load-more footer
        mXRecyclerViewView.setRefreshProgressStyle(22);
        mXRecyclerViewView.setLoadingMoreProgressStyle(22);

        mXRecyclerViewView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Without game tiles the header rows are rebuilt, which also reloads page 1;
                // otherwise only page 1 is reloaded.
                if (!loadedGameList) {
                    initData();
                } else {
                    mPage = 0;
                    loadHot(++mPage);
                }
            }

            @Override
            public void onLoadMore() {
                // Advances mPage before the request; onError steps it back, so a failed page is
                // asked for again.
                loadHot(++mPage);
            }
        });

        // Title, region and empty-state rows take all four columns, live streams take two (two per
        // row) and game tiles take one (four per row).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                HomeGameDataBean data = mDataList.get(position);

                if (data.getType() == HomeGameDataBean.Type.TypeTitle
                        || data.getType() == HomeGameDataBean.Type.TypeCountry) {
                    return 4;
                } else if (data.getType() == HomeGameDataBean.Type.TypeLive) {
                    return 2;
                } else if (data.getType() == HomeGameDataBean.Type.TypeGame) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });
        mXRecyclerViewView.setLayoutManager(gridLayoutManager);
    }


    /**
     * Seeds an empty list with the header rows so they show while the request runs.
     * Pull-to-refresh stays off until onError or onSuccess turns it back on.
     */
    private void loadHot(int page) {
        if ((null == mDataList) || (mDataList.size() == 0)) {
            mDataList.clear();
            mDataList.addAll(mTempDataList);
            mAdapter.notifyDataSetChanged();
        }
        if (null != mXRecyclerViewView)
            mXRecyclerViewView.setPullRefreshEnabled(false);
        // Ends any load-more state on the footer when paging restarts at page 1.
        if (mPage == 1) {
            mXRecyclerViewView.loadMoreComplete();
        }

        // page is captured here so each callback can tell whether it still matches mPage.
        HttpUtil.getLiveListByType(page, dataCountrys.getCountryDatasSelected() != null ? dataCountrys.getCountryDatasSelected().getCountryCode() : "", 1, new HttpCallback() {

            @Override
            public void onError() {
                super.onError();
                // Drops stale failures: if the region changes while page 3 is loading, mPage
                // becomes 1 and the late page-3 callback returns here.
                if (page != mPage) {
                    return;
                }
                if (mPage == 1) {
                    if (!mTempDataList.contains(data2Empty)) {
                        mTempDataList.add(data2Empty);
                    }
                    mXRecyclerViewView.refreshComplete();
                } else {
                    // A failed load-more rolls mPage back: page 3 fails, mPage returns to 2, and
                    // the next load-more asks for page 3 again.
                    mPage--;
                    mXRecyclerViewView.loadMoreComplete();
                }
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Same stale-response guard as onError.
                if (page != mPage) {
                    return;
                }
                if (info != null && info.length > 0) {
                    // Only info[0] is read, as an object holding the current region, the supported
                    // regions and the stream list.
                    JSONObject obj = JSON.parseObject(info[0]);
                    CountryDataBean curCountry = JSON.parseObject(obj.getString("live_current_region"), CountryDataBean.class);
                    // The region reported by the server replaces the selection both in the shared
                    // CountryFilterActivity state and in the region row.
                    CountryFilterActivity.setSelectedGameRegion(curCountry);
                    dataCountrys.setCountryDatasSelected(curCountry);
                    List<CountryDataBean> list = JSON.parseArray(obj.getString("live_support_regions"), CountryDataBean.class);
                    // Supported regions are replaced only when the field parses to a list;
                    // otherwise the previous list stays.
                    if (list != null) {
                        dataCountrys.setCountryDatas(new ArrayList<CountryDataBean>(list));
                    }
                    List<LiveBean> liveBeans = JSON.parseArray(obj.getString("list"), LiveBean.class);

                    if (liveBeans.size() > 0) {
                        // Page 1 with streams drops the empty-state row, clears the stored stream
                        // list and rebuilds mDataList from the headers before streams are
                        // appended.
                        if (mPage == 1) {
                            if (mTempDataList.contains(data2Empty))
                                mTempDataList.remove(data2Empty);
                            LiveStorge.getInstance().remove("liveGame");
                            mDataList.clear();
                            mDataList.addAll(mTempDataList);
                            mXRecyclerViewView.setNoMore(false);
                        }

                        List<LiveBean> oldes = LiveStorge.getInstance().get("liveGame");
                        if (null == oldes) {
                            oldes = new ArrayList<LiveBean>();
                        }

                        //当页位置
                        int pos = oldes.size();
                        // Positions continue from the stored count, so they index the accumulated
                        // list: if page 1 stored 20 streams, page 2 starts at position 20.
                        for (LiveBean bean :
                                liveBeans) {

                            bean.setPos(pos);
                            bean.setPage(page);
                            Log.e("直播列表", String.format("主播：%s  页数:%s  位置：%s", bean.getUserNiceName(), bean.getPage(), bean.getPos()));
                            pos++;
                            HomeGameDataBean dataBean = new HomeGameDataBean();
                            dataBean.setType(HomeGameDataBean.Type.TypeLive);
                            dataBean.setLive(bean);
                            mDataList.add(dataBean);
                        }
                        //保存列表 以备 看直播 滑动翻页
                        oldes.addAll(liveBeans);
                        LiveStorge.getInstance().put("liveGame", oldes);

                        if (mPage == 1) {
                            mXRecyclerViewView.refreshComplete();
                        } else {
                            mXRecyclerViewView.loadMoreComplete();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // Page 1 with no streams shows only the header rows plus the empty-state
                        // row.
                        if (mPage == 1) {
                            if (!mTempDataList.contains(data2Empty)) {
                                mTempDataList.add(data2Empty);
                            }
                            mDataList.clear();
                            mDataList.addAll(mTempDataList);
                            mXRecyclerViewView.setNoMore(false);
                            mXRecyclerViewView.refreshComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                        // An empty later page switches the footer to its no-more hint.
                        if (mPage > 1) {
                            mXRecyclerViewView.setNoMore(true);
                        }
                    }

                }
                // Pull-to-refresh is turned back on after every non-stale response, including one
                // with no info.
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }
        });
    }


    @Override
    public void removeTopView() {
        super.removeTopView();
    }


    /**
     * Delivered on the main thread for CountryFilterActivity.SecondEvent; the message is only
     * logged, and the region selected there is re-read before reloading from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CountryFilterActivity.SecondEvent secondEvent) {
        String messgae = secondEvent.getMessgae();
        Log.e("", "onEventMain: " + secondEvent.getMessgae());
        if (dataCountrys != null) {
            dataCountrys.setCountryDatasSelected(CountryFilterActivity.getSelectedGameRegion());
        }
        mPage = 0;
        loadHot(++mPage);
    }
}
