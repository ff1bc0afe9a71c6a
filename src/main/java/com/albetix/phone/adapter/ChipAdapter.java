/*
 * Shows a row of chip amounts, marks the selected chip with a background, and labels the current
 * chip and the last chip with tips. Tapping a chip makes it the only selected one in mList,
 * rebinds all rows and reports it to the ActionListener. Tapping the last chip while it is already
 * selected opens a numeric input dialog. A valid amount from that dialog is stored in SpUtil under
 * "amount", written into the last chip and reported again.
 */
package com.albetix.phone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChipBean;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.Vh> {

    private Context mContext;
    private List<ChipBean> mList;
    private LayoutInflater mInflater;
    private ActionListener mActionListener;
    /**
     * Index of the chip labelled as current; starts at 0 and changes only through setCurrentPos.
     */
    private int currentPos;
    private int color1;
    private int color2;

    public interface ActionListener {
        void onItemClick(ChipBean bean, int position);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }


    public ChipAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        // White is used for the current-chip tip, and the des color for the tip on the last chip.
        color1 = mContext.getResources().getColor(R.color.white);
        color2 = mContext.getResources().getColor(R.color.des);
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_chip_selected, parent, false));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setList(List<ChipBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the new label appears only after the next rebind, such as one from
     * setList or a chip tap.
     */
    public void setCurrentPos(int p) {
        currentPos = p;
    }


    class Vh extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        RelativeLayout rlChip;
        TextView tv_amount;
        TextView tv_tips;

        public Vh(View itemView) {
            super(itemView);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
            rlChip = (RelativeLayout) itemView.findViewById(R.id.rl_chip);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
            tv_tips = (TextView) itemView.findViewById(R.id.tv_tips);
        }

        void setData(ChipBean bean, int position) {
            if (bean.isSelected()) {
                rlMain.setBackgroundResource(R.drawable.bg_item_chip);
            } else {
                rlMain.setBackground(null);
            }
            // Every bind sets the tip's visibility either way, so a recycled row never keeps an
            // old tip.
            if (position == currentPos) {
                tv_tips.setTextColor(color1);
                tv_tips.setText(WordUtil.getString(R.string.chip_current));
                tv_tips.setVisibility(View.VISIBLE);
            } else {
                tv_tips.setVisibility(View.INVISIBLE);
            }
            // Runs after the current-chip check, so the last chip always shows the modify tip in
            // color2, even when it is also the current chip.
            if (position == mList.size() - 1) {
                tv_tips.setVisibility(View.VISIBLE);
                tv_tips.setTextColor(color2);
                tv_tips.setText(WordUtil.getString(R.string.chip_motify_tips));
            }
            tv_amount.setText("" + bean.getAmount());
            rlChip.setBackgroundResource(bean.getResId());
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only on a second tap of the last chip; the first tap just
                    // selects it through refresh.
                    if (position == mList.size() - 1 && bean.isSelected()) {
                        showAmountDialog();
                    }
                    refresh(position);
                    if (mActionListener != null) {
                        mActionListener.onItemClick(bean, position);
                    }
                }
            });
        }
    }

    /**
     * Leaves exactly one chip selected: the tapped one is set, every other one is cleared, then
     * all rows rebind.
     */
    private void refresh(int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (i == position) {
                mList.get(i).setSelected(true);
            } else {
                mList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void showAmountDialog() {
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.chip_input_title), WordUtil.getString(R.string.chip_input_range), DialogUitl.INPUT_TYPE_NUMBER, 5, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                if (!TextUtils.isEmpty(content)) {
                    // Only emptiness is checked first, so non-digit text makes parseInt throw.
                    int amount = Integer.parseInt(content);
                    // Accepts 2 to 50000: 1 and 50001 are rejected with a toast, while 2 and 50000
                    // pass.
                    if (amount > 50000 || amount <= 1) {
                        ToastUtils.show(WordUtil.getString(R.string.chip_tips));
                    } else {
                        modifyLastChip(amount);
                    }
                }
                // The dialog is dismissed on every confirm, including empty or rejected input.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Expects a non-empty list, since the last chip is read at index size - 1.
     */
    private void modifyLastChip(int amount) {
        // Persists the custom amount so it can be read back under the same key.
        SpUtil.getInstance().setIntValue("amount", amount);
        mList.get(mList.size() - 1).setAmount(amount);
        notifyDataSetChanged();
        if (mActionListener != null) {
            // Reports the edited last chip just as a tap would, so the listener sees the new
            // amount.
            mActionListener.onItemClick(mList.get(mList.size() - 1), mList.size() - 1);
        }
    }
}
