/*
 * Adds a single selection to LotteryAdapter. The selected index starts at 0, so the first cell is
 * marked before any tap. A tap moves the selection and rebinds only the old and new cells. The
 * selected cell is marked selected and gets a red name, while the others get dark grey.
 */
package com.albetix.phone.adapter;

import android.content.Context;

import com.albetix.phone.bean.LotteryBean;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Lottery choice row on the start-live screen; the tapped cell is marked as selected, the first one at start.
 */
public class LotteryAdapter3 extends LotteryAdapter {

    private int mSelectedPosition;

    public LotteryAdapter3(Context context, List<LotteryBean> list) {
        super(context, list);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener<LotteryBean> onItemClickListener) {
        // The caller's listener is wrapped so the selection moves before the caller sees the tap;
        // with a null listener the selection still moves.
        super.setOnItemClickListener(new OnItemClickListener<LotteryBean>() {
            @Override
            public void onItemClick(LotteryBean bean, int position) {
                if (position != mSelectedPosition) {
                    int old = mSelectedPosition;
                    mSelectedPosition = position;
                    // Rebinding just the two cells whose look changes is enough; moving the
                    // selection from 0 to 3 rebinds cells 0 and 3.
                    notifyItemChanged(old);
                    notifyItemChanged(position);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean, position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        super.onBindViewHolder(holder, position);
        // Selection state and colour are set on every bind because recycled holders keep the look
        // of their previous cell.
        holder.itemView.setSelected(position == mSelectedPosition);
        holder.mName.setTextColor(position == mSelectedPosition ? 0xFFE53935 : 0xFF333333);
    }
}
