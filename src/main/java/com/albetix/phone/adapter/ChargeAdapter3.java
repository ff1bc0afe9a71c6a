/*
 * Shows the quick-pick recharge amounts and highlights the chosen one. convert writes the amount
 * title, trimming ".00" from values of 1000 or more, and writes the gift subtitle under it. When
 * the subtitle is empty, it centers the amount in the row. A click stores the position in
 * MoneyCheckPosition, passes the position and the raw title to the listener, and then redraws
 * every row.
 */
package com.albetix.phone.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;

import java.util.List;

/**
 * 充值
 */

public class ChargeAdapter3 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount, BaseViewHolder> {
    /**
     * Index of the selected amount; it starts at 0, so the first amount is selected by default.
     */
    private int MoneyCheckPosition;
    private onClickListener mOnClickListener;

    public ChargeAdapter3(int layoutId, List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> list) {
        super(layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount item) {

        int pos = helper.getAdapterPosition();

        TextView textView02 = helper.getView(R.id.textView02);
        textView02.setText(item.getTitle());
        // Example: "1000.00" becomes "1000", while "500.00" stays as it is. A title that is not
        // numeric throws NumberFormatException, which is caught, so the raw title stays shown.
        try {
            double aDouble = Double.parseDouble(item.getTitle());
            if (aDouble >= 1000) {
                textView02.setText(item.getTitle().replace(".00", ""));
            }
        } catch (Exception e) {
        }
        helper.setText(R.id.giveInfo, item.getSubTitle());
        // The view's first layout params are kept as a tag under the R.id.textView02 key. Later
        // binds build from them, so a centering rule is never added to the original params, and a
        // recycled view can go back to them.
        RelativeLayout.LayoutParams ownParams = (RelativeLayout.LayoutParams) textView02.getTag(R.id.textView02);
        if (ownParams == null) {
            ownParams = (RelativeLayout.LayoutParams) textView02.getLayoutParams();
            textView02.setTag(R.id.textView02, ownParams);
        }
        // An empty subtitle centers the amount on a copy of the params. Otherwise the saved params
        // are put back, which removes centering left over from an earlier row.
        if (item.getSubTitle().equals("")){
            RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ownParams);
            textParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            textView02.setLayoutParams(textParam);
        } else {
            textView02.setLayoutParams(ownParams);
        }
        if (MoneyCheckPosition == pos) {
            helper.setBackgroundRes(R.id.main_layout, R.mipmap.zhongzhi08);
            helper.setTextColor(R.id.textView02, Color.parseColor("#fffe4564"));
        } else {
            helper.setBackgroundRes(R.id.main_layout, R.drawable.bg_ball15);
            helper.setTextColor(R.id.textView02, Color.parseColor("#FF606060"));
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyCheckPosition = pos;
                if (mOnClickListener != null) {
                    // The listener runs before the redraw and gets the unformatted title, for
                    // example "1000.00" rather than "1000". Its money parameter holds the row
                    // position.
                    mOnClickListener.onClick(pos, item.getTitle());
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int money, String amount);
    }
}
