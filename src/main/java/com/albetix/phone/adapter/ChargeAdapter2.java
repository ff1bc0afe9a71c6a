/*
 * Lists the payment channels of one recharge category and highlights the selected one. The adapter
 * starts with no data, and items are supplied later through the base adapter. Each row's text and
 * the viewType it reports come from the item's first sub-content whose type is "channelClass" or
 * "insteadClass". A row click stores the position, redraws all rows and passes the position and
 * that viewType to the listener.
 */
package com.albetix.phone.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;

import java.util.Locale;

/**
 * 充值
 */

public class ChargeAdapter2 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean, BaseViewHolder> {
    /**
     * Index of the selected row; it defaults to 0.
     */
    private int mCurPos;
    private onClickListener mOnClickListener;

    public ChargeAdapter2(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean item) {

        int pos = helper.getAdapterPosition();
        ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean channelClass = null;
        // The loop stops at the first match, so later matching entries are ignored. convert relies
        // on every item having at least one such entry.
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean subContent : item.getSubContent()) {
            if ("channelClass".equals(subContent.getType()) | "insteadClass".equals(subContent.getType())) {
                channelClass = subContent;
                break;
            }
        }
        // This value is kept for the click callback, so the callback gets the type of the entry
        // this row shows.
        int viewType = channelClass.getViewType();
        // A non-empty subtitle goes into textView01 and image02 is shown. An empty subtitle only
        // hides image02.
        if (!"".equals(channelClass.getContent().getSubTitle())){
            helper.setText(R.id.textView01,String.format(Locale.ENGLISH,"%s",channelClass.getContent().getSubTitle()));
            helper.setVisible(R.id.image02,true);
        }else {
            helper.setVisible(R.id.image02,false);
        }
        helper.setText(R.id.textView02,channelClass.getContent().getTitle());

        // The selected row gets its own image and title color, and every other row gets the
        // default pair.
        if (mCurPos == pos) {
            helper.setImageResource(R.id.image01, R.mipmap.zhongzhi08);
            helper.setTextColor(R.id.textView02, Color.parseColor("#fffe4564"));
        } else {
            helper.setImageResource(R.id.image01, R.drawable.bg_ball);
            helper.setTextColor(R.id.textView02, Color.parseColor("#FF606060"));
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurPos = pos;
                notifyDataSetChanged();
                if (mOnClickListener != null) {
                    // The position arrives in the callback's coinKey parameter.
                    mOnClickListener.onClick(pos,viewType);
                }
            }
        });
    }

    public void setOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int coinKey,int viewType);
    }
}
