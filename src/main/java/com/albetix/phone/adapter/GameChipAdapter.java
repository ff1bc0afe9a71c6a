/*
 * Shows a row of betting chips. The chip at currentPos is enlarged to 40dp and the rest are drawn
 * at 32dp. The chip at editAmoutPos shows its amount under a "?" line. setCurrentPos redraws every
 * row, while setEditAmoutPos only stores the position, so its effect appears on the next bind.
 */
package com.albetix.phone.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.utils.DpUtil;

import java.util.List;

public class GameChipAdapter extends BaseQuickAdapter<ChipBean, BaseViewHolder> {

    private int currentPos;
    /**
     * Defaults to 0 until it is set, so the first chip shows the "?" form from the start.
     */
    private int editAmoutPos;

    public GameChipAdapter(int curentPos, List<ChipBean> data) {
        super(R.layout.item_gamechip, data);
        this.currentPos = curentPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChipBean item) {
        if (helper.getLayoutPosition() == editAmoutPos) {
            // For an amount of 50 this shows two lines, "?" and then "50".
            helper.setText(R.id.tv_amount, "?\n" + item.getAmount());
        } else {
            helper.setText(R.id.tv_amount, item.getAmount() + "");
        }
        helper.setImageResource(R.id.vChipBg, item.getResId());
        ImageView imageView = helper.getView(R.id.vChipBg);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

        if (currentPos == helper.getLayoutPosition() ) {
            // The size is set on every bind, so a chip that loses the current position shrinks
            // back when it is rebound.
            layoutParams.width = DpUtil.dp2px(40);
            layoutParams.height = DpUtil.dp2px(40);
        } else {
            layoutParams.width = DpUtil.dp2px(32);
            layoutParams.height = DpUtil.dp2px(32);
        }
        imageView.setLayoutParams(layoutParams);
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
        notifyDataSetChanged();
    }

    /**
     * Rows are not refreshed here; the caller must trigger a rebind for the change to show.
     */
    public void setEditAmoutPos(int position) {
        this.editAmoutPos = position;
    }
}
