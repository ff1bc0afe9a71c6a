/*
 * Builds the home live tab: a header with an ad banner, a horizontal game strip and a scrolling
 * system notice, above a four-column grid that starts with a country-selector row followed by
 * paged live streams fetched by HttpUtil.getHot. init creates the lists and views, then initData
 * fills the header from AppConfig and asks for page 1. Pull-to-refresh, load-more, a country tap
 * and the EventBus country event all lead into loadHot. mPage is shared state: each response
 * compares the page it asked for with mPage, so only the latest request changes the grid. Once the
 * tab has been opened, missing ads or game config trigger checkDomains, which refetches config and
 * base info and then rebuilds or reloads.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.collection.GrowingIO;
import com.hjq.toast.ToastUtils;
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
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.adapter.GameAdapter;
import com.albetix.phone.adapter.HomeGameAdapter;
import com.albetix.phone.adapter.HomeLiveAdapter2;
import com.albetix.phone.adapter.ViewBindingSampleAdapter;
import com.albetix.phone.bean.AdBean;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeLiveDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.custom.MarqueeTextView;
import com.albetix.phone.dialog.TipDialog2;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.LiveStorge;
import com.albetix.phone.utils.WordUtil;
import com.zhpan.bannerview.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen holder for the home live tab; it owns the grid rows in mDataList and rewrites them in
 * place as pages arrive.
 */
public class MainHomeLiveViewHolder extends AbsMainChildTopViewHolder{

    /**
     * Static, so it is shared by every instance; loadData sets it after its first call, and until
     * then checkDomains and the refetch checks in loadHot do nothing.
     */
    private static boolean isOpened = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private XRecyclerView mXRecyclerViewView;
    private HomeLiveAdapter2 mAdapter;
    /**
     * The same list instance is handed to HomeLiveAdapter2 and read by the span lookup, so it is
     * only changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<HomeLiveDataBean> mDataList;
    /**
     * Fixed leading rows, currently just the country row, copied to the top of mDataList whenever
     * page 1 is rebuilt or the grid is empty.
     */
    private ArrayList<HomeLiveDataBean> mTempDataList;
    /**
     * The network callbacks compare against this field. A late response whose requested page no
     * longer matches it is dropped.
     */
    private int mPage;

    private BannerViewPager<AdBean> mViewPager;
    private View mHeaderView;
    //系统公告
    MarqueeTextView marqueeTextView;

    private RecyclerView gameRecyclerView;
    TextView gameMore;

    private boolean loadedAd = false;
    private boolean loadedGameList = false;
    /**
     * The single country-selector row; it holds the selected region and the supported regions, and
     * loadHot reads it without a null check, so initData must run before any loadHot.
     */
    private HomeLiveDataBean dataCountrys;

