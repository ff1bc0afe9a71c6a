/*
 * Shows a list of game tiles, each an ad image with its description, and opens the game page when
 * the image is tapped. refreshList and clear replace or empty the backing list and redraw it. Each
 * row is filled through the payload-aware bind overload. setContext must be called before any tap,
 * because the tap handler reads the context field rather than the constructor's context.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.glide.ImgLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are AdConfigBean entries. The row layout holds an image and a text label.
 */
public class HomeH5GameAdapter extends RecyclerView.Adapter<HomeH5GameAdapter.Vh> {

    private Context mContext;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    /**
     * Owned by the adapter, so callers' lists are copied in and never held.
     */
    private List<AdConfigBean> mList;

    public HomeH5GameAdapter(Context context) {
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Always notifies, even when the list was already empty, so the view is redrawn.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {

    }

    @Override
    public void onBindViewHolder(Vh vh, int position, List<Object> payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        vh.setData(mList.get(position), position, payload);
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_home_game, parent, false));
    }

    /**
     * A null or empty list is ignored and the current rows stay on screen, so clear() is the only
     * way to empty the adapter.
     */
    public void refreshList(List<AdConfigBean> list) {
        if (mList != null && list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    class Vh extends RecyclerView.ViewHolder {


        ImageView mImage;
        TextView mText;

        public Vh(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.gameImage);
            mText = itemView.findViewById(R.id.tv_ad);
            itemView.setOnClickListener(mOnClickListener);
        }

        /**
         * Loads the image from the bean's src and sets the description text. It rebinds the
         * image's click handler on every bind, so a recycled row launches the game of its current
         * bean.
         */
        void setData(AdConfigBean adBean, int position, Object payload) {
            //广告图
            ImgLoader.displayAvatar(adBean.getSrc(), mImage);
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameWebActivity.enterGame(mContext,adBean.getPlat(),adBean.getKindID());
                }
            });
            mText.setText(adBean.getDesc());

        }
    }
}
