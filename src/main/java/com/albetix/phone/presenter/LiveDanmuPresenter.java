/*
 * Barrage messages. Each showDanmu builds a rounded pill with the sender's name in yellow before
 * the text, adds it to the parent, and slides it linearly from the right edge until it is fully
 * past the left edge in seven seconds, then removes it. Lanes rotate through mNextLane. Running
 * animators and views are kept in two lists, so release can stop and remove every barrage still on
 * screen.
 */
package com.albetix.phone.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Barrages: each message crosses the upper part of the room from right to left on one of three
 * lanes, taken in turn.
 */
public class LiveDanmuPresenter {

    private static final int LANE_COUNT = 3;
    /**
     * Milliseconds per crossing; the distance is parent width plus text width, so longer messages
     * move faster.
     */
    private static final int DURATION = 7000;

    private Context mContext;
    private ViewGroup mParent;
    /**
     * Lane of the next barrage, always 0, 1 or 2; showDanmu advances it and reset rewinds it.
     */
    private int mNextLane;
    /**
     * Animators still running, with their views below; the end listener removes entries from both
     * lists.
     */
    private List<ObjectAnimator> mAnimators;
    private List<View> mViews;

    public LiveDanmuPresenter(Context context, ViewGroup parent) {
        mContext = context;
        mParent = parent;
        mAnimators = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    public void showDanmu(LiveDanMuBean bean) {
        if (bean == null || mParent == null) {
            return;
        }
        final TextView textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        int h = DpUtil.dp2px(10);
        int v = DpUtil.dp2px(3);
        textView.setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(DpUtil.dp2px(14));
        textView.setBackground(bg);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // With no nickname the name is empty and the yellow span covers 0 to 0, so only the
        // content shows.
        String name = bean.getUserNiceName() != null ? bean.getUserNiceName() + "：" : "";
        ssb.append(name);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD54F")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bean.getContent() != null) {
            ssb.append(bean.getContent());
        }
        textView.setText(ssb);

        // Lane 0 is 150dp from the top, lane 1 is 186dp and lane 2 is 222dp; the fourth message
        // returns to lane 0.
        int top = DpUtil.dp2px(150) + mNextLane * DpUtil.dp2px(36);
        mNextLane = (mNextLane + 1) % LANE_COUNT;
        ViewGroup.LayoutParams params;
        // Any parent that is not a RelativeLayout gets FrameLayout params; both carry the lane as
        // top margin.
        if (mParent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.topMargin = top;
            params = p;
        } else {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.topMargin = top;
            params = p;
        }
        // Before the parent is laid out its width is 0, so the screen width serves as the start
        // point.
        int parentWidth = mParent.getWidth() > 0 ? mParent.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        textView.setTranslationX(parentWidth);
        mParent.addView(textView, params);
        mViews.add(textView);
        // Measured unspecified so its width is known before layout: with a 1080px parent and 300px
        // text, the run goes from 1080 to -300 and ends fully off screen.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int textWidth = textView.getMeasuredWidth();

        final ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "translationX", parentWidth, -textWidth);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        // cancel also ends an animation, so this listener runs during release too and removes the
        // view there.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimators.remove(animator);
                mViews.remove(textView);
                if (mParent != null) {
                    mParent.removeView(textView);
                }
            }
        });
        mAnimators.add(animator);
        animator.start();
    }

    public void release() {
        // Copied because each cancel runs the end listener, which removes from mAnimators during
        // the loop.
        List<ObjectAnimator> animators = new ArrayList<>(mAnimators);
        for (ObjectAnimator animator : animators) {
            animator.cancel();
        }
        mAnimators.clear();
        if (mParent != null) {
            for (View view : mViews) {
                mParent.removeView(view);
            }
        }
        mViews.clear();
    }

    /**
     * Only restarts the lane cycle; barrages already on screen keep running.
     */
    public void reset() {
        mNextLane = 0;
    }
}
