/*
 * Plays a live stream through a NodePlayer drawn into a NodePlayerView, and moves that view
 * between full-size, left-half and scaled-down layouts. The player needs an SDK key from
 * AppConfig. When no key is stored, createPlayer fetches the config asynchronously and builds the
 * player in the callback. For that reason play and setKey first save the URL and crypto key in
 * fields, and the callback applies them. The flags mPausedPlay, the cover's alpha and playUrlStr
 * together decide whether a lifecycle resume restarts playback. Player events re-apply the crypto
 * key, and one event code also fades the cover after a second.
 */
package com.albetix.phone.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerDelegate;
import cn.nodemedia.NodePlayerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.LifeCycleAdapter;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.L;

public class LiveNmcPlayViewHolder extends LiveRoomPlayViewHolder implements NodePlayerDelegate {

    private static final String TAG = "LiveTxPlayViewHolder";
    private ViewGroup mRoot;
    private ViewGroup mSmallContainer;
    private ViewGroup mLeftContainer;
    private ViewGroup mRightContainer;
    private ViewGroup mPkContainer;
    private NodePlayerView mVideoView;
    private ImageView mCover;
    private View mLoading;
    private ImageView coverBg;
    /**
     * Set by pausePlay and cleared by resumePlay. While it is true, the lifecycle pause and resume
     * hooks leave the player alone.
     */
    private boolean mPausedPlay;
    /**
     * Set true by changeToLeft and set false by changeToBig and stopPlay.
     */
    private boolean mChangeToLeft;
    /**
     * Wall-clock milliseconds of the latest start request.
     */
    private long mStartPlayTS = 0;
    /**
     * Becomes true on the first start request and is never reset, so replay acts only after
     * playback was requested at least once.
     */
    private boolean mStarted;

    private NodePlayer mPlayer;
    /**
     * Kept in a field so it survives a player built later; it is applied at construction and again
     * in onEventCallback.
     */
    private String keySyr = "";
    /**
     * An empty value means there is nothing to resume. play sets it and stopPlay clears it.
     */
    private String playUrlStr = "";
    /**
     * True while a config request is in flight, so only one request runs at a time.
     */
    private boolean mConfigPending;

