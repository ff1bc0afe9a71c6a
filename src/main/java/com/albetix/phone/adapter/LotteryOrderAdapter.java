/*
 * Binds bet order rows. Each row shows the chosen content, the selection name, a bet count
 * rendered from an HTML string resource, and the stake amount times the count.
 */
package com.albetix.phone.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOrderBean;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

/**
 * @explain 普通类型游戏订单
 */

public class LotteryOrderAdapter extends BaseQuickAdapter<LotteryOrderBean, BaseViewHolder> {


    private onClickListener mOnClickListener;

    public LotteryOrderAdapter(int layoutResId, List<LotteryOrderBean> data) {
        super(layoutResId, data);

    }

    public interface onClickListener {
        void onClick(String position);
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    private int mCurPos;

    @Override
    protected void convert(BaseViewHolder helper, LotteryOrderBean item) {
        helper.getAdapterPosition();
        // Registers the delete button as a child view click, so BaseQuickAdapter reports it
        // through its item child click listener.
        helper.addOnClickListener(R.id.delete_code);
        helper.setText(R.id.context, item.getContentSt());
        helper.setText(R.id.name, item.getSelectSt());

        // Puts the order count in place of "{0}" before the HTML is parsed.
        String text = WordUtil.getString(R.string.BetCell_doubleX1X).replace("{0}", String.format("%s", item.getCount()));

        helper.setText(R.id.bet_tv, Html.fromHtml(text));
        // Shows the money with two decimals times the count, e.g. money 2 and count 5 give "2.00 x
        // 5".
        helper.setText(R.id.money, String.format("%.2f x %d", item.getMoney() / 1d, item.getCount()));
    }
}
