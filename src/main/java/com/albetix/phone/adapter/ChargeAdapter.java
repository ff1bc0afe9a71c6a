/*
 * Lists the top-level recharge categories with BaseQuickAdapter and highlights one of them as
 * selected. convert binds a title, a subtitle and two icons from each item's head. It picks the
 * background by comparing the row's adapter position with mCurPos, and it sets a click handler
 * that moves mCurPos, redraws every row and reports the position. On Lollipop and later, the first
 * icon is also clipped to rounded corners.
 */
package com.albetix.phone.adapter;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.glide.ImgLoader;

import java.util.List;

/**
 * 充值
 */

public class ChargeAdapter extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean, BaseViewHolder> {
    /**
     * Index of the selected row; it starts at 0, so the first row is highlighted before any click.
     */
    private int mCurPos;
    private onClickListener mOnClickListener;

    public ChargeAdapter(int layoutId, List<ChargeConfigBean.DataBean.ChargeClassBean> list) {
        super(layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean item) {

        // The click handler keeps this value, so it reports the position the row had when it was
        // last bound.
        int pos = helper.getAdapterPosition();
        if (mCurPos == pos) {
            helper.setBackgroundRes(R.id.main_layout,R.mipmap.chongzhi01);
        } else {
            helper.setBackgroundRes(R.id.main_layout,R.drawable.bg_ball);
        }
        helper.setText(R.id.textView01,item.getHead().getTitle());
        helper.setText(R.id.textView02,item.getHead().getSubTitle());
        ImageView image01 = helper.getView(R.id.image01);
        ImageView image02 = helper.getView(R.id.image02);
        ImgLoader.display(item.getHead().getSubIcon(),image01);
        ImgLoader.display(item.getHead().getIcon(),image02);
        // Each bind replaces the row's handler. notifyDataSetChanged rebinds every row, which
        // removes the highlight from the row that was selected before.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurPos = pos;
                notifyDataSetChanged();
                if (mOnClickListener != null) {
                    // The callback receives the row position in its coinKey parameter.
                    mOnClickListener.onClick(pos);
                }
            }
        });

        // Outline clipping needs Lollipop. Below that version the row keeps its text and icons,
        // but image01 is not rounded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        image01.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline covers the view's current full size, and the radius of 5 is in
                // pixels.
                Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                // 设置圆角半径
                outline.setRoundRect(rect, 5);
            }
        });

        // Without clipToOutline the outline would only shape the shadow; with it the image corners
        // are cut off.
        image01.setClipToOutline(true);

    }

    public void setOnClickListener(onClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int coinKey);
    }
}
