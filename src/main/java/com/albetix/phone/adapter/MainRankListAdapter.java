/*
 * Shows ranking rows, each with a 1-based place, avatar, nickname, and the profit followed by the
 * coin name. Every row shares one click listener built in the constructor. Each bind writes the
 * row's position into the item view's tag, and the listener reads that tag back to find the bean
 * in mList and pass it to the item-click listener inherited from RefreshAdapter. Clicks are
 * dropped whenever canClick returns false.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ListBean;
import com.albetix.phone.glide.ImgLoader;

/**
 * Lottery profit ranking rows: place, avatar, name and profit.
 */
public class MainRankListAdapter extends RefreshAdapter<ListBean> {

    /**
     * Stored at construction and only read back through getType; nothing in this class changes its
     * behaviour on it.
     */
    private int mType;
    private View.OnClickListener mOnClickListener;

    public MainRankListAdapter(Context context, int type) {
        super(context);
        mType = type;
        // One listener instance serves all view holders, so the clicked row is found from the
        // view's tag instead of being captured per holder.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    // The tag is the position stored at bind time. The range check drops a stale
                    // position, for example a tag of 5 after a refresh has shrunk mList to 3 rows.
                    int position = (int) tag;
                    if (position >= 0 && position < mList.size()) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }

    public int getType() {
        return mType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_rank_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mOrder;
        ImageView mAvatar;
        TextView mName;
        TextView mProfit;

        public Vh(View itemView) {
            super(itemView);
            mOrder = itemView.findViewById(R.id.rank_order);
            mAvatar = itemView.findViewById(R.id.rank_avatar);
            mName = itemView.findViewById(R.id.rank_name);
            mProfit = itemView.findViewById(R.id.rank_profit);
            // Attached once per holder. The row it acts on changes with each setData call, through
            // the tag.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ListBean bean, int position) {
            // The tag is set before the null check, so even a row with no bean keeps an up-to-date
            // position for the listener.
            itemView.setTag(position);
            if (bean == null) {
                return;
            }
            // Place is position plus one, so the first row shows "1".
            mOrder.setText(String.valueOf(position + 1));
            ImgLoader.displayAvatar(bean.getAvatar(), mAvatar);
            mName.setText(bean.getUserNiceName());
            // Profit and coin name are joined with no separator: a profit of 120 shows as 120
            // followed directly by the coin name.
            mProfit.setText(bean.getProfit() + AppConfig.getInstance().getCoinName());
        }
    }
}
