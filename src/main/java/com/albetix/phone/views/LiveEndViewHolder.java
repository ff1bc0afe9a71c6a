/*
 * Inflates the end-of-live page, fills it from a LiveBean and attaches it to its parent; the back
 * button finishes the hosting activity.
 */
package com.albetix.phone.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;

/**
 * Covers the room once its live has ended: the anchor's avatar and name, and a button that leaves
 * the room.
 */
public class LiveEndViewHolder extends AbsViewHolder implements View.OnClickListener {

    private ImageView mAvatar;
    private TextView mName;

    public LiveEndViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_end_page;
    }

    @Override
    public void init() {
        mAvatar = findViewById(R.id.live_end_avatar);
        mName = findViewById(R.id.live_end_name);
        findViewById(R.id.live_end_back).setOnClickListener(this);
    }

    /**
     * A null bean still attaches the page, only without avatar or name.
     */
    public void showData(LiveBean liveBean) {
        if (liveBean != null) {
            ImgLoader.displayAvatar(liveBean.getAvatar(), mAvatar);
            mName.setText(liveBean.getUserNiceName());
        }
        addToParent();
    }

    @Override
    public void onClick(View v) {
        // finish runs only when the context is an Activity; otherwise the click does nothing.
        if (v.getId() == R.id.live_end_back && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
