/*
 * Shows a lottery profit ranking for the period in mType, which defaults to DAY, in a RefreshView
 * list. The DataHelper supplies the lazily created adapter, a loader that requests page p from
 * HttpUtil.lotteryProfitRankList, a parser that turns the response into ListBean rows, and a rule
 * that turns load-more off after a short page. The lifecycle listener cancels the request by its
 * tag on onDestroy.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.adapter.MainRankListAdapter;
import com.albetix.phone.adapter.RefreshAdapter;
import com.albetix.phone.bean.ListBean;
import com.albetix.phone.custom.RefreshView;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.LifeCycleAdapter;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.L;

import java.util.Arrays;
import java.util.List;

public class MainHomeRankViewHolder extends AbsMainChildTopViewHolder implements OnItemClickListener<ListBean> {
    /**
     * Period values passed as the first argument of lotteryProfitRankList.
     */
    public static final String TOTAL = "total";
    public static final String YESTERDAY = "yesterday";
    public static final String DAY = "day";
    public static final String WEEK = "week";
    public static final String MONTH = "month";

    protected MainRankListAdapter mAdapter;
    protected String mType = DAY;

    public MainHomeRankViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_home_ranks;
    }


    @Override
    public void init() {
        super.init();
        mRefreshView = (RefreshView) findViewById(R.id.refreshView);
        mRefreshView.setNoDataLayoutId(R.layout.view_no_data_list);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new RefreshView.DataHelper<ListBean>() {
            @Override
            public RefreshAdapter<ListBean> getAdapter() {
                if (mAdapter == null) {
                    mAdapter = new MainRankListAdapter(mContext, 1);
                    mAdapter.setOnItemClickListener(MainHomeRankViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                HttpUtil.lotteryProfitRankList(mType, p, callback);
            }

            @Override
            public List<ListBean> processData(String[] info) {
                // Arrays.toString joins the strings as [a, b], so when each element is one JSON
                // object the result is a JSON array: elements {"id":1} and {"id":2} become
                // [{"id":1}, {"id":2}].
                return JSON.parseArray(Arrays.toString(info), ListBean.class);
            }

            @Override
            public void onRefresh(List<ListBean> list) {

            }

            @Override
            public void onNoData(boolean showNoData) {

            }

            @Override
            public void onLoadDataCompleted(int size) {
                // A page with fewer than 50 rows is treated as the last: 37 rows turns load-more
                // off, while exactly 50 keeps it on.
                if (size < 50) {
                    mRefreshView.setLoadMoreEnable(false);
                } else {
                    mRefreshView.setLoadMoreEnable(true);
                }
            }
        });
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                L.e("main----MainListProfitViewHolder-------LifeCycle---->onDestroy");
                // Cancels the ranking request by the tag lotteryProfitRankList when the view is
                // destroyed.
                HttpUtil.cancel("lotteryProfitRankList");
            }
        };
    }

    @Override
    public void loadData() {
        // Only the first call loads; later calls return while isFirstLoadData() is false.
        if (!isFirstLoadData()) {
            return;
        }
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }


    @Override
    public void onItemClick(ListBean bean, int position) {

    }
}
