/*
 * Shows a bottom-anchored dialog listing the user's bet records, filtered by lottery type, bet
 * status and a date range, with totals for stake, profit and their difference. Any change to a
 * filter or the range resets the list and calls loadData(1), which asks HttpUtil.getBetList2 for
 * page 1; scrolling to the end asks for later pages, which are appended to mList1. The first
 * successful response also builds the type and status option lists, each with a synthetic "all"
 * entry at index 0. The two filter checkboxes open a shared single-choice dialog, and that
 * dialog's dismissal unchecks whichever box opened it.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.adapter.BetRecordAdapter;
import com.albetix.phone.adapter.SingleCheckAdapter;
import com.albetix.phone.activity.BetDetailActivity;
import com.albetix.phone.bean.BetRecordBean;
import com.albetix.phone.bean.LotteryInfoBean;
import com.albetix.phone.bean.LotteryRecordPageBean;
import com.albetix.phone.bean.LotteryStatusInfoBean;
import com.albetix.phone.custom.EndLessOnScrollListener;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 我的下注
 */
public class MyBetFragment extends AbsDialogFragment {

    private View loBack;
    private TextView tvBottomBet;
    private TextView tvBottomProfit;
    private TextView tvBottomDifference;
    private View layout_swipe_refresh;
    private View emptyView;
    private TextView tvRefresh;
    /**
     * Its spinner is started by the refresh paths and stopped by both loadData callbacks.
     */
    private SwipeRefreshLayout mRefreshLayout;//这个是下拉刷新用的
    private RecyclerView mRecyclerView;//下注记录列表
    private BetRecordAdapter mAdapter;
    /**
     * Holds every page loaded since the last page-1 request; the adapter is given this same list,
     * so a click position indexes it directly.
     */
    private List<BetRecordBean> mList1;
    /**
     * Default type id, the same id as the synthetic "all types" entry added at index 0 of
     * mTypeList.
     */
    private String mType = "0";
    /**
     * Default status id, the same id as the synthetic "all statuses" entry added at index 0 of
     * mStatusList.
     */
    private String mStatus = "-1";
    private TextView tvTime;
    private CheckBox cbType, cbStatus;
    /**
     * Null until the first successful response, so checking cbType before then opens no dialog.
     */
    private List<LotteryInfoBean> mTypeList;
    private List<LotteryStatusInfoBean> mStatusList;
    /**
     * Index into mTypeList of the chosen type; 0 is the synthetic "all" entry. Used to preselect
     * the choice when the dialog reopens.
     */
    private int typePosition = 0;
    private int statusPosition = 0;
    /**
     * Kept so loadData can reset the paging state whenever page 1 is requested.
     */
    private EndLessOnScrollListener mScrollListener;
    /**
     * Query range start; onActivityCreated moves it back to local midnight of today.
     */
    final Calendar cStart = Calendar.getInstance();
    /**
     * Query range end; it starts at the current moment, not at the end of the day, until a range
     * is confirmed in the date picker.
     */
    final Calendar cEnd = Calendar.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_mybet;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mList1 = new ArrayList<>();
        loBack = mRootView.findViewById(R.id.loBack);
        layout_swipe_refresh = mRootView.findViewById(R.id.layout_swipe_refresh);
        emptyView = mRootView.findViewById(R.id.emptyView);
        tvRefresh = (TextView) mRootView.findViewById(R.id.tvRefresh);
        tvTime = (TextView) mRootView.findViewById(R.id.tvTime);
        tvBottomBet = (TextView) mRootView.findViewById(R.id.tvBottomBet);
        tvBottomProfit = (TextView) mRootView.findViewById(R.id.tvBottomProfit);
        tvBottomDifference = (TextView) mRootView.findViewById(R.id.tvBottomDifference);

