/*
 * Binds the audience controls of a live room from R.layout.view_live_audience: chat, gift, red
 * pack, close, game center and the hide toggle. Their clicks go to the hosting activity, which
 * must be a LiveAudienceActivity, or a LiveActivity for the red pack. init must run first: it
 * reads the stored "CloseAdv" level, looks up the views and starts a repeating shake of the
 * game-center and gift buttons. The hide toggle keeps isCloseAdv, the stored level and the button
 * icon in step, and setCloseAdv passes the flag to the activity's socket client.
 */
package com.albetix.phone.views;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.SpUtil;

import pl.droidsonroids.gif.GifImageView;

/*
 * 直播间观众
 * */
public class LiveAudienceViewHolder extends AbsLiveViewHolder {

    public TextView mBtn_chat;
    public ImageView mBtn_gift;
    public ImageView mBtn_red_pack;
    public ImageView mBtn_close;
    public ImageView gameCenter;
    public ImageView mHideAd;

    private GifImageView mLiveBottomAD;
    private AdConfigBean mLiveAdBean;
    private String mLiveUid;
    private String mStream;

    /**
     * In-memory on/off state of the hide filter. init loads it from the stored "CloseAdv" level,
     * the hideAd button flips it, and setLiveInfo clears it.
     */
    private boolean isCloseAdv = false;

