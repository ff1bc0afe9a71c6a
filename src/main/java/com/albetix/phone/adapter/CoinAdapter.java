/*
 * Lists recharge packages in a RecyclerView, each row showing the coin amount, an optional bonus
 * and the price, with the coin name appended. The caller fills it through setList, which copies
 * into a list the adapter owns, and registers a listener. One click handler, built in the
 * constructor and shared by every row, turns a row's position tag back into the package at that
 * index. setContactView pads a host view left and right by the padding given at construction.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.CoinBean;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge packages: coins, bonus coins and price. A tap hands the package to the listener.
 */
public class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<CoinBean> mList;
    /**
     * Horizontal padding in pixels; it is applied only to the contact view, never to the rows.
     */
    private int mPadding;
    private String mCoinName;
    private View mContactView;
    private OnItemClickListener<CoinBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;

    public CoinAdapter(Context context, int padding, String coinName) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        mPadding = padding;
        // A null coin name becomes empty, so the concatenations in setData never print "null".
        mCoinName = coinName != null ? coinName : "";
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickUtil.canClick gates every tap, and a tap it rejects is dropped before any
                // lookup.
                if (!ClickUtil.canClick()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    int position = (int) tag;
                    // The tag is the position stored in setData; the range check skips a tap whose
                    // row no longer maps to an item, for example after setList shrank the list.
                    if (position >= 0 && position < mList.size()) {
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            }
        };
    }

    /**
     * The view that hosts the list; its horizontal padding follows the adapter's padding.
     */
    public void setContactView(View contactView) {
        mContactView = contactView;
        if (mContactView != null) {
            // Only left and right change; the existing top and bottom padding are read back and
            // kept.
            mContactView.setPadding(mPadding, mContactView.getPaddingTop(), mPadding, mContactView.getPaddingBottom());
        }
    }

    public void setOnItemClickListener(OnItemClickListener<CoinBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setList(List<CoinBean> list) {
        // Clearing first means a null list leaves the adapter empty instead of keeping the old
        // packages.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mCoin;
        TextView mGive;
        TextView mMoney;

        public Vh(View itemView) {
            super(itemView);
            mCoin = itemView.findViewById(R.id.coin_num);
            mGive = itemView.findViewById(R.id.coin_give);
            mMoney = itemView.findViewById(R.id.coin_money);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(CoinBean bean, int position) {
            // The shared click handler reads this position back; it is set on every bind because
            // recycled holders carry the position of their previous row.
            itemView.setTag(position);
            mCoin.setText(bean.getCoin() + mCoinName);
            // An empty or "0" bonus hides the label as INVISIBLE, which keeps its space so rows
            // line up; a bonus of "60" shows as "+60" followed by the coin name.
            if (TextUtils.isEmpty(bean.getGive()) || "0".equals(bean.getGive())) {
                mGive.setVisibility(View.INVISIBLE);
            } else {
                mGive.setVisibility(View.VISIBLE);
                mGive.setText("+" + bean.getGive() + mCoinName);
            }
            mMoney.setText(bean.getMoney());
        }
    }
}
