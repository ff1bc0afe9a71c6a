/*
 * Full-screen cancelable dialog shown when leaving a live room. It offers follow-and-exit, plain
 * exit, or close, with the streamer's avatar on top. When shown, the content slides in with
 * pop_enter while rlMain fades from alpha 0 to 0.6 over 250 ms. Close runs the reverse, fading to
 * 0 while pop_exit plays, and dismisses only when the exit animation ends. The two exit buttons
 * hand control to the LiveAudienceActivity host and do not dismiss the dialog here.
 */
package com.albetix.phone.dialog;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.albetix.phone.R;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.glide.ImgLoader;

/**
 * 退出直播间时提示关注主播的对话框
 */

public class FollowAnchorDialogFragment extends AbsDialogFragment implements View.OnClickListener {

    private ImageView ivClose;
    private RelativeLayout rlContent;
    private RelativeLayout rlMain;
    private RoundedImageView mAvatar;
    /**
     * The caller sets this before the dialog is shown; initView reads it once to load the avatar.
     */
    public String avatarStr;
    private TextView mFollowExit,mexit;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_follow_anchor;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog3;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        rlContent = (RelativeLayout) mRootView.findViewById(R.id.rl_content);
        rlMain = (RelativeLayout) mRootView.findViewById(R.id.rl_main);
        mAvatar = (RoundedImageView) mRootView.findViewById(R.id.avatar);
        ImgLoader.displayAvatar(avatarStr,mAvatar);
        ivClose = (ImageView) mRootView.findViewById(R.id.iv_close);
        mFollowExit = mRootView.findViewById(R.id.FollowExit);
        mexit = mRootView.findViewById(R.id.exit);
        ivClose.setOnClickListener(this);
        mFollowExit.setOnClickListener(this);
        mexit.setOnClickListener(this);
        startAnimator();
    }

    private void startAnimator() {
        // The entry animations start in the show listener, so they play once the dialog is
        // actually visible rather than while the view is still being set up.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_enter);
                animation.setInterpolator(new AccelerateInterpolator());
                rlContent.startAnimation(animation);
                // Fades the backdrop to a 0.6 dim; rlMain stays at 0.6 until dismissDialog fades
                // it out.
                ValueAnimator va = ValueAnimator.ofFloat(0, 0.6f).setDuration(250);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        rlMain.setAlpha((float) animation.getAnimatedValue());
                    }
                });
                va.start();
            }
        });
    }

    private void dismissDialog() {
        // Runs at the same time as the pop_exit slide and fades the backdrop from 0.6 to clear
        // over the same 250 ms.
        ValueAnimator va = ValueAnimator.ofFloat(0.6f, 0.0f).setDuration(250);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rlMain.setAlpha((float) animation.getAnimatedValue());
            }
        });
        va.start();
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.pop_exit);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissing only after the exit animation ends lets it finish on screen; back or
                // outside-touch cancels skip both exit animations.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rlContent.startAnimation(animation);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Only the close icon plays the exit animation; the other two buttons leave dismissal
            // to the host.
            dismissDialog();
        }else if (v.getId() == R.id.exit) {
            ((LiveAudienceActivity)mContext).exitLiveRoom(false);
        }else if (v.getId() == R.id.FollowExit) {
            ((LiveAudienceActivity)mContext).followAndExit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
