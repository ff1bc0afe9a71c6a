/*
 * Entry banners. enterRoom shows one reused text view that slides in from the right over 0.5 s,
 * holds for 1.5 s, then slides out left while fading for 0.5 s, 2.5 s per entry. mShowing marks a
 * banner on screen. Entries that arrive meanwhile wait in mQueue, and the end of each banner
 * starts the next until the queue is empty and the view is reset. cancelAnim and release stop the
 * chain.
 */
package com.albetix.phone.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.TextRender;

import java.util.LinkedList;

/**
 * Entry banners: one "X entered the room" line at a time slides in from the right into the room's
 * enter_room_group, stays, then slides out to the left. Entries arriving meanwhile wait in a queue.
 */
public class LiveEnterRoomAnimPresenter {

    /**
     * Entries that arrive while 30 are already waiting are dropped.
     */
    private static final int MAX_QUEUE = 30;

    private Context mContext;
    private ViewGroup mGroup;
    private TextView mTextView;
    private LinkedList<LiveEnterRoomBean> mQueue;
    private AnimatorSet mAnimator;
    /**
     * True from the start of a banner until its end listener runs; it decides whether enterRoom
     * queues or shows.
     */
    private boolean mShowing;

    public LiveEnterRoomAnimPresenter(Context context, View contentView) {
        mContext = context;
        mQueue = new LinkedList<>();
        if (contentView != null) {
            mGroup = contentView.findViewById(R.id.enter_room_group);
        }
    }

    public void enterRoom(LiveEnterRoomBean bean) {
        // Without an enter_room_group in the content view, nothing is shown or queued.
        if (bean == null || mGroup == null) {
            return;
        }
        if (mShowing) {
            if (mQueue.size() < MAX_QUEUE) {
                mQueue.add(bean);
            }
            return;
        }
        showNext(bean);
    }

    private void showNext(LiveEnterRoomBean bean) {
        LiveChatBean chatBean = bean.getLiveChatBean();
        // An entry without chat text is skipped and the next queued one is tried instead.
        if (chatBean == null) {
            playNextInQueue();
            return;
        }
        mShowing = true;
        // One text view, created on first use, serves every entry.
        TextView textView = getTextView();
        String carWord = null;
        UserBean userBean = bean.getUserBean();
        if (userBean != null && userBean.getCar() != null) {
            carWord = userBean.getCar().getWords();
        }
        TextRender.renderEnterRoom(textView, chatBean, carWord);
        textView.setVisibility(View.VISIBLE);
        // Alpha goes back to 1 because the previous banner ended faded to 0.
        textView.setAlpha(1f);

        // An unmeasured group reports width 0; 360dp is then the slide distance.
        float width = mGroup.getWidth() > 0 ? mGroup.getWidth() : DpUtil.dp2px(360);
        ObjectAnimator in = ObjectAnimator.ofFloat(textView, "translationX", width, 0);
        in.setDuration(500);
        // Goes from 0 to 0, holding the banner still for 1.5 s between the two slides.
        ObjectAnimator stay = ObjectAnimator.ofFloat(textView, "translationX", 0, 0);
        stay.setDuration(1500);
        ObjectAnimator out = ObjectAnimator.ofFloat(textView, "translationX", 0, -width);
        out.setDuration(500);
        ObjectAnimator fade = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f);
        fade.setDuration(500);
        AnimatorSet outSet = new AnimatorSet();
        outSet.playTogether(out, fade);
        mAnimator = new AnimatorSet();
        mAnimator.playSequentially(in, stay, outSet);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Set by cancel, which still runs onAnimationEnd afterwards; it stops a cancelled
            // banner from starting the next entry.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before playNextInQueue, because showNext sets it again when it starts
                // another banner.
                mShowing = false;
                if (!mCanceled) {
                    playNextInQueue();
                }
            }
        });
        mAnimator.start();
    }

    private void playNextInQueue() {
        // An empty queue ends the chain: the view is hidden and reset.
        LiveEnterRoomBean next = mQueue.poll();
        if (next != null) {
            showNext(next);
        } else {
            resetAnimView();
        }
    }

    private TextView getTextView() {
        if (mTextView == null) {
            mTextView = new TextView(mContext);
            mTextView.setTextColor(Color.WHITE);
            mTextView.setTextSize(13);
            mTextView.setSingleLine(true);
            int h = DpUtil.dp2px(10);
            int v = DpUtil.dp2px(4);
            mTextView.setPadding(h, v, h, v);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0x99E4976C);
            bg.setCornerRadius(DpUtil.dp2px(14));
            mTextView.setBackground(bg);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            params.leftMargin = DpUtil.dp2px(10);
            // Added once, 10dp in from the left and vertically centred in the group.
            mGroup.addView(mTextView, params);
        }
        return mTextView;
    }

    public void cancelAnim() {
        // The queue is cleared first so nothing follows; the view keeps whatever state the cancel
        // left until resetAnimView runs.
        mQueue.clear();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Cleared so the next enterRoom shows at once.
        mShowing = false;
    }

    public void resetAnimView() {
        if (mTextView != null) {
            // Invisible, with position, alpha and text restored for the next banner.
            mTextView.setVisibility(View.INVISIBLE);
            mTextView.setTranslationX(0);
            mTextView.setAlpha(1f);
            mTextView.setText("");
        }
    }

    public void release() {
        cancelAnim();
        if (mGroup != null && mTextView != null) {
            mGroup.removeView(mTextView);
        }
        // Dropped so a later entry creates a new view and adds it to the group again.
        mTextView = null;
    }
}
