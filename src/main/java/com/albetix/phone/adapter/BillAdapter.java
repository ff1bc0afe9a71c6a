/*
 * Shows balance transaction records in a RecyclerView, one row per BillBean, with every row
 * inflated from item_bill_content. onCreateViewHolder inflates the row and ViewHolderContent looks
 * up its six text views once; onBindViewHolder then fills them from the bean at that position.
 * Each row shows a description, a time, an optional anchor name, the amount and the balance after
 * it, with both figures followed by the coin name from AppConfig.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BillBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;

/**
 * 余额账单明细
 */

public class BillAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept by reference and must not be null, because getItemCount calls
     * size() on it; changes the caller makes appear only after a notify call.
     */
    private ArrayList<BillBean> mDataList;
    private OnItemClickListener mOnItemClickListener;

    public BillAdapter(ArrayList<BillBean> dataList, Context context) {
        mDataList = dataList;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // Null entries still count as rows.
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BillBean bean = mDataList.get(position);
        // A null entry returns before any view is touched.
        if (bean == null) {
            return;
        }
        // The cast holds because onCreateViewHolder returns a ViewHolderContent for every
        // viewType.
        ViewHolderContent vh = (ViewHolderContent) holder;
        vh.title1.setText(bean.getDesc());//描述
        vh.subtitle1.setText(bean.getAddtime());//时间
        // Both anchor fields are cleared when there is no nickname, so a recycled holder does not
        // keep a name from an earlier row.
        if (!TextUtils.isEmpty(bean.getTonickname())) {
            vh.title2.setText(WordUtil.getString(R.string.dialog_rank_anchor_name));//主播名称
            vh.subtitle2.setText(bean.getTonickname());
        } else {
            vh.title2.setText("");
            vh.subtitle2.setText("");
        }
        // The amount and the coin name are joined with no space: a total of 100 shows as "100"
        // followed straight by the coin name.
        vh.title3.setText(bean.getTotalcoin().toString() + AppConfig.getInstance().getCoinName());//交易数量
        vh.subtitle3.setText(bean.getAfter_coin() + AppConfig.getInstance().getCoinName());//余额

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the view itself.
        return new ViewHolderContent(inflater.inflate(R.layout.item_bill_content, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position);
    }

    /**
     * Caches the row's six text views so binding does not search the view tree again.
     */
    public static class ViewHolderContent extends RecyclerView.ViewHolder {

        private TextView title1;
        private TextView subtitle1;
        private TextView title2;
        private TextView subtitle2;
        private TextView title3;
        private TextView subtitle3;

        public ViewHolderContent(View itemView) {
            super(itemView);
            title1 = (TextView) itemView.findViewById(R.id.title1);
            subtitle1 = (TextView) itemView.findViewById(R.id.subtitle1);
            title2 = (TextView) itemView.findViewById(R.id.title2);
            subtitle2 = (TextView) itemView.findViewById(R.id.subtitle2);
            title3 = (TextView) itemView.findViewById(R.id.title3);
            subtitle3 = (TextView) itemView.findViewById(R.id.subtitle3);
        }
    }

}
