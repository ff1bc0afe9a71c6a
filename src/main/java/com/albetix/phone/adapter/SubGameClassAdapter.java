/*
 * Binds GameClassBean entries into rows inflated from a layout id given by the caller, showing
 * each entry either as a small icon with its menu name or as a single large card image. Entries
 * whose type is "game" use the icon-and-name views and turn MyLinearLayout2's span flag on; all
 * others, including a null type, show the card image and hide the icon and name. Each row's click
 * listener reads the position tag set at bind time and passes the bean to the registered
 * OnItemClickListener.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.GameClassBean;
import com.albetix.phone.custom.MyLinearLayout2;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.interfaces.OnItemClickListener;

import java.util.List;

public class SubGameClassAdapter extends RecyclerView.Adapter<SubGameClassAdapter.SubGameClassHolder> {
    private LayoutInflater mInflater;

    private List<GameClassBean> mList;

    private OnItemClickListener<GameClassBean> mOnItemClickListener;
    private View.OnClickListener mOnClickListener;

    /**
     * Layout id chosen by the caller; it must contain the img, cardImage, imgBig, name and
     * loContent views the holder looks up, since findViewById returns null for missing ids.
     */
    private int resId;

    public SubGameClassAdapter(Context context, List<GameClassBean> list, int value) {
        mList = list;
        resId = value;
        mInflater = LayoutInflater.from(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is written in setData, so a click on a row not yet bound has a null tag
                // and is ignored.
                Object tag = v.getTag();
                if (tag != null) {
                    int position = (int) tag;
                    GameClassBean bean = mList.get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(SubGameClassHolder holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public SubGameClassHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same resId, so there is a single view type and any holder can be
        // recycled for any entry.
        return new SubGameClassHolder(mInflater.inflate(resId, null, false));
    }

    public void setOnItemClickListener(OnItemClickListener<GameClassBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class SubGameClassHolder extends RecyclerView.ViewHolder {
        MyLinearLayout2 loContent;
        ImageView mImg;
        CardView cardImage;
        ImageView imgBig;
        TextView mName;


        public SubGameClassHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            cardImage = (CardView) itemView.findViewById(R.id.cardImage);
            imgBig = (ImageView) itemView.findViewById(R.id.imgBig);
            mName = (TextView) itemView.findViewById(R.id.name);
            loContent = itemView.findViewById(R.id.loContent);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(GameClassBean bean, int position) {
            itemView.setTag(position);
            // Calling equals on the literal keeps a null type from throwing; such an entry falls
            // into the large-image branch.
            if(!"game".equals(bean.getType())){
                // Both branches set the span flag and every view's visibility, because a recycled
                // row may arrive showing the other style.
                loContent.setSpan(false);
                ImgLoader.display(bean.getUrlName(), imgBig);
                imgBig.setVisibility(View.VISIBLE);
                cardImage.setVisibility(View.VISIBLE);
                mImg.setVisibility(View.GONE);
                mName.setVisibility(View.GONE);
            }else{
                loContent.setSpan(true);
                ImgLoader.display(bean.getUrlName(), mImg);
                // The menu name is set only in this branch, since the name view is hidden for
                // large-image entries.
                mName.setText(bean.getMeunName());
                imgBig.setVisibility(View.GONE);
                cardImage.setVisibility(View.GONE);
                mImg.setVisibility(View.VISIBLE);
                mName.setVisibility(View.VISIBLE);
            }
        }
    }
}
