/*
 * Renders a list of lottery options as title rows and selectable option rows, and tracks which
 * options are selected. Taps and random picks both go through ActionListener.onItemClick, and a
 * bean enters or leaves mSelectedOption only when the listener returns true. On each bind, setData
 * reads mSelectedOption to restore the highlight on recycled views. randomSelecte picks either
 * from the option rows of mList or, when isVShow is set and optionListAll is present, from each
 * group in optionListAll, using getNumber for picks without repeats.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class LotteryOptionAdapter2 extends RecyclerView.Adapter {
    private LayoutInflater mInflater;
    /**
     * Beans whose selection the listener accepted. setSelectedSet can replace this with the
     * caller's own set object, and later adds and removes then change that object.
     */
    private Set<LotteryOptionBean> mSelectedOption = new HashSet<>();
    private List<LotteryOptionBean> mList = new ArrayList<>();
    private ActionListener mActionListener;
    private View.OnClickListener mOnClickListener;
    /**
     * Passed unchanged as the subIndex argument of every onItemClick call.
     */
    private int mSubIndex;
    /**
     * Read only by randomSelecte, and only when isVShow is true.
     */
    private List<List<LotteryOptionBean>> optionListAll;
    public boolean isVShow;
    private final int VIEW_Title = 0x1;
    private final int VIEW_BetButton = 0x2;

    public LotteryOptionAdapter2(Context context) {
        mInflater = LayoutInflater.from(context);
        // Shared click handler for option rows. It flips the view's selected state first and then
        // asks the listener. A false result restores the previous state. Only an accepted
        // change updates mSelectedOption. The tag is the adapter position set in setData.
        mOnClickListener = v -> {
            Object tag = v.getTag();
            if (v.isSelected()) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
            if (tag != null && mActionListener != null) {
                int position = (int) tag;
                LotteryOptionBean bean = mList.get(position);
                // The last argument is false for a tap; randomSelecte passes true.
                boolean result = mActionListener.onItemClick(bean, mSubIndex, v.isSelected(), false);
                if (!result) {
                    v.setSelected(!v.isSelected());
                } else {
                    if (v.isSelected()) {
                        mSelectedOption.add(bean);
                    } else {
                        mSelectedOption.remove(bean);
                    }

                }

            }
        };
    }

    /**
     * Returns a random permutation of 0..length-1. Each step draws from the first size entries of
     * data and moves the last live entry into the drawn slot, so no value repeats. Example for
     * length 3: data [0,1,2]; drawing index 1 gives target[0]=1 and data [0,2,2] with size 2;
     * drawing index 0 gives target[1]=0 and data [2,2,2] with size 1; target[2] is then 2. A
     * length of 0 returns an empty array, and a negative length throws NegativeArraySizeException.
     */
    public static int[] getNumber(int length) {

        int[] data = new int[length]; //定义原始数组
        int size = data.length;
        int[] target = new int[size]; //定义目标数组
        for (int i = 0; i < data.length; i++) {
            data[i] = i;
        }
        //实现过程
        for (int i = 0; i < target.length; i++) {
            Random r = new Random(); //生成随机数对象
            int index = r.nextInt(size); //将随机数生长范围写入，每次生成一个随机数.生成随机数的范围在改变
            target[i] = data[index]; //将数组中下标的值赋给目标数组的元素
            data[index] = data[size - 1]; //数组中最后一个元素赋给已经放入目标中的元素
            size--; //size-1,防止生成随机数越界，因为随机数是按size的范围生成
        }

        return target;

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            default:
            // Any view type other than VIEW_BetButton gets the title layout.
            case VIEW_Title:
                holder = new LotteryOptionAdapter2.ViewHolderTitle(mInflater.inflate(R.layout.item_homebet_title, parent, false));
                break;
            case VIEW_BetButton:
                holder = new Vh(mInflater.inflate(R.layout.item_lottery_option2, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).getIsTitle()) {
            return VIEW_Title;
        } else {
            return VIEW_BetButton;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // Title rows display getSt; getTitle only appears in the log.
            case VIEW_Title:
                Log.i("info", "================title:" + mList.get(position).getTitle());
                ((LotteryOptionAdapter2.ViewHolderTitle) holder).title.setText(mList.get(position).getSt());
                break;
            case VIEW_BetButton:
                ((Vh) holder).setData(mList.get(position), position);
                break;
        }

    }

    /**
     * Rebinding every row makes setData clear each highlight. The listener is not called here.
     */
    public void clearAllSelected() {
        if (mSelectedOption != null) {
            if (mSelectedOption.size() > 0) {
                mSelectedOption.clear();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The set is cleared first, so earlier picks are dropped from it without calling the listener.
     * Paths: with isVShow and a non-null optionListAll, each group gets one pick when length is at
     * most 1, otherwise length distinct picks; without those, a length above 1 gives length
     * distinct picks from the non-title rows; a length of 0 or 1 without isVShow gives one pick
     * across all of mList. Example: isVShow true, length 2, groups of 5 and 3 give two picks from
     * each group.
     */
    public void randomSelecte(int length) {
        if (mSelectedOption != null) {
            mSelectedOption.clear();

            // When isVShow is true but optionListAll is null, control still enters here and falls
            // to the non-title branch below, even for a length of 0 or 1.
            if (length > 1 || isVShow) {
                if (isVShow && optionListAll != null) {
                    for (List<LotteryOptionBean> list : optionListAll) {
                        if (length <= 1) {
                            // One index over the whole group.
                            int i = new Random().nextInt(list.size());
                            LotteryOptionBean bean = list.get(i + 1 - 1);
                            boolean result = mActionListener.onItemClick(bean, mSubIndex, true, true);
                            if (result) {
                                mSelectedOption.add(bean);

                            }
                        } else {
                            // Indices come from a permutation of all size() values. length must
                            // not exceed size(), or array[j] goes out of range.
                            int[] array = getNumber(list.size());

                            for (int j = 0; j < length; j++) {
                                LotteryOptionBean bean = list.get(array[j]);
                                boolean result = mActionListener.onItemClick(bean, mSubIndex, true, true);
                                if (result)
                                    mSelectedOption.add(bean);
                            }
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    // Same rule as above, applied to the option rows of mList.
                    List<LotteryOptionBean> options = new ArrayList<>();
                    for (LotteryOptionBean b : mList) {
                        if (!b.getIsTitle()) {
                            options.add(b);
                        }
                    }
                    int[] array = getNumber(options.size());

                    for (int j = 0; j < length; j++) {
                        LotteryOptionBean bean = options.get(array[j]);
                        boolean result = mActionListener.onItemClick(bean, mSubIndex, true, true);
                        if (result)
                            mSelectedOption.add(bean);
                    }
                    notifyDataSetChanged();
                }

            } else {
                // mList must not be empty, because nextInt(0) throws IllegalArgumentException.
                int i = new Random().nextInt(mList.size());
                LotteryOptionBean bean = mList.get(i + 1 - 1);
                boolean result = mActionListener.onItemClick(bean, mSubIndex, true, true);
                if (result) {
                    mSelectedOption.add(bean);

                }
                notifyDataSetChanged();
            }

        }
    }

    /**
     * The listener has to be set before any tap or random pick can change mSelectedOption.
     */
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setList(List<LotteryOptionBean> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();

    }

    public void setListArray(List<List<LotteryOptionBean>> optionListAll) {
        this.optionListAll = optionListAll;
    }

    /**
     * A null argument leaves the current set in place.
     */
    public void setSelectedSet(Set<LotteryOptionBean> selectedSet) {
        if (selectedSet != null) {
            mSelectedOption = selectedSet;
        }
    }

    public void setSubIndex(int subIndex) {
        this.mSubIndex = subIndex;
    }

    /**
     * Returning true accepts the change. isAdd tells whether the bean is being selected, and
     * isRandom is true only for calls from randomSelecte.
     */
    public interface ActionListener {
        boolean onItemClick(LotteryOptionBean bean, int subIndex, boolean isAdd, boolean isRandom);
    }

    public class Vh extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mRate;
        RelativeLayout mLayout;

        public Vh(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.name);
            mRate = (TextView) view.findViewById(R.id.rate);
            mLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This first recolor follows the toggle that mOnClickListener is about to
                    // make. The call after it recolors from the final state, because the listener
                    // may reject the change and revert it.
                    if (v.isSelected()) {
                        settextColoreSelected(false);
                    } else {
                        settextColoreSelected(true);
                    }
                    mOnClickListener.onClick(v);
                    settextColoreSelected(v.isSelected());
                }
            });
        }

        /**
         * The tag holds the adapter position that mOnClickListener uses to look up the bean.
         * Because views are recycled, the selected state is reset and then rebuilt from
         * mSelectedOption.
         */
        void setData(LotteryOptionBean bean, int position) {
            mLayout.setTag(position);
            mName.setText(bean.getSt());
            Log.i("info", "================title2:" + mName.getText().toString());
            mRate.setText(bean.getValue());

            mLayout.setSelected(false);
            if (mSelectedOption != null) {
                if (mSelectedOption.contains(bean)) {
                    mLayout.setSelected(true);
                    settextColoreSelected(true);

                } else {
                    mLayout.setSelected(false);
                    settextColoreSelected(false);
                }
            }
        }

        /**
         * Selected rows use the accent color and the others use dark gray, for both the name and
         * the rate.
         */
        public void settextColoreSelected(Boolean isSelected) {
            if (isSelected){
                mName.setTextColor(Color.parseColor("#FE0B78"));
                mRate.setTextColor(Color.parseColor("#FE0B78"));
            }else {
                mName.setTextColor(Color.parseColor("#333333"));
                mRate.setTextColor(Color.parseColor("#333333"));
            }

        }
    }

    public class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView title, more;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text);
            more = itemView.findViewById(R.id.more);

        }
    }
}
