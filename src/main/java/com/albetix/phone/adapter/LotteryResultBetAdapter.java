/*
 * Binds a list of lottery result strings into small badge views in a RecyclerView, choosing
 * background drawable, text, size and width by the type code it holds. The constructor and setList
 * copy the incoming list into mList, and for type "8" they insert an empty string at index 6.
 * onBindViewHolder then hands each string and its position to Vh.setData, which branches on mType.
 * setType only changes the field, so rows already bound keep their old styling until the adapter
 * is notified.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LotteryResultBetAdapter extends RecyclerView.Adapter<LotteryResultBetAdapter.Vh> {

    /**
     * The adapter's own copy of the displayed values; the caller's list is not changed, because
     * type "8" inserts into a fresh ArrayList before copying.
     */
    private List<String> mList = new ArrayList<>();
    private Context mContext;

    private LayoutInflater mInflater;
    private String mType;


    /**
     * Returns the live internal list, including any placeholder inserted for type "8", so changes
     * made through it need a notify call to show.
     */
    public List<String> getList() {
        return mList;
    }

    /**
     * A null type skips the type check and adds the list unchanged. For type "8" the list must
     * hold at least six items, or add(6, "") throws IndexOutOfBoundsException; seven numbers
     * become eight entries with "" at position 6.
     */
    public LotteryResultBetAdapter(Context context, String type, List<String> list) {
        this.mContext = context;
        mType = type;
        if (mType != null) {
            if (mType.equals("8")) {
                List<String> smList = new ArrayList<>(list);
                smList.add(6, "");
                mList.addAll(smList);
            } else {
                mList.addAll(list);
            }
        } else {
            mList.addAll(list);
        }
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the contents and redraws all rows. Unlike the constructor it calls mType.equals
     * directly, so mType must be non-null here.
     */
    public void setList(List<String> list) {
        mList.clear();
        if (mType.equals("8")) {
            List<String> smList = new ArrayList<>(list);
            smList.add(6, "");
            mList.addAll(smList);
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }


    class Vh extends RecyclerView.ViewHolder {

        TextView mName;
        ImageView imageView;
        FrameLayout mainLayout;
        /**
         * Pixel size read from the inflated layout once per holder, used to restore the size after
         * an earlier item set a smaller one.
         */
        float mDefaultTextSize;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.imageView);
            mainLayout = itemView.findViewById(R.id.main);
            mDefaultTextSize = mName.getTextSize();
        }

        /**
         * Styles one badge from its value and list position. Each branch sets only some
         * properties, so the text colour is reset to white first; index is used only by the type
         * "8" branch, to spot the inserted placeholder.
         */
        void setData(String num, int index) {
            mName.setTextColor(ContextCompat.getColor(mContext, R.color.white));

            int bg;
            if (mType.equals("other")) {
                int numbg;
                switch (num) {
                    case "大":
                        numbg = R.drawable.circle_red;
                        break;
                    case "双":
                        numbg = R.drawable.circle_red;
                        break;
                    case "单":
                        numbg = R.drawable.circle_green;
                        break;
                    case "小":
                        numbg = R.drawable.circle_green;
                        break;
                    default:
                        numbg = R.drawable.icon_sc_4; //通用
                        break;
                }

                // Overrides the colour chosen above: a multi-character Chinese value gets
                // icon_sc_10 at 8sp, three or more characters shrink to 10sp, and anything shorter
                // goes back to the layout's original pixel size. For example "大" keeps circle_red
                // at the default size, while "123" keeps icon_sc_4 at 10sp.
                if (StringUtil.isChinese(num) && num.length() > 1) {
                    numbg = R.drawable.icon_sc_10;
                    mName.setTextSize(8);
                } else if (num.length() >= 3) {
                    mName.setTextSize(10);
                } else {
                    mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
                }

                mName.setText(num);
                mName.setBackground(ContextCompat.getDrawable(mContext, numbg));

            } else if (mType.equals("9") || mType.equals("14")) {
                // Values "1" to "10" each select their own icon_sc drawable; any other text falls
                // back to circle_red.
                switch (num) {
                    case "1":
                        bg = R.drawable.icon_sc_1;
                        break;
                    case "2":
                        bg = R.drawable.icon_sc_2;
                        break;
                    case "3":
                        bg = R.drawable.icon_sc_3;
                        break;
                    case "4":
                        bg = R.drawable.icon_sc_4;
                        break;
                    case "5":
                        bg = R.drawable.icon_sc_5;
                        break;
                    case "6":
                        bg = R.drawable.icon_sc_6;
                        break;
                    case "7":
                        bg = R.drawable.icon_sc_7;
                        break;
                    case "8":
                        bg = R.drawable.icon_sc_8;
                        break;
                    case "9":
                        bg = R.drawable.icon_sc_9;
                        break;
                    case "10":
                        bg = R.drawable.icon_sc_10;
                        break;
                    default:
                        bg = R.drawable.circle_red;
                        break;
                }
                //赛车
                mName.setBackground(ContextCompat.getDrawable(mContext, bg));
                mName.setText(num);

            } else if (mType.equals("8")) {
                int bgVal = R.drawable.circle_red;
                // A value found in none of the three lists keeps the circle_red default.
                // Membership is an exact string match, so "05" matches nothing while "5" matches
                // the first list.
                String[] golds = "5-6-11-16-17-21-22-27-28-32-33-38-39-43-44-49".split("-");
                String[] blues = "3-4-9-10-14-15-20-25-26-31-36-37-41-42-47-48".split("-");
                String[] reds = "1-2-7-8-12-13-18-19-23-24-29-30-34-35-40-45-46".split("-");
                if (Arrays.asList(golds).contains(num)) {
                    bgVal = R.drawable.circle_green;
                } else if (Arrays.asList(blues).contains(num)) {
                    bgVal = R.drawable.circle_blue;
                } else if (Arrays.asList(reds).contains(num)) {
                    bgVal = R.drawable.circle_red;
                }
                mName.setTextColor(Color.WHITE);
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                // Position 6 is the empty entry inserted by the constructor or setList; it shows a
                // plus sign with no background instead of being parsed.
                if (index == 6) {
                    mName.setText("+");
                    mName.setBackground(null);
                } else {
                    // Zero-pads to two digits, so "7" shows as "07". num must parse as an int,
                    // otherwise NumberFormatException is thrown.
                    String str = String.format("%02d", Integer.parseInt(num));
                    mName.setText(str);
                    mName.setBackground(ContextCompat.getDrawable(mContext, bgVal));
                }
            } else if (mType.equals("26") || mType.equals("27")) {
                //快三
                switch (num) {
                    // Maps "1" to "6" to mipmap backgrounds and clears the text so only the image
                    // shows; other values get circle_red.
                    case "1":
                        bg = R.mipmap.kuaisan_bg01;
                        break;
                    case "2":
                        bg = R.mipmap.kuaisan_bg02;
                        break;
                    case "3":
                        bg = R.mipmap.kuaisan_bg03;
                        break;
                    case "4":
                        bg = R.mipmap.kuaisan_bg04;
                        break;
                    case "5":
                        bg = R.mipmap.kuaisan_bg05;
                        break;
                    case "6":
                        bg = R.mipmap.kuaisan_bg06;
                        break;
                    default:
                        bg = R.drawable.circle_red;
                        break;
                }
                mName.setBackgroundResource(bg);
                mName.setText("");

            } else if (mType.equals("10")) {
                // Switches the item root's width to wrap its content. The cast requires the root's
                // layout params to be RecyclerView.LayoutParams.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mainLayout.getLayoutParams();
                layoutParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
// 重新设置到布局当中
                mainLayout.setLayoutParams(layoutParams);
                mName.setTextColor(ContextCompat.getColor(mContext, R.color.black1));
                mName.setText(num);

            } else if (mType.equals("28") | mType.equals("31")) {
                mName.setText(num);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mainLayout.getLayoutParams();
                layoutParams.width = RecyclerView.LayoutParams.WRAP_CONTENT;
// 重新设置到布局当中
                mainLayout.setLayoutParams(layoutParams);
                mName.setBackground(null);

            } else if (mType.equals("29")) {
                //炸金花
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                mName.setVisibility(View.GONE);
                // Picks the image by substring, so any text containing one of the three markers
                // matches; otherwise circle_red is used. The name text is hidden and the image
                // shown, and imageView may be absent from the layout, hence the null checks.
                if (num.contains("玩家一")) {
                    bg = R.mipmap.zhajinhua_result_bg01;
                } else if (num.contains("玩家二")) {
                    bg = R.mipmap.zhajinhua_result_bg02;
                } else if (num.contains("玩家三")) {
                    bg = R.mipmap.zhajinhua_result_bg03;
                } else {
                    bg = R.drawable.circle_red;
                }
                if (imageView != null) {
                    imageView.setImageResource(bg);
                }
            } else if (mType.equals("30")) {
                // Sets the item to a fixed 22dp square before styling.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mainLayout.getLayoutParams();
                layoutParams.width = DpUtil.dp2px(22);
                layoutParams.height = DpUtil.dp2px(22);
// 重新设置到布局当中
                mainLayout.setLayoutParams(layoutParams);
                //轮盘
                int bgVal = R.drawable.circle_red;
                String[] golds = "0".split("-");
                String[] reds = "32-4-21-25-34-27-36-30-23-5-16-1-14-9-18-7-12-3".split("-");
                String[] blues = "15-19-2-17-6-13-11-8-10-24-33-20-31-22-29-28-35-26".split("-");
                if (Arrays.asList(golds).contains(num)) {
                    bgVal = R.drawable.circle_green;
                } else if (Arrays.asList(reds).contains(num)) {
                    bgVal = R.drawable.circle_red;
                } else if (Arrays.asList(blues).contains(num)) {
                    bgVal = R.drawable.circle_black;
                }
                mName.setTextColor(Color.WHITE);
                mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // Parsing and reformatting drops leading zeros, so "05" shows as "5". A value
                // outside the three lists keeps circle_red.
                String str = String.format("%d", Integer.parseInt(num));
                mName.setText(str);
                mName.setBackground(ContextCompat.getDrawable(mContext, bgVal));
            } else {
                // Any type not matched above shows the raw text on circle_red.
                mName.setText(num);
                mName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.circle_red));
            }

        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_lottery_bet_res, parent, false);
        return new Vh(itemView);
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        // Passes the position so that setData can recognise the placeholder at index 6.
        holder.setData(mList.get(position), position);
    }

    /**
     * Only stores the value; existing rows pick it up after setList or a notify call. Setting "8"
     * here does not insert the placeholder into the current list.
     */
    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public interface ActionListener {
        void onItemClick();
    }
}
