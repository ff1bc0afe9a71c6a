/*
 * Shows one of two record lists in a pull-to-refresh XRecyclerView. A boolean extra passed through
 * forward picks the list: past draw records, fetched page by page, or the current round's bets,
 * fetched in one request. main reads the flag, sets the title and column headers, attaches the
 * adapter to the shared mDataList and starts the first load. The loading listener then sets page
 * before each call to getRecordData, whose fastjson-parsed FuckGirlBean items replace or extend
 * mDataList before notifyDataSetChanged. On failure, onRecordFailed closes whichever loading state
 * is open and steps page back.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.YYKJAdapter;
import com.albetix.phone.bean.FuckGirlBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class YYKJHistoryActivity extends AbsActivity {

    private TextView titleView;
    private TextView menuTitle1;
    private TextView menuTitle2;
    private TextView menuTitle3;
    private TextView menuTitle4;
    private ArrayList<FuckGirlBean> mDataList;
    private ImageView no_dataImg;
    private XRecyclerView recyclerView;
    /**
     * Read once from the intent in main. True selects the past-records mode, which is paged and
     * shows four columns; false selects the current-bets mode, a single request with the fourth
     * column hidden.
     */
    private Boolean isLastRecord;
    /**
     * 1-based page number for the past-records request. onRefresh resets it to 1, onLoadMore
     * increments it before requesting, and onRecordFailed decrements it after a failed later page,
     * so a retry asks for the same page again.
     */
    private int page = 1;
    private YYKJAdapter adapter;

    /**
     * Stores the mode under the "isLastRecord" extra, which main reads back.
     */
    public static void forward(Context context, boolean isLastRecord) {
        Intent intent = new Intent(context, YYKJHistoryActivity.class);
        intent.putExtra("isLastRecord", isLastRecord);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yykj_history;
    }

    @Override
    protected void main() {
        mDataList = new ArrayList<>();

        no_dataImg = findViewById(R.id.no_data);
        titleView = findViewById(R.id.titleView);
        menuTitle1 = findViewById(R.id.menuTitle1);
        menuTitle2 = findViewById(R.id.menuTitle2);
        menuTitle3 = findViewById(R.id.menuTitle3);
        menuTitle4 = findViewById(R.id.menuTitle4);
        recyclerView = findViewById(R.id.recyclerView);

        // A missing extra falls back to false, the current-bets mode.
        isLastRecord = getIntent().getBooleanExtra("isLastRecord", false);

        if (isLastRecord) {
            menuTitle1.setText("期数");
            menuTitle2.setText("开奖时间");
            menuTitle3.setText("中奖用户");
            menuTitle4.setVisibility(View.VISIBLE);
            titleView.setText("往期记录");
        } else {
            menuTitle1.setText("投注用户");
            menuTitle2.setText("投注时间");
            // The bet column header appends the coin name from AppConfig.
            menuTitle3.setText("投注"+ AppConfig.getInstance().getCoinName());
            menuTitle4.setVisibility(View.GONE);
            titleView.setText("本期投注记录");
        }

        // The adapter holds the same list instance that getRecordData clears and fills in place,
        // so a notifyDataSetChanged after each response is enough to redraw.
        adapter = new YYKJAdapter(mDataList, isLastRecord, mContext);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));
        recyclerView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        // Refresh always restarts at page 1, while load-more advances page before requesting. The
        // current-bets request does not send page, so in that mode the page value only decides
        // which completion call is made.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getRecordData();
            }

            @Override
            public void onLoadMore() {
                page++;
                getRecordData();
            }
        });
        // The first load runs with page 1, before any pull gesture.
        getRecordData();
        // The current bets arrive in a single response, so the footer is put into its no-more
        // state right away.
        if (!isLastRecord) {
            recyclerView.setNoMore(true);
        }
    }

    private void getRecordData() {
        if (isLastRecord) {
            HttpUtil.getFuckActivityOpenRecord(page, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        try {
                            List<FuckGirlBean> totalList = JSON.parseArray(info[0], FuckGirlBean.class);
                            // Page 1 replaces the list and re-enables load-more, and later pages
                            // are appended. A later page with fewer than 40 items marks the end:
                            // for example, 25 items on page 3 sets no-more, while exactly 40
                            // leaves load-more on.
                            if (page == 1) {
                                mDataList.clear();
                                for (int i = 0; i < totalList.size(); i++) {
                                    mDataList.add(totalList.get(i));
                                }
                                recyclerView.setNoMore(false);
                            } else {
                                for (int i = 0; i < totalList.size(); i++) {
                                    mDataList.add(totalList.get(i));
                                }
                                if (totalList.size() < 40) {
                                    recyclerView.setNoMore(true);
                                }
                            }

                            // The empty-state image is judged only on page 1. An appended page
                            // always hides it, even when that page came back empty.
                            if (page == 1) {
                                if (null == totalList || totalList.size() <= 0) {
                                    no_dataImg.setVisibility(View.VISIBLE);
                                } else {
                                    no_dataImg.setVisibility(View.GONE);
                                }
                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                                no_dataImg.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            no_dataImg.setVisibility(View.VISIBLE);
                            onRecordFailed();
                        }
                    } else {
                        no_dataImg.setVisibility(View.VISIBLE);
                        ToastUtils.show(msg);
                        onRecordFailed();
                    }
                }
            });
        } else {
            // Current-bets path: every success clears mDataList and replaces it with the whole
            // response.
            HttpUtil.getFuckActivityBetInfo(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        try {
                            List<FuckGirlBean> totalList = JSON.parseArray(info[0], FuckGirlBean.class);
                            mDataList.clear();
                            for (int i = 0; i < totalList.size(); i++) {
                                mDataList.add(totalList.get(i));
                            }

                            // If load-more had advanced page, the load-more state is closed
                            // instead of the refresh state.
                            if (page == 1) {
                                if (null == totalList || totalList.size() <= 0) {
                                    no_dataImg.setVisibility(View.VISIBLE);
                                } else {
                                    no_dataImg.setVisibility(View.GONE);
                                }
                                recyclerView.refreshComplete();
                            } else {
                                recyclerView.loadMoreComplete();
                                no_dataImg.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            no_dataImg.setVisibility(View.VISIBLE);
                            onRecordFailed();
                        }
                    } else {
                        no_dataImg.setVisibility(View.VISIBLE);
                        ToastUtils.show(msg);
                        onRecordFailed();
                    }
                }
            });
        }
    }

    /**
     * Ends whichever loading state is active. For a later page it also decrements page, so the
     * next pull asks again for the page that failed: if page 3 fails, page goes back to 2, and the
     * next load-more requests 3 again.
     */
    private void onRecordFailed() {
        if (page == 1) {
            recyclerView.refreshComplete();
        } else {
            page--;
            recyclerView.loadMoreComplete();
        }
    }
}
