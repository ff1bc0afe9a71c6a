/*
 * Builds a home tab showing the user's followed streams above a grid of recommended live streams,
 * in a pull-to-refresh list. init builds the view, then initData fetches followed entries into a
 * staging list. Either callback of that fetch calls initLive, which appends the hot-recommend
 * title and calls loadHot for page 1. loadHot's callback puts the staging rows plus the hot rows
 * into the adapter's list. Hot streams are also stored in the LiveStorge cache under "liveFollow",
 * and each stream's position indexes that cache, which is what a click passes to watchLive.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.adapter.HomeFollowAdapter;
import com.albetix.phone.bean.HomeFollowDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.LiveStorge;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class MainHomeFollowViewHolder extends AbsMainChildTopViewHolder {
    private XRecyclerView mXRecyclerViewView;
    private HomeFollowAdapter mAdapter;
    private int mPage;
    /**
     * Rows the adapter displays; the same list instance is handed to the adapter, so it is changed
     * in place and followed by notifyDataSetChanged.
     */
    private ArrayList<HomeFollowDataBean> mDataList;
    /**
     * Staging rows (follow title, followed or no-data rows, hot title) built before the hot fetch
     * and copied to the front of mDataList.
     */
    private ArrayList<HomeFollowDataBean> mTempDataList;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the followed fetch returned at least one entry; nothing here clears it again.
     */
    private boolean loadedFollow = false;
    public MainHomeFollowViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_live2;
    }

    @Override
    public void init() {
        super.init();
        mDataList = new ArrayList<>();
        mTempDataList = new ArrayList<>();
        mPage = 0;
        // initView must run first because the callbacks started by initData use mAdapter and
        // mXRecyclerViewView.
        initView();
        initData();
    }

    private  void initData()
    {
        // Cleared so a pull refresh rebuilds the header rows instead of appending a second copy.
        mTempDataList.clear();
        // 我关注的
        HomeFollowDataBean follow= new HomeFollowDataBean();
        follow.setType(HomeFollowDataBean.Type.TypeTitle);
        follow.setTitle(WordUtil.getString(R.string.follow_my_follow));
        mTempDataList.add(follow);
        HttpUtil.getFollow(1, new HttpCallback() {

            @Override
            public void onError() {
                super.onError();
                // A failed followed fetch still continues into the hot list, leaving only the
                // follow title staged.
                initLive();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // When info is null or empty, only the title stays staged, with no no-data row.
                if (info != null && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    List<LiveBean> list = JSON.parseArray(obj.getString("list"), LiveBean.class);
                    if(list != null && list.size()>0){
                        for (LiveBean bean:list) {
                            HomeFollowDataBean follow = new HomeFollowDataBean();
                            follow.setType(HomeFollowDataBean.Type.TypeFollow);
                            follow.setFollow(bean);
                            mTempDataList.add(follow);
                        }
                        loadedFollow = true;
                    } else {
                        HomeFollowDataBean data = new HomeFollowDataBean();
                        data.setType(HomeFollowDataBean.Type.TypeNoData);
                        mTempDataList.add(data);
                    }
                }
                initLive();
            }
        });
    }

    // 直播
    private void initLive(){
        HomeFollowDataBean live= new HomeFollowDataBean();
        live.setType(HomeFollowDataBean.Type.TypeTitle);
        live.setTitle(WordUtil.getString(R.string.MainHomeFollowViewHolder_live_hot_recommend));
        mTempDataList.add(live);
        // Resetting to 0 makes the pre-increment pass 1, which loadHot treats as a first page that
        // replaces all rows and clears the cache.
        mPage = 0;
        loadHot(++mPage); // 直播数据源;
    }

    private void initView() {
        mXRecyclerViewView = (XRecyclerView) findViewById(R.id.mainRecyclerView);
        mAdapter = new HomeFollowAdapter(mDataList, mContext);
        mAdapter.setOnItemClickListener((bean, position) -> {
            // The stored position indexes the "liveFollow" cache filled in loadHot, so watchLive
            // gets the cache key together with that index.
            watchLive(bean,"liveFollow",bean.getPos());// 关注列表
        });
        mXRecyclerViewView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Assumes the holder was created with a MainActivity as its context; the vertical
                // scroll delta is forwarded there.
                if(mContext!=null)
                    ((MainActivity)mContext).onScrolled(dy);
            }
        });
        mXRecyclerViewView.setAdapter(mAdapter);
        // 底部加载更多
        mXRecyclerViewView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));
        mXRecyclerViewView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));
        //下拉刷新时间跟着更改
        mXRecyclerViewView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mXRecyclerViewView.setRefreshProgressStyle(22);
        mXRecyclerViewView.setLoadingMoreProgressStyle(22);
        mXRecyclerViewView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh reruns the full chain: followed fetch, then hot page 1.
                initData();

            }

            @Override
            public void onLoadMore() {
                // Load-more requests no further page; it ends the loading state and shows the
                // no-more hint, so only page 1 is ever requested.
                mXRecyclerViewView.refreshComplete();
                mXRecyclerViewView.setNoMore(true);
            }
        });
        // Four columns: titles span all 4, follow and live cells span 2, so two cards share a row.
        GridLayoutManager glm=new GridLayoutManager(mContext,4);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                HomeFollowDataBean bean = mDataList.get(position);
                if(bean.getType()== HomeFollowDataBean.Type.TypeTitle){
                    return 4;
                } else  if (bean.getType()== HomeFollowDataBean.Type.TypeFollow
                        ||bean.getType()== HomeFollowDataBean.Type.TypeLive
                ){
                    return 2;
                }

                // Any other type, such as the no-data row, also takes the full width.
                return 4;
            }
        });
        mXRecyclerViewView.setLayoutManager(glm);
    }

    //加载热门主播
    private void loadHot(int page) {
        // Only on the first load are the staged header rows shown at once; on a refresh the old
        // rows stay until the hot fetch succeeds.
        if(mDataList==null ||mDataList.size() ==0){
            mDataList.clear();
            mDataList.addAll(mTempDataList);
            mAdapter.notifyDataSetChanged();
        }

        // Pull refresh is disabled while the request runs and is re-enabled in both callbacks, so
        // refreshes cannot overlap.
        if(mXRecyclerViewView!=null)
            mXRecyclerViewView.setPullRefreshEnabled(false);

        // On page 1 any pending load-more state is ended before the new request.
        if(mPage ==1)
        {
            mXRecyclerViewView.loadMoreComplete();
        }
        HttpUtil.getHot(page, CountryFilterActivity.getBetterRegion(), new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                if (mPage == 1) {
                    mXRecyclerViewView.refreshComplete();
                } else {
                    mXRecyclerViewView.loadMoreComplete();
                }
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    String json = info[0];
                    JSONObject obj = JSON.parseObject(json);
                    List<LiveBean> list = null;
                    String listString = obj.getString("list");
                    if (listString != null) {
                        list = JSON.parseArray(listString, LiveBean.class);
                    } else {
                        // Without a "list" key the whole payload is read as one stream object by
                        // wrapping it in brackets.
                        list = JSON.parseArray("[" + info[0] + "]", LiveBean.class);
                    }
                    if (list.size() > 0) {
                            if (mPage == 1) {
                                // Page 1 replaces every row and drops the cached streams, so
                                // positions restart at 0.
                                mDataList.clear();
                                LiveStorge.getInstance().remove("liveFollow");
                                mDataList.addAll(mTempDataList);
                                mXRecyclerViewView.setNoMore(false);
                            }

                            List<LiveBean> lives = LiveStorge.getInstance().get("liveFollow");
                            if(lives==null) lives = new ArrayList<>();
                            // Positions continue from the cache size: with 3 cached streams and 2
                            // new ones, the new streams get positions 3 and 4.
                            int size = lives.size();
                            for (int i = 0, n = list.size(); i < n; i++) {
                                LiveBean item = list.get(i);
                                item.setPos(size);
                                item.setPage(page);
                                Log.e("直播列表", String.format("主播：%s  页数:%s  位置：%s", item.getUserNiceName(), item.getPage(), item.getPos()));
                                HomeFollowDataBean live = new HomeFollowDataBean();
                                live.setType(HomeFollowDataBean.Type.TypeLive);
                                live.setLive(item);
                                mDataList.add(live);
                                size = size + 1;
                            }
                            // The cache grows in the same order as the rows, so each stream's
                            // position stays a valid index into it.
                            lives.addAll(list);
                            LiveStorge.getInstance().put("liveFollow", lives);

                        if (mPage == 1) {
                            mXRecyclerViewView.refreshComplete();
                        } else {
                            mXRecyclerViewView.loadMoreComplete();
                        }
                        mAdapter.notifyDataSetChanged();

                    }else{
                        // An empty result leaves the displayed rows unchanged; on later pages it
                        // also shows the no-more hint.
                        if (mPage == 1) {
                            mXRecyclerViewView.refreshComplete();
                        }
                        if(mPage>1){
                            mXRecyclerViewView.setNoMore(true);
                        }
                    }
                } else if (mPage == 1) {
                    mXRecyclerViewView.refreshComplete();

                } else {
                    mXRecyclerViewView.loadMoreComplete();
                }
                mXRecyclerViewView.setPullRefreshEnabled(true);
            }
        });
    }
}
