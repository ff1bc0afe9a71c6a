package com.albetix.phone.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.custom.RefreshView;
import com.albetix.phone.presenter.LiveRoomCheckLivePresenter;

/**
 * A child page of a main parent page. It can hold the parent's shared top view in its own
 * top_container, and opens live rooms after the room check.
 */
public abstract class AbsMainChildTopViewHolder extends AbsMainViewHolder {

    protected ViewGroup mTopContainer;
    protected RefreshView mRefreshView;
    protected boolean mNeedDispatch;
    protected AppBarExpandListener mAppBarExpandListener;
    private LiveRoomCheckLivePresenter mCheckLivePresenter;

    public AbsMainChildTopViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    public void init() {
        mTopContainer = (ViewGroup) findViewById(R.id.top_container);
    }

    public void addTopView(View topView) {
        if (topView == null || mTopContainer == null) {
            return;
        }
        ViewParent parent = topView.getParent();
        if (parent == mTopContainer) {
            return;
        }
        if (parent != null) {
            ((ViewGroup) parent).removeView(topView);
        }
        mTopContainer.addView(topView);
    }

    public void removeTopView() {
        if (mTopContainer != null && mTopContainer.getChildCount() > 0) {
            mTopContainer.removeAllViews();
        }
    }

    public void setNeedDispatch(boolean needDispatch) {
        mNeedDispatch = needDispatch;
    }

    /**
     * Shows the page fully expanded again: paging and pull-to-refresh come back on.
     */
    public void expand() {
        setCanRefresh(true);
        if (mAppBarExpandListener != null && mNeedDispatch) {
            mAppBarExpandListener.onAppBarExpand(true);
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        if (mRefreshView != null) {
            mRefreshView.setRefreshEnable(canRefresh);
        }
    }

    public void setAppBarExpandListener(AppBarExpandListener listener) {
        mAppBarExpandListener = listener;
    }

    /**
     * Checks the room (password, paid) and then opens it. key names the LiveStorge list the room
     * came from, so the live screen can page through that list from position.
     */
    protected void watchLive(LiveBean liveBean, final String key, final int position) {
        if (liveBean == null) {
            return;
        }
        if (mCheckLivePresenter != null) {
            mCheckLivePresenter.cancel();
        }
        mCheckLivePresenter = new LiveRoomCheckLivePresenter(mContext, new LiveRoomCheckLivePresenter.ActionListener() {
            @Override
            public void onExitRoom() {

            }

            @Override
            public void onLiveRoomChanged(LiveBean bean, int liveType, float liveTypeVal) {
                LiveAudienceActivity.forward(mContext, bean, liveType, liveTypeVal, key, position);
            }
        });
        mCheckLivePresenter.checkLive(liveBean);
    }
}
