/*
 * Shows lotteries as grid cells with a logo, loaded through ImgLoader, and a name. The list given
 * to the constructor is kept as the backing list itself. One click handler shared by all cells
 * maps a cell's position tag to its LotteryBean and passes both to the listener. Subclasses build
 * on this path by overriding setOnItemClickListener and onBindViewHolder.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lottery picker cells (logo and name) shown in a grid inside a live room or a game window.
 */
public class LotteryAdapter extends RecyclerView.Adapter<LotteryAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LotteryBean> mList;
    private OnItemClickListener<LotteryBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;
    public LotteryAdapter(Context context, List<LotteryBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The caller's list is used directly, not copied, so changes the caller makes show up
        // after a notify; null becomes a new empty list.
        mList = list != null ? list : new ArrayList<LotteryBean>();
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                int position = (int) tag;
                // A tag outside the current list, for example after the caller shrank it, is
                // ignored.
                if (position < 0 || position >= mList.size()) {
                    return;
                }
                // With no listener set, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }

    public void setOnItemClickListener(OnItemClickListener<LotteryBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_grid, parent, false));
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
        ImageView mLogo;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mLogo = itemView.findViewById(R.id.lottery_logo);
            mName = itemView.findViewById(R.id.lottery_name);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LotteryBean bean, int position) {
            // The click handler reads back the position stored here; it is set on every bind
            // because holders are recycled.
            itemView.setTag(position);
            ImgLoader.display(bean.getLogo(), mLogo);
            mName.setText(bean.getName());
        }
    }
}
