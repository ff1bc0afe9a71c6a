/*
 * Lists the user's bill entries for one chosen day, switching between income and expense records,
 * and shows that day's total under the title. The shared calendar holds the selected day at
 * midnight, and together with isIncome and pageNum it drives every call to getDataRequest. The
 * title dialog, the date picker, pull-to-refresh and load-more each adjust that state and then
 * request again. Results accumulate in mDataList, which the adapter renders, and pageNum moves
 * forward only after a page with rows arrives.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.BillAdapter;
import com.albetix.phone.bean.BillBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BillActivity extends AbsActivity {


    private XRecyclerView cffrecyclerView;
    private BillAdapter mAdapter;
    private ArrayList<BillBean> mDataList = new ArrayList<>();
    private TextView mtitleView,mSubTitleView,mDateView;
    /**
     * Holds the selected day, kept at local midnight so it can bound a one-day query.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * False selects expense records and true selects income records; the flag picks both the
     * request type and which total the subtitle shows.
     */
    private boolean isIncome=false;
    /**
     * The 1-based page to fetch next. It resets to 1 whenever the query changes and advances only
     * after a non-empty page.
     */
    private int pageNum=1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected void main() {
        // Truncating today to midnight makes the first query cover the whole current day, not just
        // the time since the screen opened.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        mtitleView = (TextView) findViewById(R.id.titleView);
        mSubTitleView = (TextView) findViewById(R.id.subTitleView);
        mDateView =  findViewById(R.id.dateView);
        cffrecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);

        String dateStr = new SimpleDateFormat(WordUtil.getString(R.string.BillActivity_dateFormat)).format(new Date(System.currentTimeMillis()));
        mDateView.setText(dateStr);

        mDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePick();
            }
        });

        mtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SparseArray<String> array = new SparseArray<>();
                // The dialog offers a single entry naming the other mode, so choosing it always
                // flips between statement and income details and restarts from page 1.
                array.put(0, WordUtil.getString(isIncome? R.string.BillActivity_statement : R.string.BillActivity_income_details));
                DialogUitl.showStringArrayDialog(BillActivity.this, array, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int position) {
                        isIncome=!isIncome;
                        mtitleView.setText(WordUtil.getString(isIncome?R.string.BillActivity_income_details:R.string.BillActivity_statement));
                        pageNum=1;
                        getDataRequest();
                    }
                });
            }
        });
        mAdapter = new BillAdapter(mDataList, mContext);
        cffrecyclerView.setAdapter(mAdapter);
        cffrecyclerView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));
        cffrecyclerView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));
        cffrecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        cffrecyclerView.setRefreshProgressStyle(22);
        cffrecyclerView.setLoadingMoreProgressStyle(22);
        cffrecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging from the first page. Load-more reuses pageNum, which
                // already points past the last loaded page.
                pageNum = 1;
                getDataRequest();
            }

            @Override
            public void onLoadMore() {
                getDataRequest();
            }
        });

        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        cffrecyclerView.setLayoutManager(manager);


        getDataRequest();
    }
    private void getDataRequest() {
        // The range is the selected day in Unix seconds. For a midnight of 1700000000 seconds,
        // startTime is "1700000000" and endTime adds 86400 to give "1700086400".
        String endTime=String.valueOf(calendar.getTimeInMillis()/1000+24*3600);
        String startTime=String.valueOf(calendar.getTimeInMillis()/1000);
        HttpUtil.getBillHistory(pageNum,isIncome?"income":"expend", startTime, endTime,  new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // A successful first page clears the old rows and re-enables load-more before
                    // the new rows are added.
                    if(pageNum==1){
                        cffrecyclerView.setNoMore(false);
                        mDataList.clear();
                    }
                    // The first element of info is a JSON object carrying income_total,
                    // expend_total and the list array. Only the total that matches the current
                    // mode is shown.
                    JSONObject obj = JSON.parseObject(info[0]);
                    String incomeTotal = obj.getDouble("income_total").toString();
                    String expendTotal = obj.getDouble("expend_total").toString();
                    String sub=isIncome?
                            WordUtil.getString(R.string.BillActivity_income_today)+incomeTotal+ AppConfig.getInstance().getCoinName():
                            WordUtil.getString(R.string.BillActivity_consume_today)+expendTotal+ AppConfig.getInstance().getCoinName();
                    mSubTitleView.setText(sub);
                    List<BillBean> list = JSON.parseArray(obj.getString("list"),BillBean.class);
                    if (list != null && list.size() > 0) {
                        mDataList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        if(pageNum==1){
                            // A first page shorter than 10 rows is taken as the whole result, so
                            // load-more is turned off at once. For example, 7 rows end paging,
                            // while 10 rows allow a second request.
                            if(list.size()<10){
                                cffrecyclerView.setNoMore(true);
                            }
                            cffrecyclerView.refreshComplete();
                        }else{
                            cffrecyclerView.loadMoreComplete();
                        }
                        pageNum++;
                    } else {
                        // An empty first page empties the list. An empty later page ends paging
                        // and keeps the rows already shown.
                        if(pageNum==1){
                            mDataList.clear();
                            cffrecyclerView.setNoMore(false);
                            cffrecyclerView.refreshComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                        if(pageNum>1){
                            cffrecyclerView.setNoMore(true);
                        }
                    }
                }
                else{
                    // A non-zero code is handled the same way as an empty page.
                    if(pageNum==1){
                        mDataList.clear();
                        cffrecyclerView.setNoMore(false);
                        cffrecyclerView.refreshComplete();
                        mAdapter.notifyDataSetChanged();
                    }
                    if(pageNum>1){
                        cffrecyclerView.setNoMore(true);
                    }
                }
            }


            @Override
            public void onError() {
                // Network failures follow the same rule, so a failed load-more stops further
                // paging while pageNum stays on the page that failed.
                if(pageNum==1){
                    mDataList.clear();
                    cffrecyclerView.setNoMore(false);
                    cffrecyclerView.refreshComplete();
                    mAdapter.notifyDataSetChanged();
                }
                if(pageNum>1){
                    cffrecyclerView.setNoMore(true);
                }
            }
        });
    }
    private void showDatePick(){
        final Dialog dialog = new Dialog(this,R.style.dialog);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DatePicker datePicker=dialog.findViewById(R.id.datePicker);
        // The picker allows only the last seven days, counted back from the current moment.
        datePicker.setMinDate(System.currentTimeMillis()- 1000L *24*3600*7);
        datePicker.setMaxDate(System.currentTimeMillis());
        // Edits go to a copy, so cancelling leaves the selected day unchanged. The copy keeps the
        // midnight time fields, so setting year, month and day still yields a midnight.
        final Calendar picked = (Calendar) calendar.clone();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                picked.set(year, monthOfYear, dayOfMonth);
            }
        });

        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v.getId()==R.id.btn_confirm){
                    // A date later than now is rejected with a toast. Today's midnight passes,
                    // because it is never after the current time.
                    if(picked.getTime().getTime()>new Date().getTime()){
                        ToastUtils.show(WordUtil.getString(R.string.BillActivity_edit_profile_right_date));
                    }else{
                        // Confirming copies the pick into the shared calendar, relabels the date
                        // and reloads from page 1.
                        calendar.setTimeInMillis(picked.getTimeInMillis());
                        String dateStr= DateFormat.format(WordUtil.getString(R.string.BillActivity_dateFormat),calendar).toString();
                        mDateView.setText(dateStr);
                        dialog.dismiss();
                        pageNum=1;
                        getDataRequest();
                    }
                }
                else{
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                }
            }
        };
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(listener);

        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
