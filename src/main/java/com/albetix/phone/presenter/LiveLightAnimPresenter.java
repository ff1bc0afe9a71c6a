/*
 * Adds a heart TextView to a host ViewGroup on each play() call and drives it with its own
 * AnimatorSet. That set's end listener removes the view and drops the set from mAnimators, and
 * release() cancels every set still listed. mAnimators is the only shared state: it caps how many
 * hearts are alive at once and lets release() reach the running ones.
 */
package com.albetix.phone.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetix.phone.utils.DpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Floating hearts: each play() lets a heart rise from the lower right corner of the room, sway and
 * fade out.
 */
public class LiveLightAnimPresenter {

    /**
     * Limit on hearts alive at once; while mAnimators holds this many sets, play() returns without
     * adding a view.
     */
    private static final int MAX_COUNT = 20;
    /**
     * ARGB text colours; play() picks one at random for each heart.
     */
    private static final int[] COLORS = {0xFFFF4081, 0xFFFFC107, 0xFF40C4FF, 0xFF69F0AE, 0xFFE040FB, 0xFFFF5252};

    private Context mContext;
    private ViewGroup mParent;
    private Random mRandom;
    private List<AnimatorSet> mAnimators;

    public LiveLightAnimPresenter(Context context, ViewGroup parent) {
        mContext = context;
        mParent = parent;
        mRandom = new Random();
        mAnimators = new ArrayList<>();
    }

    public void play() {
        if (mParent == null || mAnimators.size() >= MAX_COUNT) {
            return;
        }
        final TextView heart = new TextView(mContext);
        heart.setText("\u2665");
        heart.setTextSize(26);
        heart.setTextColor(COLORS[mRandom.nextInt(COLORS.length)]);
        heart.setShadowLayer(2, 0, 0, Color.parseColor("#33000000"));
        int right = DpUtil.dp2px(30);
        int bottom = DpUtil.dp2px(60);
        ViewGroup.LayoutParams params;
        // The margins must sit in the layout params type that the parent reads: a RelativeLayout
        // needs the align rules, and any other parent gets FrameLayout params with right|bottom
        // gravity.
        if (mParent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            p.rightMargin = right;
            p.bottomMargin = bottom;
            params = p;
        } else {
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            p.rightMargin = right;
            p.bottomMargin = bottom;
            params = p;
        }
        mParent.addView(heart, params);

        // Negative translationY moves the heart up; nextInt(80) yields 0..79, so the value passed
        // to dp2px ranges from 260 to 339.
        float rise = -DpUtil.dp2px(260 + mRandom.nextInt(80));
        float sway = DpUtil.dp2px(30);
        float dir = mRandom.nextBoolean() ? 1 : -1;
        ObjectAnimator up = ObjectAnimator.ofFloat(heart, "translationY", 0, rise);
        // The keyframes make a damped wiggle: with dir = 1 and sway S the heart goes right to S,
        // back left to -S/2, then ends at S/3; dir = -1 mirrors this.
        ObjectAnimator side = ObjectAnimator.ofFloat(heart, "translationX", 0, dir * sway, -dir * sway / 2, dir * sway / 3);
        // The repeated 1f keeps the heart fully opaque up to the middle keyframe, so it fades only
        // over the second half of the animated progress.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(heart, "alpha", 1f, 1f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(heart, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(heart, "scaleY", 0.3f, 1f);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(up, side, alpha, scaleX, scaleY);
        set.setDuration(2500);
        set.setInterpolator(new DecelerateInterpolator());
        // Cleanup runs both on a normal end and after cancel(), because Animator.cancel() also
        // reports onAnimationEnd.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimators.remove(set);
                if (mParent != null) {
                    mParent.removeView(heart);
                }
            }
        });
        mAnimators.add(set);
        set.start();
    }

    public void release() {
        // The loop runs over a copy because each cancel() fires onAnimationEnd, which removes that
        // set from mAnimators; iterating the live list would throw
        // ConcurrentModificationException.
        List<AnimatorSet> list = new ArrayList<>(mAnimators);
        for (AnimatorSet set : list) {
            set.cancel();
        }
        mAnimators.clear();
    }
}