    public MainHomeLiveViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }


    /**
     * 检测广告和游戏列表
     * 没有就请求域名接口~
     */



    private void checkDomains()
    {
        // Reads the game config and the ad list for banner position 2, the two things this tab
        // needs from AppConfig.
        List<AdConfigBean> config = AppConfig.getInstance().getAdAllConfig("game");

        List<AdBean> listAds = AppConfig.getInstance().getAdListByPos(2);


        // Acts only after the tab has been opened and only when either the position-2 ad list or
        // the game config is null or empty.
        if(isOpened && (listAds == null | (listAds != null && listAds.size() <= 0) | config == null | (config != null && config.size() <= 0)))
        {
            HttpUtil.getConfig(false,new CommonCallback<ConfigBean>() {
                @Override
                public void callback(ConfigBean bean) {
                    // Base info is requested only inside the config callback, so the check below
                    // sees AppConfig after both requests have finished.
                    HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
                        @Override
                        public void callback(UserBean bean) {

                            List<AdBean> loadAdList= AppConfig.getInstance().getAdListByPos(2);
                            List<AdConfigBean> gameConfig = AppConfig.getInstance().getAdAllConfig("game");

                            // If data is still missing or either loaded flag is false, initData
                            // rebuilds the header and country row; otherwise only page 1 is
                            // requested again.
                            if((loadAdList == null | (loadAdList != null && loadAdList.size() <= 0) | gameConfig == null | (gameConfig != null &&gameConfig.size() <= 0)) | !loadedGameList | !loadedAd)
                            {
                                initData();
                            }else{
                                loadHot(1);
                            }
                        }
                    });

                }
            });


        }
    }
    /**
     * Resets the fixed rows, refreshes the header from AppConfig and creates a new country row
     * seeded with the region CountryFilterActivity has saved, if any. mPage is set to 1 before
     * loadHot so the response passes the page check; the old country row stays in mDataList until
     * that page-1 response rebuilds it.
     */
    private void initData() {
        mTempDataList.clear();


        showGameList();


        dataCountrys = new HomeLiveDataBean();
        dataCountrys.setType(HomeLiveDataBean.Type.TypeCountry);
        if(null!=CountryFilterActivity.getSelectedLiveRegion())
        {
            dataCountrys.setCountryDataBeansSelected(CountryFilterActivity.getSelectedLiveRegion());
        }
        mTempDataList.add(dataCountrys);
        int page = 1; //默认进入列表刷新
        mPage = page;
        loadHot(page);
    }




    private void initHeader() {
        // Inflated with no parent because XRecyclerView takes it as a header view below.
        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_main_home_live_header, null);
        marqueeTextView = mHeaderView.findViewById(R.id.systemMsg);
        gameMore = mHeaderView.findViewById(R.id.more);

        mViewPager = mHeaderView.findViewById(R.id.banner_view);

        // Banner setup: indicator colors and radii, a page click handler, a 5000 ms auto-scroll
        // interval, and page margin and reveal width from dimension resources.
        mViewPager.setIndicatorSlideMode(4)
                .setIndicatorSliderColor(mContext.getResources().getColor(R.color.red_normal_color),mContext.getResources().getColor(R.color.red_checked_color))
                .setIndicatorSliderRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_5))
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // Tapping a side page first scrolls it to the center, then acts on that
                        // page's URL.
                        if (position != mViewPager.getCurrentItem()) {
                            mViewPager.setCurrentItem(position,true);
                        }
                        String url = mViewPager.getData().get(position).getUrl();
                        // An empty URL does nothing. A URL containing "http" opens a WebFragment
                        // dialog with language support disabled. A URL with the app scheme checked
                        // below opens YYKJActivity. Any other URL is ignored. The dialog path
                        // needs mContext to be a MainActivity.
                        if(!url.equals(""))
                        {
                            if(url.contains("http"))
                            {
                                WebFragment dialog = new WebFragment();
                                Bundle bundle=new Bundle();
                                bundle.putString("web_url",url);
                                bundle.putBoolean("web_LanguageSupportDisable",true);
                                dialog.setArguments(bundle);
                                if (mContext!=null) {
                                    dialog.show(((MainActivity) mContext).getSupportFragmentManager(), "WebFragment");
                                }
                            }else if(url.contains("fuckactivity://")){
                                YYKJActivity.forward(mContext);
                            }
                        }
                    }
                })
                .setAdapter(new ViewBindingSampleAdapter(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8)))
                .setInterval(5000)
                .setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15))
                .setRevealWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setPageStyle(8);

        // Horizontal strip of game entries; its adapter is set later in showGameList.
        gameRecyclerView = mHeaderView.findViewById(R.id.gameRecyclerView);
        gameRecyclerView.setHasFixedSize(true);
        gameRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

    }


    /**
     * The header must exist first, because addHeaderView and showGameList both use its views.
     */
    private void initView() {
        initHeader();

        mXRecyclerViewView = findViewById(R.id.mainRecyclerView);
        mAdapter = new HomeLiveAdapter2(mDataList, mContext);
        mAdapter.setOnItemClickListener(new HomeLiveAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(LiveBean bean,int position) {

                // Saves the country row's current selection as the watching region before opening
                // the stream. The "liveHome" key and bean.getPos() match the list loadHot stores
                // in LiveStorge, where pos is the bean's index.
                CountryFilterActivity.wachingLiveRegion = dataCountrys.getCountryDataBeansSelected();
                watchLive(bean,"liveHome",bean.getPos());
            }
        });
        mAdapter.setOnItemCountryClickListener(new HomeGameAdapter.OnItemCountryClickListener() {
            @Override
            public void onItemClick(CountryDataBean bean) {
                // Choosing a country sets it on the row and restarts paging from page 1.
                dataCountrys.setCountryDataBeansSelected(bean);
                mPage = 1;
                loadHot(1);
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
                // Passes the vertical scroll delta to MainActivity; mContext must be a
                // MainActivity.
                if (mContext != null) {
                    ((MainActivity) mContext).onScrolled(dy);
                }

            }
        });
        mXRecyclerViewView.setAdapter(mAdapter);
        mXRecyclerViewView.addHeaderView(mHeaderView);
        mXRecyclerViewView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));
        mXRecyclerViewView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));
        mXRecyclerViewView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mXRecyclerViewView.setRefreshProgressStyle(22);
        mXRecyclerViewView.setLoadingMoreProgressStyle(22);
        mXRecyclerViewView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // While either loaded flag is false, a pull rebuilds the header and country row
                // through initData; otherwise it only reloads page 1.
                if (!loadedAd | !loadedGameList) {
                    initData();
                } else {
                    mPage = 1;

                    loadHot(mPage);
                }


            }

            @Override
            public void onLoadMore() {
                // mPage is raised before the request; a failure or a non-zero code lowers it again
                // in the callbacks.
                loadHot(++mPage);
            }
        });



        // Four spans per line: live rows take 2, so two streams share a line, and every other row
        // type takes all 4. For example, the country row fills one line, and the next two live
        // rows sit side by side.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);


        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                HomeLiveDataBean ownData = null;

                ownData = mDataList.get(position);


                if(ownData.getType() == HomeLiveDataBean.Type.TypeTitle | ownData.getType() == HomeLiveDataBean.Type.TypeBanner | ownData.getType() == HomeLiveDataBean.Type.TypeSystemMsg | ownData.getType() == HomeLiveDataBean.Type.TypeGame | ownData.getType() == HomeLiveDataBean.Type.TypeCountry | ownData.getType() == HomeLiveDataBean.Type.TypeBannerSmall)
                {
                    return 4;
                }else if(ownData.getType() == HomeLiveDataBean.Type.TypeLive){
                    return 2;
                }else{
                    return 4;
                }
            }

        });


        mXRecyclerViewView.setLayoutManager(layoutManager);
    }



    /**
     * Requests one page of live streams for the selected country and merges the result into
     * mDataList. Page 1 replaces the list and inserts small ad rows; later pages append. Callbacks
     * end the refresh or load-more spinners and turn pull-to-refresh back on.
     */
    private void loadHot(int page) {
        List<AdConfigBean> config = AppConfig.getInstance().getAdAllConfig("game");

       // Once opened, an empty game config also starts checkDomains, which runs alongside this
       // request.
       if(isOpened && (config == null | (config != null && config.size() == 0)))
        {
            checkDomains();
        }

        // An empty grid gets the fixed rows at once, so the country row shows before the response
        // arrives.
        if (mDataList == null | mDataList.size()==0) {
            mDataList.clear();
            mDataList.addAll(mTempDataList);
            mAdapter.notifyDataSetChanged();
        }
        if (mXRecyclerViewView!=null) {
            // Pull-to-refresh stays off until a callback turns it back on, so a second pull cannot
            // overlap this request.
            mXRecyclerViewView.setPullRefreshEnabled(false);
        }
        // A first page ends any load-more spinner.
        if (mPage==1) {
            mXRecyclerViewView.loadMoreComplete();
        }


        // An empty code is sent when no region is selected yet.
        String dataCountryCode = "";
        if(dataCountrys.getCountryDataBeansSelected() !=null)
        {
            dataCountryCode = dataCountrys.getCountryDataBeansSelected().getCountryCode();
        }
        HttpUtil.getHot(page,dataCountryCode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A stale response, whose page no longer equals mPage, is ignored entirely and
                // leaves pull-to-refresh as it is.
                if (page != mPage) {
                    return;
                }
                if (code == 0) {

                    JSONObject object = JSON.parseObject((info[0]));



                    // The region the server reports becomes the selection, both globally in
                    // CountryFilterActivity and on the country row.
                    CountryDataBean liveRegion = JSON.parseObject(object.getString("live_current_region"), CountryDataBean.class);

                    CountryFilterActivity.setSelectedLiveRegion(liveRegion);
                    dataCountrys.setCountryDataBeansSelected(liveRegion);



                    List<CountryDataBean> s = JSON.parseArray(object.getString("live_support_regions"), CountryDataBean.class);

                    // The supported region list is replaced only when the response carries one;
                    // otherwise the previous list stays.
                    if (null != s) {
                        dataCountrys.setCountryDataBeans(new ArrayList<>(s));
                    }

                    List<LiveBean> list = null;
                    String LiveList = object.getString("list");

                    // Without a "list" key, the whole info[0] is read as one live object by
                    // wrapping it in brackets as a one-element array.
                    if(LiveList != null)
                    {
                       list = JSON.parseArray(LiveList, LiveBean.class);
                    }else{
                       list = JSON.parseArray(("["+info[0]+"]"), LiveBean.class);
                    }
                    if (list.size() > 0) {
                        // Page 1 rebuilds the grid from the fixed rows, re-enables load-more and
                        // clears the stored stream history, so positions restart at 0.
                        if (mPage == 1) {
                            mDataList.clear();

                            mDataList.addAll(mTempDataList);

                            mXRecyclerViewView.setNoMore(false);
                            LiveStorge.getInstance().remove("liveHome");
                        }
                        List<LiveBean> hiseList = LiveStorge.getInstance().get("liveHome");
                        if (hiseList == null) {
                            hiseList = new ArrayList<LiveBean>();
                        }
                        // Positions continue from the stored history, so each bean's pos equals
                        // its index in the saved "liveHome" list. If page 1 held 20 streams (pos 0
                        // to 19), page 2 starts at pos 20.
                        int pos = hiseList.size();
                        for (LiveBean bean : list) {


                            bean.setPos(pos);
                            bean.setPage(page);
                            Log.e("直播列表", String.format("主播：%s  页数:%s  位置：%s", bean.getUserNiceName(),bean.getPage(), bean.getPos()));

                            HomeLiveDataBean homeLiveDataBean = new HomeLiveDataBean();
                            homeLiveDataBean.setType(HomeLiveDataBean.Type.TypeLive);
                            homeLiveDataBean.setLive(bean);

                            mDataList.add(homeLiveDataBean);

                            pos++;
                        }
                        hiseList.addAll(list);
                        LiveStorge.getInstance().put("liveHome", hiseList);


                        if (mPage == 1) {

                            // Ad rows are added only on page 1. With more than 10 rows, position-6
                            // ads go in at index 11. Then, counting that insert, 22 or more rows
                            // put position-7 ads at index 22. Example: country row plus 20 streams
                            // gives 21 rows; the first insert makes 22, so the second lands at
                            // index 22, the end. With 9 streams (10 rows), neither is added.
                            if(mDataList.size() > 10)
                            {

                                ArrayList<AdBean> arrId = new ArrayList<AdBean>(AppConfig.getInstance().getAdListByPos(6));

                                if(arrId.size() > 0)
                                {

                                    HomeLiveDataBean bannerSmall = new HomeLiveDataBean();
                                    bannerSmall.setType(HomeLiveDataBean.Type.TypeBannerSmall);
                                    bannerSmall.setBannerImages(arrId);
                                    mDataList.add(11,bannerSmall);
                                }
                            }

                            if(mDataList.size() >= 22)
                            {

                                ArrayList<AdBean> arrId = new ArrayList<AdBean>(AppConfig.getInstance().getAdListByPos(7));

                                if(arrId.size() > 0)
                                {
                                    HomeLiveDataBean bannerSmall = new HomeLiveDataBean();
                                    bannerSmall.setType(HomeLiveDataBean.Type.TypeBannerSmall);
                                    bannerSmall.setBannerImages(arrId);
                                    mDataList.add(22,bannerSmall);
                                }

                            }


                            mXRecyclerViewView.refreshComplete();
                        } else {
                            mXRecyclerViewView.loadMoreComplete();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page stops the refresh spinner on page 1, and on later pages
                        // marks the list as having no more data.
                        if (mPage == 1) {
                            mXRecyclerViewView.refreshComplete();
                        }
                        if(mPage > 1)
                        {
                            mXRecyclerViewView.setNoMore(true);
                        }
                    }
                } else {
                    // A non-zero code ends the spinners and rolls back a load-more page; the list
                    // is left as it was.
                    if (mPage == 1) {
                        mXRecyclerViewView.refreshComplete();
                    } else {
                        mXRecyclerViewView.loadMoreComplete();
                        mPage--;
                    }
                }
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }

            @Override
            public void onError() {
                super.onError();
                if (page != mPage) {
                    return;
                }
                if (mPage == 1) {
                    mXRecyclerViewView.refreshComplete();

                    // A failed page 1 also retries config through checkDomains when the game
                    // config was empty at request time; config is the value read when loadHot
                    // began.
                    if(isOpened && (config == null | (config != null && config.size() == 0)))
                    {
                        checkDomains();
                    }
                } else {
                    mXRecyclerViewView.loadMoreComplete();
                    mPage--;
                }
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }
        });
    }



    /**
     * 设置游戏 和系统公告
     */
    private void showGameList(){

        // The banner shows the position-2 ads, or is hidden when there are none.
        List<AdBean> loadAdList = AppConfig.getInstance().getAdListByPos(2);

        if(loadAdList!= null && loadAdList.size()>0)
        {
            mViewPager.setVisibility(View.VISIBLE);
            mViewPager.create(loadAdList);
        }else{
            mViewPager.setVisibility(View.GONE);
        }



        List<AdConfigBean> arr = AppConfig.getInstance().getAdAllConfig("game");
        // The game strip and its "more" link are set only when a game config exists; otherwise the
        // previous adapter and link state stay as they are.
        if(arr!=null && arr.size() > 0)
        {
            GameAdapter mGameAdapter = new GameAdapter(mContext,arr);
            mGameAdapter.setmOnGameKindClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String bean, int position) {

                    Class LotteryActivityClass = LotteryActivity.class;
                    boolean forwards = false;
                    // Each of the five listed codes opens its own CenterLotteryActivity with the
                    // code passed as "lottery_type"; any other code shows a no-data toast instead.
                    switch (bean){
                        case "26":
                            LotteryActivityClass = CenterLotteryActivity1.class;
                            forwards = true;
                            break;
                        case "28":
                            LotteryActivityClass = CenterLotteryActivity2.class;
                            forwards = true;
                            break;
                        case "31":
                            LotteryActivityClass = CenterLotteryActivity3.class;
                            forwards = true;
                            break;
                        case "29":
                            LotteryActivityClass = CenterLotteryActivity4.class;
                            forwards = true;
                            break;
                        case "30":
                            LotteryActivityClass = CenterLotteryActivity5.class;
                            forwards = true;
                            break;
                    }

                    if(forwards)
                    {
                        Intent intent = new Intent(mContext, LotteryActivityClass);
                        intent.putExtra("lottery_type",bean);
                        mContext.startActivity(intent);
                    }

                    if(!forwards)
                    {
                        ToastUtils.show(WordUtil.getString(R.string.no_data));
                    }
                }
            });
            gameRecyclerView.setAdapter(mGameAdapter);
            gameMore.setVisibility(View.VISIBLE);
            gameMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks MainActivity to switch to the game page; mContext must be a
                    // MainActivity.
                    if (mContext !=null) {
                        ((MainActivity) mContext).switchGamePager();
                    }
                }
            });
        }

        List<String> systemMsg = AppConfig.getInstance().getSystemMsg();

        // With no messages, the notice is hidden and the method returns early, leaving any earlier
        // click listener in place.
        if(systemMsg == null || (systemMsg.size() == 0))
        {
            marqueeTextView.setVisibility(View.GONE);
            return;
        }

        // Each message is prefixed with a newline, so the text begins with a line break; the same
        // text is shown in full in a TipDialog2 on tap.
        StringBuilder builder = new StringBuilder();
        for (String s:systemMsg) {
            builder.append("\n").append(s);
        }

        marqueeTextView.setText(builder.toString());
        marqueeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The OK callback adds no action of its own.
                new TipDialog2(mContext,WordUtil.getString(R.string.publictool_notice),builder.toString()).setTipOnClickListener(new TipDialog2.OnTipOnClickListener() {
                    @Override
                    public void OkOnClick() {

                    }
                }).show();
            }
        });
        marqueeTextView.setFocusable(true);
    }


    @Override
    public void loadData() {
        // Uses the parent's refresh view when there is one; otherwise it checks for missing ads
        // and game config. isOpened is set only after this call, so on the first call in the
        // process checkDomains returns without any request.
        if (mRefreshView!=null) {

                mRefreshView.initData();
        }else{
            checkDomains();
        }

        isOpened = true;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_live;
    }
    @Override
    public void init() {
        // The lists are created before initView because the adapter is built around mDataList. The
        // EventBus registration lets onEventMain receive country changes. mPage starts at 0 until
        // initData sets it to 1.
        super.init();
        GrowingIO.getInstance().track("loginSuccess_var");
        EventBus.getDefault().register(this);
        mDataList = new ArrayList<>();
        mTempDataList = new ArrayList<>();
        mPage = 0;
        initView();
        initData();
    }

    @Override
    public void removeTopView() {
        super.removeTopView();
    }

    /**
     * 设置完属地之后，刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(CountryFilterActivity.FirstEvent event) {

        // Runs on the main thread after a region is chosen: it copies the saved region onto the
        // country row and restarts paging from page 1.
        event.getMessgae();
        Log.e("", "onEventMain: "+event.getMessgae());
        //刷新列表
        if(dataCountrys !=null)
        {
            dataCountrys.setCountryDataBeansSelected(CountryFilterActivity.getSelectedLiveRegion());
        }
        mPage = 1;
        loadHot(mPage);
    }

}