    public LiveAudienceViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_audience;
    }

    @Override
    public void init() {
        super.init();

        // Any nonzero stored level counts as on; the default 0 means off.
        isCloseAdv = SpUtil.getInstance().getIntValue("CloseAdv", 0) != 0;

        mBtn_chat = (TextView) findViewById(R.id.btn_chat);
        mBtn_gift = (ImageView) findViewById(R.id.btn_gift);
        mBtn_red_pack = (ImageView) findViewById(R.id.btn_red_pack);
        mBtn_close = (ImageView) findViewById(R.id.btn_close);
        mHideAd = (ImageView) findViewById(R.id.hideAd);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_red_pack).setOnClickListener(this);
        findViewById(R.id.hideAd).setOnClickListener(this);
        ImageView btnGif = (ImageView) findViewById(R.id.btn_gift);
        btnGif.setOnClickListener(this);
        gameCenter = (ImageView) findViewById(R.id.game_center);
        gameCenter.setOnClickListener(this);
        // 循环摇动游戏中心和礼物按钮
        Handler mHandler = new Handler();
        // The first shake runs after 200 ms. The runnable then reposts itself every 3500 ms until
        // the activity is finishing or destroyed, so each 1500 ms shake is followed by about
        // 2000 ms of rest.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the repeating shake once the host activity is going away, so no animation
                // starts on a dead window. mContext must be an Activity for this cast.
                if (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()) {
                    return;
                }
                try {
                    startShakeByPropertyAnim(gameCenter, 0.8f, 1.0f, 15, 1500);
                    startShakeByPropertyAnim( btnGif, 0.8f, 1.0f, 15, 1500);
                    // The repost sits inside the try after both shakes. An exception from either
                    // shake skips it and ends the loop instead of retrying every 3500 ms.
                    mHandler.postDelayed(this, 3500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },200);


    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by canClick are dropped before the base class sees them.
        if (!canClick()) {
            return;
        }
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_close) {
            close();
        } else if (i == R.id.btn_red_pack) {// 红包
            ((LiveActivity) mContext).openRedPackSendWindow();
        } else if (i == R.id.btn_gift) {
            openGiftWindow();
        } else if (i == R.id.game_center) {
            openLotteryWindow();
        }else if (i == R.id.hideAd) {
            // Turning the filter off needs no choice. It stores level 0, restores the normal icon
            // and sends false to the socket client, then returns before the dialog code.
            if(isCloseAdv){
                isCloseAdv = !isCloseAdv;
                mHideAd.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_only_chat_normal));
                SpUtil.getInstance().setIntValue("CloseAdv", 0);
                setCloseAdv(isCloseAdv);
                return;
            }
            DialogUitl.showStringArrayDialog(mContext, new Integer[]{
                    R.string.filter100,
                    R.string.filter1K,
                    R.string.filter1W
            }, new DialogUitl.StringArrayDialogCallback() {
                @Override
                public void onItemClick(String text, int tag) {
                    // The three dialog entries map to stored levels 1, 2 and 3 in order. Any other
                    // tag also falls through to 3.
                    if(tag== R.string.filter100)
                        SpUtil.getInstance().setIntValue("CloseAdv", 1);
                    else if(tag== R.string.filter1K)
                        SpUtil.getInstance().setIntValue("CloseAdv", 2);
                    else
                        SpUtil.getInstance().setIntValue("CloseAdv", 3);
                    // The dialog opens only when isCloseAdv was false, so this flip turns it on to
                    // match the nonzero level just stored. It then shows the selected icon and
                    // sends true.
                    isCloseAdv = !isCloseAdv;
                    mHideAd.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_only_chat_slected));
                    setCloseAdv(isCloseAdv);
                }
            });

        }
    }

    private void close() {
        ((LiveAudienceActivity) mContext).onBackPressed();
    }

    private void openGiftWindow() {
        ((LiveAudienceActivity) mContext).openGiftWindow();
    }

    private void openLotteryWindow(){
        ((LiveAudienceActivity) mContext).openLotteryWindow();
    }

    /**
     * 开启屏蔽功能
     */
    public void setCloseAdv(boolean isCloseAdv) {
        // Returns without effect when there is no activity or no socket client yet, so the flag
        // reaches the server only once a client exists.
        if((LiveAudienceActivity) mContext==null){
            return;
        }
        if(((LiveAudienceActivity) mContext).getSocketClient()==null){
            return;
        }
        LiveAudienceActivity client = (LiveAudienceActivity) mContext;
        client.getSocketClient().setCloseAdv(isCloseAdv);
    }

    /**
     * 设置直播信息
     */

    public void setLiveInfo(String liveUid, String stream) {
        mLiveUid = liveUid;
        mStream = stream;
        // Switching rooms resets the in-memory flag to off and the icon to normal. The stored
        // "CloseAdv" level is left as it was, so the next init reads it again.
        isCloseAdv = false;
        mHideAd.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_only_chat_normal));
    }



    /**
     * 是否显示聊天
     */
    public void showChatView(boolean b) {
        // GONE rather than INVISIBLE, so hidden controls take no layout space. All six controls
        // always share one visibility.
        int visible = b ? View.VISIBLE : View.GONE;
        mBtn_chat.setVisibility(visible);
        mBtn_gift.setVisibility(visible);
        mBtn_red_pack.setVisibility(visible);
        mBtn_close.setVisibility(visible);
        gameCenter.setVisibility(visible);
        mHideAd.setVisibility(visible);
    }

    /**
     * Plays one scale-and-wiggle pass on view, or nothing if view is null. With the values used
     * here (0.8, 1.0, 15 degrees, 1500 ms), the view shrinks to 80% by 375 ms and is back at full
     * size by 750 ms. It holds there until 1125 ms and ends at 1.0.
     */
    private void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        if (view == null) {
            return;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1.0f));

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(.25f, scaleSmall),
                Keyframe.ofFloat(.5f, scaleLarge),
                Keyframe.ofFloat(.75f, scaleLarge),
                Keyframe.ofFloat(1f, 1.0f));

        // Rotation swings to alternate sides every tenth of the duration, nine swings in all, and
        // ends at 0. At 1500 ms each swing lasts 150 ms between -15 and +15 degrees.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -shakeDegrees),
                Keyframe.ofFloat(.2f, +shakeDegrees),
                Keyframe.ofFloat(.3f, -shakeDegrees),
                Keyframe.ofFloat(.4f, +shakeDegrees),
                Keyframe.ofFloat(.5f, -shakeDegrees),
                Keyframe.ofFloat(.6f, +shakeDegrees),
                Keyframe.ofFloat(.7f, -shakeDegrees),
                Keyframe.ofFloat(.8f, +shakeDegrees),
                Keyframe.ofFloat(.9f, -shakeDegrees),
                Keyframe.ofFloat(1f, 0f));

        // All three holders drive one animator, so scale and rotation share a single timeline.
        // Each call builds and starts a fresh animator.
        ObjectAnimator mShakeByPropertyAnim = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation);
        mShakeByPropertyAnim.setDuration(duration);
        mShakeByPropertyAnim.start();
    }


}
