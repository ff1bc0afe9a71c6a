/*
 * Slides a side page over a live room. show() makes the content visible, raises it above its
 * siblings, animates translationX from off-screen right to 0 and then calls onShow(). hide()
 * animates back out to the view's own width, sets the view to GONE only when that animation
 * finishes uncancelled, unfreezes room scrolling on LiveAudienceActivity and calls onHide(). Only
 * one animator runs at a time: starting a new one cancels the old. Subclasses fill mPageContainer
 * and override the two hooks.
 */
package com.albetix.phone.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;

/**
 * A page of a live room that slides in from the right over the room (layout view_live_side_page:
 * back button, title, content container). While it is shown the audience's room paging is frozen.
 */
public abstract class AbsLivePageViewHolder extends AbsViewHolder implements View.OnClickListener {

    protected ViewGroup mPageContainer;
    protected TextView mTitleView;
    protected TextView mEmptyView;
    protected TextView mConfirmView;
    /**
     * Set at the start of show() and cleared in hide(), so a second hide() does nothing.
     */
    private boolean mShowed;
    private ObjectAnimator mAnimator;

    public AbsLivePageViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public AbsLivePageViewHolder(Context context, ViewGroup parentView, Object... args) {
        super(context, parentView, args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_side_page;
    }

    @Override
    public void init() {
        findViewById(R.id.live_page_back).setOnClickListener(this);
        mTitleView = findViewById(R.id.live_page_title);
        mEmptyView = findViewById(R.id.live_page_empty);
        mConfirmView = findViewById(R.id.live_page_confirm);
        mPageContainer = findViewById(R.id.live_page_container);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_page_back) {
            hide();
        }
    }

    public boolean isShowed() {
        return mShowed;
    }

    public void show() {
        mShowed = true;
        mContentView.setVisibility(View.VISIBLE);
        mContentView.bringToFront();
        // Before the parent is laid out its width is 0, so the screen width is used as the
        // off-screen start; for example, a parent 1080 px wide starts the page at translationX
        // 1080.
        float width = mParentView != null && mParentView.getWidth() > 0 ? mParentView.getWidth() : mContentView.getResources().getDisplayMetrics().widthPixels;
        startAnimator(width, 0, false);
        onShow();
    }

    public void hide() {
        if (!mShowed) {
            return;
        }
        mShowed = false;
        // Starts from the current translationX, so hiding during the show animation reverses from
        // where the page is instead of jumping.
        startAnimator(mContentView.getTranslationX(), mContentView.getWidth(), true);
        if (mContext instanceof LiveAudienceActivity) {
            ((LiveAudienceActivity) mContext).setScrollFrozen(false);
        }
        onHide();
    }

    protected void onShow() {

    }

    protected void onHide() {

    }

    private void startAnimator(float from, float to, final boolean goneAtEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofFloat(mContentView, "translationX", from, to);
        mAnimator.setDuration(250);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Cancelling an animator also fires onAnimationEnd, so this flag keeps a cancelled
            // hide animation from setting a page to GONE after show() has just brought it back.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (goneAtEnd && !mCanceled) {
                    mContentView.setVisibility(View.GONE);
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public void release() {
        // Cancelling here also skips the GONE step, so the view is left where the animation
        // stopped.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
