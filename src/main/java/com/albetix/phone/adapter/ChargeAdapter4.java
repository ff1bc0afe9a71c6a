/*
 * Lists the bank accounts offered for a transfer recharge and marks the selected one. Each row
 * shows the account number, holder, bank name and branch, each joined to a label from string
 * resources. Three child text views pass their taps to the base adapter's item-child click
 * listener. A tap on the row itself stores the position, shows the image01 marker, reports the
 * position and the BankInfo, and redraws all rows.
 */
package com.albetix.phone.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

/**
 * 充值
 */

public class ChargeAdapter4 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo, BaseViewHolder> {
    /**
     * Index of the selected account; it starts at 0, so the first account is marked before any
     * click.
     */
    private int mCurPos;
    private onClickListener mOnClickListener;

    public ChargeAdapter4(int layoutId, List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo> list) {
        super(layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo item) {

        int pos = helper.getAdapterPosition();
        // Taps on these three views go to the base adapter's item-child click listener, not to the
        // onClickListener interface declared below.
        helper.addOnClickListener(R.id.textView05)
                .addOnClickListener(R.id.textView06)
                .addOnClickListener(R.id.textView07);
        // Any separator between a label and its value must come from the string resource, because
        // the two are joined with nothing in between.
        helper.setText(R.id.textView01, WordUtil.getString(R.string.Transfer_bankNumberTitle)+item.getBankNum());
        helper.setText(R.id.textView02, WordUtil.getString(R.string.Transfer_bankUserNameTitle)+item.getBankOwn());
        helper.setText(R.id.textView03, WordUtil.getString(R.string.Transfer_bankNameTitle)+item.getBankName());
        helper.setText(R.id.textView04, WordUtil.getString(R.string.Transfer_bankPlaceTitle)+item.getBankGate());

        // Only the selected row gets the shape_01 background and the visible image01 marker; every
        // other row hides the marker.
        if (mCurPos == pos) {
            helper.setBackgroundRes(R.id.main_layout, R.drawable.shape_01);
            helper.setVisible(R.id.image01,true);
        } else {
            helper.setBackgroundRes(R.id.main_layout, R.drawable.bg_ball15);
            helper.setVisible(R.id.image01,false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurPos = pos;
                if (mOnClickListener != null) {
                    // The listener gets the BankInfo itself, so it does not have to look the item
                    // up again by position.
                    mOnClickListener.onClick(pos, item);
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int coinKey, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.BankInfo bankInfo);
    }
}
