/*
 * RecyclerView adapter for bet record rows. Each row shows the lottery name, issue and bet way,
 * date, spent amount, profit, and a status name looked up in a separately supplied status list. A
 * row click reaches a BaseQuickAdapter.OnItemClickListener carrying only the position; the adapter
 * and view arguments are null. Neither setList nor setStatusList notifies the adapter, so their
 * changes show only after the caller triggers a notify.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean;
import com.albetix.phone.bean.LotteryStatusInfoBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class BetRecordAdapter extends RecyclerView.Adapter<BetRecordAdapter.Vh> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<BetRecordBean> mList;
    private BaseQuickAdapter.OnItemClickListener onItemClickListener;
    /**
     * May be null or empty, in which case every row shows an empty status name.
     */
    private List<LotteryStatusInfoBean> mStatusList;

    public BetRecordAdapter(Context context, BaseQuickAdapter.OnItemClickListener onItemClickListener) {
        mContext = context;
        mList = new ArrayList<BetRecordBean>();
        this.onItemClickListener = onItemClickListener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Left empty because the payload overload below handles every bind.
     */
    @Override
    public void onBindViewHolder(Vh vh, int position) {

    }

    @Override
    public void onBindViewHolder(Vh vh, int position, List<Object> payloads) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_betrecord, parent, false));
    }

    /**
     * Replaces the rows without notifying the adapter.
     */
    public void setList(List<BetRecordBean> list) {
        mList.clear();
        mList.addAll(list);
    }

    public void setStatusList(List<LotteryStatusInfoBean> statusList) {
        mStatusList = statusList;
    }


    class Vh extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDetail;
        TextView tvTime;
        TextView tvMoney;
        TextView tvProfit;
        TextView tvStatus;


        public Vh(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvDetail = view.findViewById(R.id.tvDetail);
            tvTime = view.findViewById(R.id.tvTime);
            tvMoney = view.findViewById(R.id.tvMoney);
            tvProfit = view.findViewById(R.id.tvProfit);
            tvStatus = view.findViewById(R.id.tvStatus);
        }

        void setData(BetRecordBean bean, int position) {
            tvName.setText(bean.getLotteryName());
            // The detail line stays blank unless both the issue and the way are non-empty.
            tvDetail.setText(TextUtils.isEmpty(bean.getIssue()) || TextUtils.isEmpty(bean.getWay()) ? "" : WordUtil.getString(R.string.dialog_lottery_bet_record_itemdetail, bean.getIssue(), bean.getWay()));
            // getTm is read as seconds and multiplied by 1000 to get the milliseconds that
            // DateFormat.format expects, printed as a day-level date.
            tvTime.setText(WordUtil.getString(R.string.dialog_lottery_bet_record_itemtime, DateFormat.format("yyyy-MM-dd", Long.valueOf(bean.getTm()) * 1000L).toString()));
            // The minus and plus signs are added unconditionally, whatever the sign of the value.
            tvMoney.setText("-" + bean.getTotalMoney());
            tvProfit.setText("+" + bean.getProfit());
            String statusName = "";
            // Linear scan over the status list for this row's state. A match also writes the
            // status name back into the bean through setStateString, so later readers of the bean
            // get it. If several entries match, the last one wins.
            if (mStatusList != null && !mStatusList.isEmpty()) {
                for (LotteryStatusInfoBean statusInfoBean : mStatusList) {
                    if (statusInfoBean.getSid().equals(bean.getState())) {
                        statusName = statusInfoBean.getSname();
                        bean.setStateString(statusName);
                    }
                }
            }
            tvStatus.setText(WordUtil.getString(R.string.dialog_lottery_bet_record_itemstatus, statusName));
            // A fresh listener is set on every bind, capturing the position of that bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(null, null, position);
                }
            });
        }
    }
}
