/*
 * Shows a list of bet options in a RecyclerView and reports taps on a row to an ActionListener.
 * Each bound row stores its position as the view tag, and one shared click listener reads that tag
 * back to look up the bean in the list it was given. removeItem deletes from that same list, which
 * the constructor holds rather than copies, so the caller's list and the adapter stay in step.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;

import java.util.List;

public class LotteryBetAdapter extends RecyclerView.Adapter<LotteryBetAdapter.Vh> {

    private List<LotteryOptionBean> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private ActionListener mActionListener;

    public LotteryBetAdapter(Context context, List<LotteryOptionBean> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
        // One listener serves every row; a tap before setActionListener is called, or on a row
        // with no tag, does nothing.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null || mActionListener == null) {
                    return;
                }
                int position = (Integer) tag;
                mActionListener.onItemClick(mList.get(position), position);
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position, @NonNull List<Object> payloads) {
        // Only the first payload is passed on; with an empty payload list, the row gets a null
        // payload.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        vh.setData(mList.get(position), position, payload);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_bet_option, parent, false));
    }

    /**
     * The position must be within 0 to size-1, or remove throws. The rows below it are bound again,
     * so their tags hold their new positions.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mList.size() - position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mOption;
        TextView mDes;
        TextView mRate;
        View mBtnDelete;

        public Vh(@NonNull View itemView) {
            super(itemView);
            mOption = itemView.findViewById(R.id.option);
            mDes = itemView.findViewById(R.id.des);
            mRate = itemView.findViewById(R.id.rate);
            mBtnDelete = itemView.findViewById(R.id.btn_delete);
        }

        void setData(LotteryOptionBean bean, int position, Object payload) {
            // Row text is not filled here; the tag and listener are what make a tap resolve to
            // mList.get(position).
            itemView.setTag(position);
            itemView.setOnClickListener(mOnClickListener);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onItemClick(LotteryOptionBean bean, int position);
    }
}