    public LiveNmcPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_play_nmc;
    }

    @Override
    public void init() {
        mRoot = (ViewGroup) findViewById(R.id.root);
        mSmallContainer = (ViewGroup) findViewById(R.id.small_container);
        mLeftContainer = (ViewGroup) findViewById(R.id.left_container);
        mRightContainer = (ViewGroup) findViewById(R.id.right_container);
        mPkContainer = (ViewGroup) findViewById(R.id.pk_container);
        mLoading = findViewById(R.id.loading);
        mCover = (ImageView) findViewById(R.id.cover);
        coverBg =  (ImageView) findViewById(R.id.coverBg);
        mVideoView = (NodePlayerView) findViewById(R.id.video_view);
        mVideoView.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleAspectFill);
        // Can return with mPlayer still null when the SDK key is missing; the player then appears
        // only once the config callback runs.
        createPlayer();
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                release();
            }

            @Override
            public void onPause() {
                if (!mPausedPlay && mPlayer != null) {
                    try {
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                        }
                    } catch (Exception e) {
                        
                    }
                }
            }

            @Override
            public void onResume() {
                if (!mPausedPlay && mPlayer != null) {
                    try {
                        // stopPlay leaves the cover at alpha 1, so a resume after a stop does not
                        // restart the stream until play or resumePlay reveals it.
                        if (mCover.getVisibility() == View.VISIBLE && mCover.getAlpha() > 0) {
                            return;
                        }
                        // Prevents starting a player that has no input URL, such as after stopPlay
                        // cleared it.
                        if (playUrlStr.isEmpty()) {
                            return;
                        }
                        mPlayer.start();
                    } catch (Exception e) {
                        
                    }
                }
            }
        };
    }

    private void createPlayer() {
        // Without an SDK key the config is fetched first and the player is created in the callback
        if (AppConfig.getInstance().getDecrypt_sdk_key() == null || (AppConfig.getInstance().getDecrypt_sdk_key() != null && TextUtils.isEmpty(AppConfig.getInstance().getDecrypt_sdk_key()))) {
            // A second call while the request is pending returns here. The URL and key saved in
            // fields are still picked up by the pending callback.
            if (mConfigPending) {
                return;
            }
            mConfigPending = true;
            HttpUtil.getConfig(false, new CommonCallback<ConfigBean>() {
                @Override
                public void callback(ConfigBean bean) {
                    mConfigPending = false;
                    if (AppConfig.getInstance().getDecrypt_sdk_key() == null || (AppConfig.getInstance().getDecrypt_sdk_key() != null && TextUtils.isEmpty(AppConfig.getInstance().getDecrypt_sdk_key()))) {
                        // If the fetched config still has no key, a fixed key is stored before the
                        // player is constructed.
                        AppConfig.getInstance().setDecrypt_sdk_key("YOUR_NODEMEDIA_SDK_KEY");
                    }
                    mPlayer = new NodePlayer(mContext, AppConfig.getInstance().getDecrypt_sdk_key());

                    // Same view, buffer and decoding setup as the synchronous branch below; both
                    // branches must change together.
                    mPlayer.setPlayerView(mVideoView);
                    mPlayer.setHWEnable(false);
                    mPlayer.setMaxBufferTime(5000);
                    mPlayer.setBufferTime(500);

                    mPlayer.setNodePlayerDelegate(LiveNmcPlayViewHolder.this);

                    if(keySyr!=null && !keySyr.isEmpty() ){
                        mPlayer.setCryptoKey(keySyr);
                    }

                    // Starts playback only if play() stored a URL while the config was loading.
                    if(playUrlStr!=null && !playUrlStr.isEmpty()){
                        mStartPlayTS = System.currentTimeMillis();

                        mPlayer.setInputUrl(playUrlStr);
                        mStarted = true;
                        mPlayer.start();
                    }
                }
            });
        } else {
            // The key is already present, so the player is built at once. It is not started here;
            // play() starts it after createPlayer returns.
            mPlayer = new NodePlayer(mContext, AppConfig.getInstance().getDecrypt_sdk_key());

            mPlayer.setPlayerView(mVideoView);
            mPlayer.setHWEnable(false);
            mPlayer.setMaxBufferTime(5000);
            mPlayer.setBufferTime(500);

            mPlayer.setNodePlayerDelegate(this);

            if(keySyr!=null && !keySyr.isEmpty() ){
                mPlayer.setCryptoKey(keySyr);
            }

        }
    }

    @Override
    public void stopPlay() {
        mChangeToLeft = false;
        if (mPlayer != null) {
            try {
                // The delegate is detached first so events from stopping do not reach
                // onEventCallback; play and setCover attach it again.
                mPlayer.setNodePlayerDelegate(null);
                mPlayer.start();
                mPlayer.stop();

                // Clearing the URL stops the lifecycle onResume hook from restarting this stream.
                playUrlStr = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mCover != null) {
            // Resets the cover to fully opaque so a later hideCover can fade it out again.
            mCover.setAlpha(1f);
            if (mCover.getVisibility() != View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void resumePlay() {
        // Clearing the flag lets the lifecycle hooks control the player again.
        mPausedPlay = false;
        if (mPlayer != null) {
            try {
                mPlayer.start();
            } catch (Exception e) {
                
            }
        }
        // Fades out the cover that pausePlay made opaque.
        hideCover();
    }

    @Override
    public void pausePlay() {
        // Set before pausing so the lifecycle onResume will not restart playback on its own.
        mPausedPlay = true;
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mCover != null) {
            mCover.setAlpha(1f);
            if (mCover.getVisibility() != View.VISIBLE) {
                mCover.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setCover(String coverUrl) {
        if (mCover != null) {
            ImgLoader.displayBlur(coverUrl, mCover);
            ImgLoader.displayBlur(coverUrl, coverBg);
        }
        if(mPlayer!=null){
            // Re-attaches the delegate that stopPlay removed, so events reach onEventCallback
            // again.
            mPlayer.setNodePlayerDelegate(this);
        }
    }

    @Override
    public void setKey(String randomKey) {
        // The key is stored in both branches. Without a player, createPlayer is tried so the key
        // is applied when the player is constructed.
        if(mPlayer!=null){
            this.keySyr = randomKey;
            mPlayer.setCryptoKey(randomKey);
        }else{
            this.keySyr = randomKey;
            createPlayer();
        }


    }

    @Override
    public void setUid(int uid) {
        
    }

    @Override
    public void hideCover() {
        if (mCover != null) {
            // Only alpha changes and visibility stays VISIBLE, which is why onResume checks alpha
            // as well as visibility.
            mCover.animate().alpha(0f).setDuration(500).start();
        }
    }


    @Override
    public void play(String playUrl) {
        // A null or empty URL is ignored and the current stream keeps its state.
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        if (mPlayer != null) {
            // Stops the current stream before the input URL is switched.
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mStartPlayTS = System.currentTimeMillis();

            playUrlStr = playUrl;
            mPlayer.setInputUrl(playUrl);
            // Re-attached in case stopPlay detached it.
            mPlayer.setNodePlayerDelegate(this);
            mStarted = true;
            mPlayer.start();
        }else{
            // Saved before createPlayer so the asynchronous config callback can start this URL.
            playUrlStr = playUrl;
            createPlayer();

            // Non-null here only when the SDK key existed and createPlayer built the player
            // synchronously. Otherwise the config callback starts playback.
            if (mPlayer != null) {
                mStartPlayTS = System.currentTimeMillis();
                mPlayer.setInputUrl(playUrl);
                mStarted = true;
                mPlayer.start();
            }
        }

        L.e(TAG,"play----url--->"+playUrl);
    }


    public void onNetStatus(Bundle bundle) {
        
    }

    @Override
    public void setVideoEnable() {
        if (mPlayer != null) {
            mPlayer.setVideoEnable(true);
            mVideoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void release() {
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The player is released after stopping and dropped. A later play or setKey calls
            // createPlayer again and builds a new one.
            mPlayer.release();
            mPlayer = null;
        }
        // Dropping the views turns later calls that check them for null, such as hideCover and the
        // layout changes, into no-ops.
        mVideoView = null;
        mCover = null;
        L.e(TAG, "release------->");
    }

    private void replay() {
        // Seeks to position 0 and restarts, but only after a start was requested at least once.
        if (mStarted) {
            if (mPlayer != null) {
                mPlayer.seekTo(0);
                try {
                    mPlayer.start();
                } catch (Exception e) {
                    
                }
            }
        }
    }

    @Override
    public void changeToBig() {
        mChangeToLeft = false;
        if (mVideoView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Pivoting at the top-right corner makes the view grow from half size to full size
            // while staying anchored there.
            mVideoView.setPivotX(mVideoView.getWidth());
            mVideoView.setPivotY(0);
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mVideoView, "scaleX", 0.5f, 1f).setDuration(500),
                    ObjectAnimator.ofFloat(mVideoView, "scaleY", 0.5f, 1f).setDuration(500)
            );
            animatorSet.start();
        }
        if (mLoading != null && mRoot != null) {
            // The loading view may sit in the left container after changeToLeft. A view can have
            // only one parent, so it is detached before being added to the root.
            ViewParent parent = mLoading.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mLoading);
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLoading.setLayoutParams(lp);
            mRoot.addView(mLoading);
        }
    }

    @Override
    public void changeToLeft() {
        mChangeToLeft = true;
        if (mVideoView != null) {
            // Half the current width and 250dp tall, placed 130dp from the top. For example, a
            // view 1080 px wide becomes 540 px wide.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    mVideoView.getWidth() / 2, DpUtil.dp2px(250));
            lp.setMargins(0,
                    DpUtil.dp2px(130),
                    0,
                    0);
            mVideoView.setLayoutParams(lp);
        }
        if (mLoading != null && mLeftContainer != null) {
            ViewParent parent = mLoading.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mLoading);
            }
            // The loading indicator is centered in the left container at 24dp square.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DpUtil.dp2px(24), DpUtil.dp2px(24));
            lp.gravity = Gravity.CENTER;
            mLoading.setLayoutParams(lp);
            mLeftContainer.addView(mLoading);
        }
    }

    @Override
    public void changeToSmall() {
        if (mVideoView != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            // The pivot sits 8dp in from the right edge and 62dp down, so the view shrinks to half
            // size toward that point.
            mVideoView.setPivotX(mVideoView.getWidth() - DpUtil.dp2px(8));
            mVideoView.setPivotY(DpUtil.dp2px(62));
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(mVideoView, "scaleX", 1f, 0.5f).setDuration(500),
                    ObjectAnimator.ofFloat(mVideoView, "scaleY", 1f, 0.5f).setDuration(500)
            );
            animatorSet.start();
        }
    }

    @Override
    public ViewGroup getSmallContainer() {
        return mSmallContainer;
    }

    @Override
    public ViewGroup getRightContainer() {
        return mRightContainer;
    }

    @Override
    public ViewGroup getPkContainer() {
        return mPkContainer;
    }

    /**
     * Fades the cover on any message it receives. It is bound to the looper of the thread that
     * constructs the holder, and onEventCallback posts to it with a one-second delay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideCover();
        }
    };

    public static String getFormatName(String url) {
        String[] strArrary = url.trim().split("\\.");
        if (strArrary.length >= 2) {
            return strArrary[strArrary.length - 1];
        }
        return "";
    }

    @Override
    public void onEventCallback(NodePlayer nodePlayer, int event, String msg) {

        // This event code schedules the cover fade one second later and re-applies the crypto key
        // when one is stored.
        if(event == 1104){
            handler.sendEmptyMessageDelayed(0, 1000);

            if (nodePlayer != null) {
                if (keySyr != null && !TextUtils.isEmpty(keySyr) ){
                    nodePlayer.setCryptoKey(keySyr);
                }
            }
        }else if(event == 1001 || event == 1003 || event == 1005 || event == 1103 ){
            if (nodePlayer != null && keySyr != null && !TextUtils.isEmpty(keySyr) ) {
                nodePlayer.setCryptoKey(keySyr);
            }
        }
    }
}
