/*
 * Shows charge items in a RecyclerView list, each row with a name, a count and an optional remote
 * icon, and reports the tapped item to an ActionListener. All rows share one click listener, which
 * reads the row position from the view tag set in setData and looks the item up in mList. The
 * sizing constructor fixes each row's width to a share of the parent width, with height at a
 * 116:75 ratio to width. The single-argument constructor leaves rows at their layout size.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeItem;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

public class ChargeOptionAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ChargeItem> mList;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private ChargeOptionAdapter.ActionListener mActionListener;

    public interface ActionListener {
        void onItemClick(ChargeItem bean);
    }

    public void setActionListener(ChargeOptionAdapter.ActionListener actionListener) {
        mActionListener = actionListener;
    }


    /**
     * Target row width in pixels; 0 means no resizing, which is the value the single-argument
     * constructor leaves.
     */
    private int width = 0;

    public ChargeOptionAdapter(Context mContext, int parentWidth, int count) {
        this.mContext = mContext;
        // Gives each of count columns an equal share of the parent, less 20dp. For example, 1080px
        // over 3 columns at 3x density gives 360 - 60 = 300px. A count of 0 throws
        // ArithmeticException.
        width = parentWidth / count - DpUtil.dp2px(20);
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (mActionListener != null) {
                        // The tag is the adapter position written in setData, so it indexes mList
                        // directly.
                        int i = (int) tag;
                        ChargeItem bean = mList.get(i);
                        mActionListener.onItemClick(bean);
                    }
                }
            }
        };

    }


    /**
     * Leaves mContext null and width 0, so rows keep the size given in their layout.
     */
    public ChargeOptionAdapter(Context context) {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (mActionListener != null) {
                        int i = (int) tag;
                        ChargeItem bean = mList.get(i);
                        mActionListener.onItemClick(bean);
                    }
                }
            }
        };

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns Vh.
        onBindViewHolder((Vh) holder, position);

    }

    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_bag_view, parent, false));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen until setList is called again.
     */
    public void setList(List<ChargeItem> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Inner rather than static, so it can read the adapter's width and shared click listener.
     */
    class Vh extends RecyclerView.ViewHolder {

        RelativeLayout rlMain;
        ImageView iv_bag;
        TextView title;
        TextView mutile;


        public Vh(View itemView) {
            super(itemView);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            iv_bag = (ImageView) itemView.findViewById(R.id.iv_bag);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            mutile = (TextView) itemView.findViewById(R.id.tv_mutile);

            if (width != 0) {
                // The cast requires rl_main to sit in a LinearLayout. With width 300 the height
                // becomes 300 * 116 / 75 = 464 in integer math.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlMain.getLayoutParams();
                params.width = width;
                params.height = width * 116 / 75;
                rlMain.setLayoutParams(params);
            }

        }

        void setData(ChargeItem item, int position) {
            // The tag is refreshed on every bind, so a recycled view reports its new position.
            itemView.setTag(position);
            itemView.setOnClickListener(mOnClickListener);
            title.setText(item.getItem_name());
            mutile.setText(item.getItem_num());
            // With an empty icon URL the icon is cleared, so a recycled row does not keep its
            // previous icon.
            if (!TextUtils.isEmpty(item.getItem_icon())) {
                ImgLoader.display(item.getItem_icon(), iv_bag);
            } else {
                iv_bag.setImageDrawable(null);
            }
        }
    }

}
