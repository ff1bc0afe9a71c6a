/*
 * Binds live room entries into cards that show the cover, name, title, online count, room-type
 * badge and lottery name, and routes taps to the inherited item click listener. A single click
 * listener is created in the constructor and attached to every item view. setData stores the
 * position in the view's tag so the listener can find the bean in mList. mList, mInflater and
 * mOnItemClickListener come from RefreshAdapter.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.WordUtil;

public class MainHomeHotAdapter extends RefreshAdapter<LiveBean> {

    private View.OnClickListener mOnClickListener;

    public MainHomeHotAdapter(Context context) {
        super(context);
        // Reads the position from the tag set in setData; a missing tag, a null listener or
        // canClick() returning false drops the tap. The ignored IndexOutOfBoundsException covers a
        // tag that points past the end of a list that shrank after binding.
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canClick()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    if (mOnItemClickListener != null) {
                        try {
                            mOnItemClickListener.onItemClick(mList.get(position), position);
                        } catch (IndexOutOfBoundsException e) {

                        }
                    }
                }
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_main_home_live, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        ImageView mCover;
        TextView mName;
        TextView mTitle;
        TextView mType;
        TextView mOnline;
        TextView mLottery;

        public Vh(View itemView) {
            super(itemView);
            mCover = (ImageView) itemView.findViewById(R.id.cover);
            mName = (TextView) itemView.findViewById(R.id.name);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mType = (TextView) itemView.findViewById(R.id.type);
            mOnline = (TextView) itemView.findViewById(R.id.online);
            mLottery = (TextView) itemView.findViewById(R.id.lotteryName);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveBean bean, int position) {
            // A null bean returns early, leaving the views and tag from whatever this holder
            // showed before.
            if (bean == null) {
                return;
            }
            itemView.setTag(position);
            ImgLoader.display(bean.getThumb(), mCover);
            mName.setText(bean.getUserNiceName());
            // An empty title falls back to the user's nickname, so the title line is never blank.
            if (TextUtils.isEmpty(bean.getTitle())) {
                mTitle.setText(bean.getUserNiceName());
            } else {
                mTitle.setText(bean.getTitle());
            }
            mOnline.setText(bean.getNums());
            // Type 0 hides the badge, and types 3, 2 and 1 each set their own label and colour.
            // Any other non-zero type shows the badge with whatever text and colour it last had.
            if (bean.getType() == 0) {
                if (mType.getVisibility() == View.VISIBLE) {
                    mType.setVisibility(View.GONE);
                }
            } else {
                if (mType.getVisibility() != View.VISIBLE) {
                    mType.setVisibility(View.VISIBLE);
                }
                //时间
                if (bean.getType() == 3) {
                    mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                    mType.setBackgroundColor(Color.parseColor("#2979FF"));
                } else {
                    // 收费房间  门票收费
                    if (bean.getType() == 2) {
                        mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                        mType.setBackgroundColor(Color.parseColor("#FF9100"));
                    } else if (bean.getType() == 1) {
                        mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                        mType.setBackgroundColor(Color.parseColor("#FF1744"));
                    }
                }
            }
            // The lottery label shows only for a non-null, non-empty name and is hidden otherwise,
            // so recycled holders do not keep an old label.
            if (bean.getLottery_name() != null && !bean.getLottery_name().equals("")) {
                mLottery.setVisibility(View.VISIBLE);
                mLottery.setText(bean.getLottery_name());
            } else {
                mLottery.setVisibility(View.GONE);
            }
        }
    }

}
