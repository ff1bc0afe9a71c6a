/*
 * RecyclerView adapter for a bet slip. Each LotteryOptionBean row carries its own chip amount, and
 * one shared multiple applies to every row. setList stamps each bean with the default amount and a
 * sequential tag. Deleting removes by tag, tapping a row opens an input dialog that changes that
 * row's amount, and changeMultiple changes the shared factor. After each change the adapter
 * re-notifies and calls the optional refreshListener, so the owner can re-read getAmount or
 * getCostMoney, which both sum amount × multiple over the rows.
 */
package com.albetix.phone.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.utils.CodeUtils;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BettingAdapter extends RecyclerView.Adapter<BettingAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<LotteryOptionBean> mList;
    /**
     * Optional. Each call site checks it for null before calling refresh.
     */
    private refreshListener listener;
    private String mTitle;
    private int currentPos;
    /**
     * Default chip amount taken from SpUtil under "current_amount", or 2 when that key is unset.
     * It is read once, in the constructor, and applied to every bean in setList.
     */
    private int amount = 0;
    private int multiple = 1;

    public interface refreshListener {
        void refresh();
    }

    public BettingAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<LotteryOptionBean>();
        mInflater = LayoutInflater.from(context);
        amount = SpUtil.getInstance().getIntValue("current_amount", 2);
    }

    /**
     * Removes by tag rather than by position, so a stale bind position cannot pick the wrong bean.
     * The tags are the distinct 0..n-1 values that setList assigns.
     */
    private void delete(int tag) {
        for (Iterator<LotteryOptionBean> iterator = mList.iterator(); iterator.hasNext(); ) {
            LotteryOptionBean bean = iterator.next();
            if (tag == bean.getTag()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.refresh();
        }
    }

    /**
     * HTML text combining the title and the multiple line, with the multiple highlighted by
     * CodeUtils.getRedStr and rendered through Html.fromHtml.
     */
    private Spanned getTips() {
        return Html.fromHtml(mTitle + "  " + WordUtil.getString(R.string.BetCell_doubleX, CodeUtils.getRedStr(multiple + "")));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void onBindViewHolder(Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_betting_menu, parent, false));
    }

    /**
     * Writes the default amount and a sequential tag onto the caller's beans, then copies the
     * references into mList. For example, three beans get tags 0, 1 and 2, each with the stored
     * default amount.
     */
    public void setList(List<LotteryOptionBean> list) {
        LotteryOptionBean bean;
        int i = 0;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            bean = (LotteryOptionBean) iterator.next();
            bean.setAmount(amount);
            bean.setTag(i);
            i++;
        }

        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
        if (listener != null) {
            listener.refresh();
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        RelativeLayout rlItem;
        TextView tv_tag;
        TextView tv_tips;
        TextView tv_delete;
        TextView tv_dec;

        public Vh(View view) {
            super(view);
            rlItem = view.findViewById(R.id.item_betting);
            tv_tag = view.findViewById(R.id.tv_tag);
            tv_tips = view.findViewById(R.id.tv_tips);
            tv_delete = view.findViewById(R.id.tv_delete);
            tv_dec = view.findViewById(R.id.tv_dec);
        }

        void setData(LotteryOptionBean bean, int pos) {
            tv_tag.setText(bean.getSt());
            // Shows the chip and the multiple, for example "10X3" for an amount of 10 at multiple
            // 3.
            tv_dec.setText(bean.getAmount() + "X" + multiple);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last remaining row cannot be deleted, so the slip keeps at least one
                    // item; a toast explains this instead.
                    if (mList.size() > 1) {
                        delete(bean.getTag());
                    } else {
                        ToastUtils.show(WordUtil.getString(R.string.LobbyBet_DeleteTip));
                    }
                }
            });
            rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time, which modifyChip uses as the list
                    // index.
                    showAmountDialog(bean.getAmount() + "", pos);
                }
            });
            tv_tips.setText(getTips());
        }
    }


    public void setTitle(String title) {
        mTitle = title;
    }

    public void showAmountDialog(String amount, int pos) {
        DialogUitl.showBetInputDialog(mContext, WordUtil.getString(R.string.chip_signle_tips), amount, WordUtil.getString(R.string.chip_input_range), DialogUitl.INPUT_TYPE_NUMBER, 5, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // Empty input just closes the dialog. Accepted amounts are 2 to 50000 inclusive: 1
                // or 50001 only shows a toast and leaves the row unchanged.
                if (!TextUtils.isEmpty(content)) {
                    int money = Integer.parseInt(content);
                    if (money > 50000 || money <= 1) {
                        ToastUtils.show(WordUtil.getString(R.string.chip_tips));
                    } else {
                        modifyChip(pos, money);
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Changes only the bean at pos, then redraws every row and notifies the owner.
     */
    private void modifyChip(int pos, int money) {
        mList.get(pos).setAmount(money);
        notifyDataSetChanged();
        if (listener != null) {
            listener.refresh();
        }
    }

    /**
     * Counts the rows and sums amount × multiple. For example, amounts 10, 20 and 30 at multiple 2
     * give a count of 3 and a total of 120. Both numbers are highlighted, and the total is
     * followed by the coin name.
     */
    public Spanned getAmount() {
        int value = 0;
        for (int i = 0; i < mList.size(); i++) {
            value += mList.get(i).getAmount() * multiple;
        }
        return Html.fromHtml(CodeUtils.getRedStr(mList.size() + "") + WordUtil.getString(R.string.LobbyBetCell_Unit_Count) + "   " +
                WordUtil.getString(R.string.LobbyBetCell_Unit_total) + CodeUtils.getRedStr(value + "") + AppConfig.getInstance().getCoinName());
    }

    /**
     * Stores the multiple without any range check, then redraws the rows so their
     * "amountXmultiple" text and tips update.
     */
    public void changeMultiple(int multiple) {
        this.multiple = multiple;
        notifyDataSetChanged();
        if (listener != null) {
            listener.refresh();
        }
    }

    public int getMultiple() {
        return multiple;
    }

    /**
     * Same sum as the total in getAmount, returned as a plain int.
     */
    public int getCostMoney() {
        int money = 0;
        for (int i = 0; i < mList.size(); i++) {
            money += mList.get(i).getAmount() * multiple;
        }
        return money;
    }

    public void setListener(refreshListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the internal list itself, so changes made through it skip the notify and refresh
     * calls.
     */
    public List<LotteryOptionBean> getList(){
        return mList;
    }
}
