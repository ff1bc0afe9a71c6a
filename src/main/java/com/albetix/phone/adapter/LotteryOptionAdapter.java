/*
 * Lays out selectable lottery options in a grid of square name cells, each with a rate label and
 * an optional description icon. The column-count constructor sizes the cells from the screen
 * width, and the other leaves them at their layout size. One shared click listener handles both
 * the icon, which toasts the option's description, and the name cell, which toggles its own
 * selected state and reports the bean to the ActionListener. Positions are stored as view tags at
 * bind time so the listener can find the bean, and setList replaces the contents.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.ScreenDimenUtil;

import java.util.ArrayList;
import java.util.List;

public class LotteryOptionAdapter extends RecyclerView.Adapter<LotteryOptionAdapter.Vh> {
    private List<LotteryOptionBean> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private ActionListener mActionListener;
    private int columns = 0;
    private int width = 0;
    private Context mContext;


    public LotteryOptionAdapter(Context context, int columns) {
        mContext = context;
        this.columns = columns;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        if (columns != 7 || columns != 6) {
            // Four columns or fewer all use a quarter of the screen; 7 and 14 have their own
            // margins, and other counts subtract 20dp. On a 1080 px screen, if dp2px(20) is 60,
            // columns 3 gives 1080 / 4 - 60 = 210 px.
            if (columns <= 4) {
                width = ScreenDimenUtil.getInstance().getScreenWdith() / 4 - DpUtil.dp2px(20);
            } else if (columns == 14) {
                width = ScreenDimenUtil.getInstance().getScreenWdith() / columns + DpUtil.dp2px(20);
            } else if (columns == 7) {
                width = ScreenDimenUtil.getInstance().getScreenWdith() / columns - DpUtil.dp2px(8);
            } else {
                width = ScreenDimenUtil.getInstance().getScreenWdith() / columns - DpUtil.dp2px(20);
            }
        }
        mOnClickListener = v -> {
            Object tag = v.getTag();
            // The description icon only shows a toast and leaves selection alone.
            if (v.getId() == R.id.iv_desc) {
                if (tag != null) {
                    int position = (Integer) tag;
                    ToastUtils.show(mList.get(position).getDesc());
                }
            } else {
                // The view is toggled even when no listener is set, so the highlight can change
                // without the bean being updated.
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
                if (tag == null || mActionListener == null) {
                    return;
                }
                int position = (Integer) tag;
                LotteryOptionBean optionBean = mList.get(position);
                // keep the bean's selection in sync with the toggled view
                optionBean.isSelected = v.isSelected();
                mActionListener.onItemClick(optionBean);
            }
        };
    }

    public LotteryOptionAdapter(Context context) {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        // This constructor leaves columns and width at 0, so cells keep their layout size, and it
        // leaves mContext null; mContext is only read when columns is 7.
        mOnClickListener = v -> {
            Object tag = v.getTag();
            if (v.getId() == R.id.iv_desc) {
                //点击描述
                if (tag != null) {
                    int position = (Integer) tag;
                    ToastUtils.show(mList.get(position).getDesc());
                }
            } else {
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
                if (tag == null || mActionListener == null) {
                    return;
                }
                int position = (Integer) tag;
                // Unlike the other constructor, this one does not set bean.isSelected, so the next
                // bind shows whatever the bean already holds.
                LotteryOptionBean optionBean = mList.get(position);
                mActionListener.onItemClick(optionBean);
            }
        };
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Vh vh, int position) {
        vh.setData(mList.get(position), position);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_lottery_option, parent, false));
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView icon_desc;
        TextView mName;
        TextView mRate;
        RelativeLayout mLayout;

        public Vh(@NonNull View itemView) {
            super(itemView);
            icon_desc = itemView.findViewById(R.id.iv_desc);
            mName = itemView.findViewById(R.id.name);
            mRate = itemView.findViewById(R.id.rate);
            mName.setOnClickListener(mOnClickListener);
            icon_desc.setOnClickListener(mOnClickListener);
            // width is the computed side length; both sides get it so the name cell is square.
            if (width != 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mName.getLayoutParams();
                lp.height = width;
                lp.width = width;
                mName.setLayoutParams(lp);
            }
            // Seven columns also pull the description icon in from the cell's top and right by the
            // dp_2 offset.
            if (columns == 7) {
                RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) icon_desc.getLayoutParams();
                lp1.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_2);
                lp1.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_2);
                icon_desc.setLayoutParams(lp1);
            }
        }

        void setData(LotteryOptionBean bean, int position) {
            if (!TextUtils.isEmpty(bean.getDesc())) {
                icon_desc.setVisibility(View.VISIBLE);
            } else {
                icon_desc.setVisibility(View.GONE);
            }
            // Tags are rewritten on every bind, so a recycled view always reports the position it
            // now shows.
            icon_desc.setTag(position);
            mName.setTag(position);
            // Selection comes from the bean, so a toggled view keeps its state after rebinding
            // only if the bean was updated.
            mName.setSelected(bean.isSelected);
            mName.setText(bean.getSt());
            mRate.setText(bean.getValue());
        }
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface ActionListener {
        void onItemClick(LotteryOptionBean bean);
    }

    public void setList(List<LotteryOptionBean> list) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list don't appear until setList is called again.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