        // Only cStart is truncated to midnight, so the first query covers today from 00:00 up to
        // now.
        Date date = new Date(getZeroClockTimestamp(cStart.getTime().getTime()));
        //按天
        cStart.setTime(date);
        String timeStr1 = DateFormat.format("yyyy-MM-dd", cStart).toString();
        String timeStr2 = DateFormat.format("yyyy-MM-dd", cEnd).toString();
        tvTime.setText(timeStr1 + " - " + timeStr2);
        mRootView.findViewById(R.id.tvTimeSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });

        cbType = (CheckBox) mRootView.findViewById(R.id.cbType);
        cbStatus = (CheckBox) mRootView.findViewById(R.id.cbStatus);
        // Each checkbox only opens its dialog when it becomes checked; the dialog's dismiss
        // listener unchecks it again, so both boxes are unchecked whenever no dialog is open.
        cbType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && mTypeList != null) {
                    showCheckDialog(mTypeList, getString(R.string.dialog_lottery_bet_record_selectType));
                }
            }
        });
        cbStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && mStatusList != null) {
                    showCheckDialog(mStatusList, getString(R.string.dialog_lottery_bet_record_selectStatus));
                }
            }
        });

        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.layout_swipe_refresh);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // A click passes the bean at the same position in mList1 to the detail screen under the
        // key "data".
        mAdapter = new BetRecordAdapter(mContext, new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new android.content.Intent(mContext, BetDetailActivity.class).putExtra("data", mList1.get(position)));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        EndLessOnScrollListener scrollListener = new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int pageIndex) {
                // Asks for page pageIndex + 1; page 1 is requested only by the refresh paths, and
                // those reset this listener first.
                loadData(pageIndex + 1);
            }
        };
        // Pull-to-refresh keeps the current filters and range and reloads from page 1.
        mRefreshLayout.setOnRefreshListener(() -> {
            scrollListener.clearAll();
            mRefreshLayout.setRefreshing(true);
            loadData(1);

        });
        mRecyclerView.addOnScrollListener(scrollListener);
        mScrollListener = scrollListener;

        loBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets both filters to index 0 and the range to today before reloading. The
                // option lists are only touched once a response has built them.
                mRefreshLayout.setRefreshing(true);
                //全部类型
                typePosition = 0;
                if (mTypeList != null) {
                    cbType.setText(mTypeList.get(typePosition).getLname());
                    mType = mTypeList.get(typePosition).getLid();
                }
                //全部状态
                statusPosition = 0;
                if (mStatusList != null) {
                    cbStatus.setText(mStatusList.get(statusPosition).getSname());
                    mStatus = mStatusList.get(statusPosition).getSid();
                }
                //按天
                Date date = new Date(getZeroClockTimestamp(System.currentTimeMillis()));
                cStart.setTime(date);
                // cEnd goes back to "now", which undoes the 23:59:59 end a confirmed picker range
                // may have set.
                cEnd.setTime(new Date());
                String timeStr1 = DateFormat.format("yyyy-MM-dd", cStart).toString();
                String timeStr2 = DateFormat.format("yyyy-MM-dd", cEnd).toString();
                tvTime.setText(timeStr1 + " - " + timeStr2);

                loadData(1);
            }
        });

        loadData(1);
    }

    /**
     * Page p == 1 replaces the list and recomputes the totals. Any other page appends to mList1.
     * The date range goes out as epoch milliseconds of cStart and cEnd.
     */
    private void loadData(int p) {
        if (p == 1 && mScrollListener != null) {
            mScrollListener.clearAll();
        }
        HttpUtil.getBetList2(mType, mStatus, cStart.getTimeInMillis(), cEnd.getTimeInMillis(), p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The spinner stops even when info is empty or parsing fails; in those cases the
                // list and totals stay as they were.
                mRefreshLayout.setRefreshing(false);
                if (info != null && info.length > 0) {
                    try {
                        LotteryRecordPageBean bean = JSON.parseObject(info[0], LotteryRecordPageBean.class);
                        // The option lists are built from the first successful response only.
                        // Later responses never refresh them, so typePosition and statusPosition
                        // stay valid indexes.
                        if (mTypeList == null) {
                            mTypeList = new ArrayList<>();
                            LotteryInfoBean infoBean = new LotteryInfoBean();
                            infoBean.setLid("0");
                            infoBean.setLname(getString(R.string.dialog_lottery_bet_record_allType));
                            mTypeList.add(infoBean);
                            mTypeList.addAll(bean.getLotterysInfo());
                        }
                        if (mStatusList == null) {
                            mStatusList = new ArrayList<>();
                            LotteryStatusInfoBean statusInfoBean = new LotteryStatusInfoBean();
                            statusInfoBean.setSid("-1");
                            statusInfoBean.setSname(getString(R.string.dialog_lottery_bet_record_allStatus));
                            mStatusList.add(statusInfoBean);
                            mStatusList.addAll(bean.getStatusInfo());
                            // The adapter gets the status list with the synthetic entry at index
                            // 0.
                            mAdapter.setStatusList(mStatusList);
                        }
                        if (p == 1) {
                            mList1.clear();
                            if (bean.getTotal() != null) {
                                // A missing total or the literal text "null" shows as 0. Otherwise
                                // the stake shows with a "-" prefix and the profit with a "+"
                                // prefix.
                                if (bean.getTotal().getMoney() != null && !bean.getTotal().getMoney().equals("null")) {
                                    tvBottomBet.setText("-" + (bean.getTotal().getMoney() != null ? bean.getTotal().getMoney() : "0"));
                                } else {
                                    tvBottomBet.setText("0");
                                }

                                if (bean.getTotal().getProfit() != null && !bean.getTotal().getProfit().equals("null")) {
                                    tvBottomProfit.setText("+" + (bean.getTotal().getProfit() != null ? bean.getTotal().getProfit() : "0"));
                                } else {
                                    tvBottomProfit.setText("0");
                                }
                            } else {
                                tvBottomBet.setText("0");
                                tvBottomProfit.setText("0");
                            }
                            // Difference is profit minus stake, formatted to two decimals. For
                            // example, profit "12.5" and stake "20" give -7.5, shown as "-7.50".
                            // Profit "30" and stake "20" give "+10.00". A zero result shows "0.00"
                            // with no sign.
                            if (bean.getTotal() != null && bean.getTotal().getProfit() != null && bean.getTotal().getMoney() != null) {
                                BigDecimal bigDecimal1 = new BigDecimal(bean.getTotal().getProfit() != null ? bean.getTotal().getProfit() : "0");
                                BigDecimal bigDecimal2 = new BigDecimal(bean.getTotal().getMoney() != null ? bean.getTotal().getMoney() : "0");

                                DecimalFormat df = new DecimalFormat("0.00");
                                BigDecimal minusResult = bigDecimal1.subtract(bigDecimal2);
                                double betResult = minusResult.doubleValue();
                                // Only positive results get an explicit "+"; negative ones carry
                                // their minus sign from the format.
                                String isNeg = betResult > 0 ? "+" : "";
                                String bet = df.format(betResult);
                                tvBottomDifference.setText(isNeg + (bet != null ? bet : ""));
                            } else {
                                tvBottomDifference.setText("0.00");
                            }
                        }

                        // A later page that comes back empty leaves mList1 unchanged. An empty
                        // first page still hands the cleared list to the adapter, so old rows
                        // disappear.
                        if (bean.getList() != null && !bean.getList().isEmpty()) {
                            mList1.addAll(bean.getList());
                            mAdapter.setList(mList1);
                        } else if (p == 1) {
                            //如果第一页数据为空就显示数据为空
                            mAdapter.setList(mList1);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty view and the list container are shown one at a time, chosen by
                        // whether mList1 has any rows.
                        emptyView.setVisibility(mList1.isEmpty() ? View.VISIBLE : View.GONE); //显示缺省页
                        layout_swipe_refresh.setVisibility(mList1.isEmpty() ? View.GONE : View.VISIBLE); //显示缺省页
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
                // On failure only the spinner stops; the list, totals and filters stay as they
                // were.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 取同一天零点毫秒数
     */
    static long getZeroClockTimestamp(long time) {
        // Shifts time by the zone's raw offset, keeps the remainder within one day, and subtracts
        // it to land on local midnight. Example with an offset of 8 hours (28,800,000 ms): at
        // 10:00 local time, (offset + time) % 86,400,000 is 36,000,000, the local time of day, so
        // the result is 00:00 of the same local day. Raw offset excludes daylight-saving shifts.
        return time - (TimeZone.getDefault().getRawOffset() + time) % (1000 * 3600 * 24);
    }

    @Override
    public void onDestroy() {
        // Cancels pending HttpUtil requests under the tag "GETBETLIST2" before the fragment and
        // its views are torn down.
        HttpUtil.cancel("GETBETLIST2");
        super.onDestroy();
    }

    @Override
    protected void setWindowAttributes(Window window) {
        //设置动画
        window.setWindowAnimations(R.style.bottomToTopAnim);
        // Full width, content height, pinned to the bottom, with a bottom-to-top window animation.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * One dialog serves both filters. The list it shows and the field an item click updates both
     * depend on which checkbox is checked, so it must be opened while exactly one of cbType or
     * cbStatus is checked. Options appear in a three-column grid.
     */
    public void showCheckDialog(List dataList, String title) {
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_singlecheck);
        dialog.setCancelable(true);// 是否能返回
        dialog.setCanceledOnTouchOutside(true);// 是否点击外面可以返回
        Window window = dialog.getWindow();

        //设置动画
        window.setWindowAnimations(R.style.bottomToTopAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        //设置窗口宽度为充满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗口显示在底部
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        SingleCheckAdapter singleCheckAdapter = new SingleCheckAdapter(dialog.getContext(), dataList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list that was passed in, which is mTypeList or mStatusList
                // depending on which box opened the dialog.
                if (cbType.isChecked()) {
                    typePosition = position;
                    cbType.setText(mTypeList.get(typePosition).getLname());
                    mType = mTypeList.get(typePosition).getLid();
                } else if (cbStatus.isChecked()) {
                    statusPosition = position;
                    cbStatus.setText(mStatusList.get(statusPosition).getSname());
                    mStatus = mStatusList.get(statusPosition).getSid();
                }
                // Any selection, even the same one as before, reloads page 1. Dismissing then
                // fires the dismiss listener, which unchecks the box.
                loadData(1);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Preselects the option currently in use so the user sees the active filter.
        if (cbType.isChecked()) {
            singleCheckAdapter.setSelectPosition(typePosition);
        } else if (cbStatus.isChecked()) {
            singleCheckAdapter.setSelectPosition(statusPosition);
        }
        recyclerView.setAdapter(singleCheckAdapter);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Runs on selection, cancel, back or outside tap alike. It clears the checked state so the
        // next check can reopen the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cbType.isChecked()) {
                    cbType.setChecked(false);
                } else if (cbStatus.isChecked()) {
                    cbStatus.setChecked(false);
                }
            }
        });
        dialog.show();
    }

    /**
     * Edits copies of cStart and cEnd. The fields change only on confirm, so cancelling leaves the
     * range and the list untouched.
     */
    public void showDatePickerDialog() {
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.dialog_rangedate_picker);
        dialog.setCancelable(true);// 是否能返回
        dialog.setCanceledOnTouchOutside(true);// 是否点击外面可以返回
        Window window = dialog.getWindow();

        //设置动画
        window.setWindowAnimations(R.style.bottomToTopAnim);

        WindowManager.LayoutParams params = window.getAttributes();
        //设置窗口宽度为充满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置窗口显示在底部
        params.gravity = Gravity.BOTTOM;

        window.setAttributes(params);

        DatePicker datePickerStart = dialog.findViewById(R.id.datePickerStart);
        Calendar startCal = Calendar.getInstance();
        // startCal starts at local midnight of cStart's day, and set(year, month, day) keeps that
        // 00:00 time, so a picked start means the start of that day.
        long startTime = getZeroClockTimestamp(cStart.getTime().getTime());
        Date startDate = new Date(startTime);
        startCal.setTime(startDate);
        // The picker's initial date comes from cStart's own fields, which match startCal's date
        // because only the time of day was truncated.
        datePickerStart.init(cStart.get(Calendar.YEAR), cStart.get(Calendar.MONTH), cStart.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        startCal.set(year, month, day);
                    }
                });

        DatePicker datePickerEnd = dialog.findViewById(R.id.datePickerEnd);
        Calendar endCal = Calendar.getInstance();
        // endCal is also truncated to midnight, so a picked end date means 00:00 of that day until
        // confirm extends it.
        long endTime = getZeroClockTimestamp(cEnd.getTime().getTime());
        Date endDate = new Date(endTime);
        endCal.setTime(endDate);

        datePickerEnd.init(cEnd.get(Calendar.YEAR), cEnd.get(Calendar.MONTH), cEnd.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                        endCal.set(year, month, day);
                    }
                });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_confirm) {
                    endCal.getTime();
                    // Both calendars sit at midnight, so the check rejects only an end date
                    // earlier than the start date. Equal dates are allowed and give a single-day
                    // range.
                    if (endCal.getTimeInMillis() < startCal.getTimeInMillis()) {
                        ToastUtils.show(WordUtil.getString(R.string.endtime_error));
                        return;
                    }
                    //结束时间默认23:59:59
                    long endTimeNoon = endCal.getTimeInMillis() + 86399000;
                    // 86,399,000 ms is 86,399 s, or 23 h 59 min 59 s, so the end becomes 23:59:59
                    // of the chosen end day.
                    Date dateEndNoon = new Date(endTimeNoon);

                    // Both fields are written before the label and loadData(1) read them, so the
                    // request uses the newly confirmed range.
                    cStart.setTime(startCal.getTime());
                    cEnd.setTime(dateEndNoon);

                    String timeStr1 = DateFormat.format("yyyy-MM-dd", cStart).toString();
                    String timeStr2 = DateFormat.format("yyyy-MM-dd", cEnd).toString();
                    tvTime.setText(timeStr1 + " - " + timeStr2);
                    loadData(1);
                    dialog.dismiss();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        };
        // Cancel and confirm share one listener, which tells them apart by view id; any id other
        // than confirm just dismisses.
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(onClickListener);
        dialog.show();
    }

}
