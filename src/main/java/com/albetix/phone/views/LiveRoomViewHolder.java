/*
 * Runs the overlay of a live-stream room that sits over the video. It covers the anchor header,
 * the viewer strip, two chat lists, icon rows, a lottery countdown and the popups these open.
 * init() binds the views, wires the adapters and touch listeners, and starts a one-second runnable
 * on marqueeHandler. That runnable drives the entry banner, the betting countdown, the open
 * lottery fragments and, for an anchor, a live-status poll once a minute. Repeating network work
 * (viewer refresh, time charge, anchor clock, pause timeout) runs as messages on LiveRoomHandler,
 * and mChatSizeHandler animates the chat list back after a drag. The hosting activity feeds socket
 * and HTTP events in through the public setters and on* methods; actions that need mLiveUid do
 * nothing until setLiveInfo supplies it, and clearData() or release() stop timers, clear adapters
 * and icon views and disconnect the socket.
 */
package com.albetix.phone.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.lzy.okgo.model.Response;
import com.opensource.svgaplayer.SVGAImageView;
import com.ryan.chatlib.ChatDecoration;
import com.ryan.chatlib.SimpleChatManager;
import com.ryan.chatlib.SimpleChatView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.LiveAudienceActivity;
import com.albetix.phone.activity.X5WebViewActivity;
import com.albetix.phone.activity.YYKJActivity;
import com.albetix.phone.adapter.LiveChatAdapter2;
import com.albetix.phone.adapter.LiveIconAdapter;
import com.albetix.phone.adapter.LiveUserAdapter;
import com.albetix.phone.bean.IconBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.LiveBuyGuardMsgBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.LuckyDrawBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.custom.MyFrameLayout2;
import com.albetix.phone.dialog.FamousCardDialogFragment;
import com.albetix.phone.dialog.FollowAnchorDialogFragment;
import com.albetix.phone.dialog.GameOrderDialogFragment;
import com.albetix.phone.dialog.LiveChargeInfoDialogFragment;
import com.albetix.phone.dialog.LiveUserDialogFragment;
import com.albetix.phone.dialog.LotteryAwardCenterDialog;
import com.albetix.phone.dialog.LuckyDrawDialogFragment;
import com.albetix.phone.dialog.RankFragment;
import com.albetix.phone.dialog.SubLotteryFragment2;
import com.albetix.phone.dialog.SubLotteryFragment3;
import com.albetix.phone.dialog.SubLotteryFragment4;
import com.albetix.phone.dialog.SubLotteryFragment5;
import com.albetix.phone.dialog.SubLotteryFragment6;
import com.albetix.phone.dialog.SubLotteryFragment7;
import com.albetix.phone.dialog.SubLotteryFragment8;
import com.albetix.phone.dialog.TaskDialogFragment;
import com.albetix.phone.dialog.WebFragment;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.interfaces.LifeCycleAdapter;
import com.albetix.phone.interfaces.OnItemClickListener;
import com.albetix.phone.presenter.LiveDanmuPresenter;
import com.albetix.phone.presenter.LiveEnterRoomAnimPresenter;
import com.albetix.phone.presenter.LiveGiftAnimPresenter2;
import com.albetix.phone.presenter.LiveLightAnimPresenter;
import com.albetix.phone.socket.SocketChatUtil;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.ScreenDimenUtil;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.TextRender;
import com.albetix.phone.utils.WordUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import pl.droidsonroids.gif.GifImageView;

/**
 * Also serves as the click listener for the header buttons and, on the audience side only, for the
 * root view; onClick dispatches on the clicked view's id after the inherited canClick() gate.
 */
public class LiveRoomViewHolder extends AbsViewHolder implements View.OnClickListener {

    /**
     * Shown only while setAttention receives 0; a tap runs follow(), which posts a system chat
     * line when the server reports success.
     */
    public View mBtnFollow;
    /**
     * setRedPackBtnVisible toggles this between VISIBLE and INVISIBLE, not GONE, so the button
     * keeps its place in the layout when hidden.
     */
    private View mBtnRedPack;
    private ImageView mAvatar;
    private TextView
            mName,
            mID,
            mVotesName,
            mGuardNum;
    /**
     * Overwritten with server totals by time charge, gift, danmu and guard events, and incremented
     * locally by updateVotes, which parses the current text as a number.
     */
    public TextView mVotes;
    /**
     * The entry banner is hidden by the one-second runnable once mLeftTime counts down to zero;
     * the marquee shows the configured ad text and is hidden when that text is empty.
     */
    private TextView mUserIntoMsg,mRoomMarquee; // 用户进入直播间信息
    /**
     * Bound only when the context is not LiveAudienceActivity; it stays null for audiences, so
     * showAnchorLiveTime does nothing there and never reschedules itself.
     */
    private TextView mLiveTimeTextView; // 主播直播时间
    private RecyclerView mUserRecyclerView;
    private RecyclerView mChatRecyclerView;
    private RecyclerView mRecyclerViewLiveIcon;
    /**
     * Receives every chat type that insertChat does not route to the main chat list; messages pass
     * through the view's buffer set up in init.
     */
    private SimpleChatView<LiveChatBean,LiveChatAdapter2> mOthersRecyclerView;
    private ViewGroup mRoot;
    private LinearLayout loChat;
    private RelativeLayout mLotteryLayout;
    private TextView mRankLayout;
    private float with = 0;
    private TextView win_t1,win_t2;
    private ImageView image_win_i1,image_win_i2;
    int dyState = 0;
    private LiveUserAdapter mLiveUserAdapter;
    private LiveChatAdapter2 mLiveOthersAdapter;
    private LiveChatAdapter2 mLiveChatAdapter;
    private LiveIconAdapter mLiveIconAdapter;
    private String mLiveUid;
    private String mStream;
    /**
     * startRefreshUserList clamps this to the range 10000 to 60000 before using it as a delay, so
     * values outside that range are never used as given.
     */
    protected int mUserListInterval;//刷新用户列表的间隔时间，不能小于10s
    /**
     * Both callbacks are set to null by release(); refreshUserList and requestTimeCharge check for
     * null, so any message still queued after release issues no request.
     */
    private HttpCallback mRefreshUserListCallback;
    private HttpCallback mTimeChargeCallback;
    /**
     * Carries the four timed jobs: user-list refresh, time charge, anchor live clock and anchor
     * pause timeout. release() sets it to null, after which the public start methods become
     * no-ops.
     */
    private LiveRoomHandler mLiveRoomHandler;
    private LiveGiftAnimPresenter2 mLiveGiftAnimPresenter;
    private LiveEnterRoomAnimPresenter mLiveEnterRoomAnimPresenter;
    private LiveLightAnimPresenter mLightAnimPresenter;
    private LiveDanmuPresenter mLiveDanmuPresenter;
    /**
     * Set in init only for LiveAudienceActivity or LiveAnchorActivity contexts; used to find open
     * lottery fragments by their string tags.
     */
    private FragmentManager mFragmentManager;
    /**
     * The bet panel opened last from a bet chat message; each one-second tick pushes the current
     * issue and remaining seconds into it.
     */
    private GameOrderDialogFragment mOrderFragment;
    private LiveChargeInfoDialogFragment chargeInfoDialogFragment;
    private FollowAnchorDialogFragment followAnchorDialogFragment;
    private MyFrameLayout2 mEnter_room_group;
    private SocketClient mSocketClient;
    /**
     * fullTop is set when a drag or showOnlyChatList grows the main chat to 280dp, and fullBottom
     * when a drag on the others list shrinks it to 0. mChatSizeHandler message 1 or 2 clears the
     * matching flag when it restores the height, and insertChat skips resizing and auto-scroll
     * while either flag is set.
     */
    private boolean fullTop = false;
    private boolean fullBottom = false;
    /**
     * Elapsed live time in milliseconds; it starts at 0 and showAnchorLiveTime adds 1000 on each
     * tick before formatting it.
     */
    private long mAnchorLiveTime;//主播开播的时间
    private LiveGuardInfo mGuardInfo;
    private String mLiveUserName;//直播间主播昵称
    private String mLiveUserPhoto;//直播间主播头像
    /**
     * Chooses the audience or anchor fragment manager in openRankFragment and limits
     * setShowBarrage to the audience side.
     */
    private boolean mUserClient;//是否是观众端

    public LinearLayout llIcons;
    public LinearLayout yykj_icon;
    public LinearLayout zhubomp_icon;

    /**
     * While true, both requestTicket and requestTimeCharge skip the charge request; the
     * constructor and setIsPreWatch set it.
     */
    private Boolean mIsPreWatch;

    private RelativeLayout mTaskLayout;

    /**
     * Restores the main chat after a gesture changed its height. Message 1 undoes an expansion
     * (fullTop) and message 2 undoes a collapse (fullBottom). With more than 3 items the list
     * animates from its measured height to a fixed 85dp; with fewer it animates toward
     * itemCount×27dp and then switches to WRAP_CONTENT.
     */
    private Handler mChatSizeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // The flag is cleared before the animation starts, so a second message 1
                    // arriving during the 200 ms resize does nothing.
                    if (fullTop) {
                        fullTop = false;
                        // Scrolling to the last item before shrinking keeps the newest line in
                        // view while the height drops.
                        if (mLiveChatAdapter.getItemCount() > 3) {

                            mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);

                            ValueAnimator mAnimator = ValueAnimator.ofInt(mChatRecyclerView.getMeasuredHeight(), DpUtil.dp2px(85)).setDuration(200);
                            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int h = (Integer) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    layoutParams.height = h;
                                    mChatRecyclerView.setLayoutParams(layoutParams);
                                }
                            });
                            // After the shrink, both lists are pinned to their newest item again
                            // and the others list's new-message indicator is re-enabled.
                            mAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                                    mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(false);
                                    mOthersRecyclerView.runToBottom();
                                }
                            });
                            mAnimator.start();
                        } else {
                            // The target height is computed from the item count, e.g. 3 items give
                            // 3×27dp = 81dp. At the end the height becomes WRAP_CONTENT so later
                            // inserts size the list by content.
                            ValueAnimator mAnimator = ValueAnimator.ofInt(mLiveChatAdapter.getItemCount() * DpUtil.dp2px(27));
                            mAnimator.setDuration(200);
                            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int h = (Integer) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    layoutParams.height = h;
                                    mChatRecyclerView.setLayoutParams(layoutParams);
                                }
                            });
                            mAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    mChatRecyclerView.setLayoutParams(layoutParams);
                                    mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                                    mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(false);
                                    mOthersRecyclerView.runToBottom();
                                }
                            });
                            mAnimator.start();
                        }
                    }
                    break;
                // Same restore as message 1, but for the collapsed state set by dragging the
                // others list; the new-message indicator tap and the others list's scroll listener
                // also send this message.
                case 2:
                    if (fullBottom) {
                        fullBottom = false;
                        if (mLiveChatAdapter.getItemCount() > 3) {

                            mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);

                            ValueAnimator mAnimator = ValueAnimator.ofInt(mChatRecyclerView.getMeasuredHeight(), DpUtil.dp2px(85)).setDuration(200);
                            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int h = (Integer) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    layoutParams.height = h;
                                    mChatRecyclerView.setLayoutParams(layoutParams);
                                }
                            });
                            mAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                                    mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(false);
                                    mOthersRecyclerView.runToBottom();
                                }
                            });
                            mAnimator.start();
                        } else {
                            ValueAnimator mAnimator = ValueAnimator.ofInt(mLiveChatAdapter.getItemCount() * DpUtil.dp2px(27));
                            mAnimator.setDuration(200);
                            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int h = (Integer) animation.getAnimatedValue();
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    layoutParams.height = h;
                                    mChatRecyclerView.setLayoutParams(layoutParams);
                                }
                            });
                            mAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    mChatRecyclerView.setLayoutParams(layoutParams);
                                    mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                                    mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(false);
                                    mOthersRecyclerView.runToBottom();
                                }
                            });
                            mAnimator.start();
                        }

                    }
                    // These run for every message 2, even when nothing was collapsed, so each
                    // indicator tap or scroll-to-end snaps both lists to their newest item.
                    mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
                    mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(false);
                    mOthersRecyclerView.runToBottom();
                    break;
            }
        }
    };
    /**
     * True while hiddenThumbnail(false) has shrunk the overlay; onEnterRoom skips entry effects in
     * that state.
     */
    public boolean smallThumb = false;
    private GifImageView mGifImageView;
    private SVGAImageView mSVGAImageView;
    /**
     * Screen width in pixels read in init; setShowBarrage only logs it.
     */
    private int width = 0;
    private int fristRunToBottom = 0;
    private RelativeLayout mTop;

    // 弹幕从左侧滑入，停留后再滑出屏幕
    private Handler mHandlerDelayShowAnima = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The views are looked up again on each message so the animation uses the text and
            // icon that setShowBarrage has just set.
            View giftLayout = findViewById(R.id.lottery_show_git_llll);
            TextView giftText = (TextView) findViewById(R.id.lottery_show_git_t);
            ImageView giftImage = (ImageView) findViewById(R.id.lottery_show_git_i);
            // The end point -(screen width − text width) depends on the text's measured width,
            // which is why setShowBarrage posts this message with a delay instead of starting the
            // animation at once.
            ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(giftLayout, "translationX",
                    DpUtil.dp2px(-500), -(getScreenWidth(mContext) - giftText.getWidth()));
            enterAnimator.setDuration(1000);
            enterAnimator.start();
            enterAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The drift target uses Math.abs, so it stays positive even when text plus
                    // icon are wider than the screen.
                    ObjectAnimator stayAnimator = ObjectAnimator.ofFloat(giftLayout, "translationX",
                            -(getScreenWidth(mContext) - giftText.getWidth()),
                            Math.abs(getScreenWidth(mContext) - giftText.getWidth() - giftImage.getWidth()));
                    stayAnimator.setDuration(4000);
                    stayAnimator.start();
                    stayAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Twice the screen width puts the banner fully off the right edge,
                            // whatever its position.
                            ObjectAnimator exitAnimator = ObjectAnimator.ofFloat(giftLayout, "translationX",
                                    Math.abs(getScreenWidth(mContext) - giftText.getWidth() - giftImage.getWidth()),
                                    getScreenWidth(mContext) * 2);
                            exitAnimator.setDuration(1000);
                            exitAnimator.start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    };

    /**
     * Only stores arguments: the GIF and SVGA views go to the gift presenter when it is created
     * lazily, and isPreWatch gates charging. Views are bound later in init.
     */
    public LiveRoomViewHolder(Context context, ViewGroup parentView,
                              GifImageView gifImageView, SVGAImageView svgaImageView,
                              boolean isPreWatch) {
        super(context, parentView);
        mGifImageView = gifImageView;
        mSVGAImageView = svgaImageView;
        mIsPreWatch = isPreWatch;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_live_room;
    }

    /**
     * Looked up on every call instead of being cached.
     */
    public ViewGroup getInnerContainer() {
        return (ViewGroup) findViewById(R.id.inner_container);
    }

    public LiveChatAdapter2 getmLiveChatAdapter() {
        return mLiveChatAdapter;
    }

    /**
     * Binds all views and wires their behaviour; mContext must be an Activity, because the first
     * step casts it to read the display metrics.
     */
    @Override
    public void init() {

        WindowManager wm = ((Activity) mContext).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;


        mRoot = (ViewGroup) findViewById(R.id.root);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mName = (TextView) findViewById(R.id.name);
        mID = (TextView) findViewById(R.id.id_val);
        mBtnFollow = findViewById(R.id.btn_follow);
        mVotesName = (TextView) findViewById(R.id.votes_name);
        mVotes = (TextView) findViewById(R.id.votes);
        mGuardNum = (TextView) findViewById(R.id.guard_num);

        mTop = (RelativeLayout) findViewById(R.id.group_1);
        win_t2 = (TextView) findViewById(R.id.win_t2);
        win_t1 = (TextView) findViewById(R.id.win_t1);
        image_win_i1 = (ImageView) findViewById(R.id.image_win_i1);
        image_win_i2 = (ImageView) findViewById(R.id.image_win_i2);

        mEnter_room_group = (MyFrameLayout2) findViewById(R.id.enter_room_group);
        loChat = (LinearLayout) findViewById(R.id.loChat);

        //动态设置
        ScreenDimenUtil screenDimenUtil = ScreenDimenUtil.getInstance();
        // setMargins takes pixels, so the header group starts at status-bar height plus 5 px from
        // the top.
        int statusBarHeight = screenDimenUtil.getStatusBarHeight();
        RelativeLayout.LayoutParams loChatLayoutParams = (RelativeLayout.LayoutParams) mTop.getLayoutParams();
        loChatLayoutParams.setMargins(0, statusBarHeight + 5, 0, 0);
        mTop.setLayoutParams(loChatLayoutParams);

        llIcons = (LinearLayout) findViewById(R.id.ll_icons);

        zhubomp_icon = (LinearLayout) findViewById(R.id.zhubomp_icon);
        yykj_icon = (LinearLayout) findViewById(R.id.yykj_icon);
        mLiveIconAdapter = new LiveIconAdapter(mContext);
        mLiveIconAdapter.setOnItemClickListener(new OnItemClickListener<IconBean>() {
            @Override
            public void onItemClick(IconBean bean, int position) {
            }
        });
        mUserRecyclerView = (RecyclerView) findViewById(R.id.user_recyclerView);
        mUserRecyclerView.setHasFixedSize(true);
        mUserRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mLiveUserAdapter = new LiveUserAdapter(mContext);
        // Tapping a viewer avatar opens the user dialog for that viewer's id; showUserDialog does
        // nothing until mLiveUid is set.
        mLiveUserAdapter.setOnItemClickListener(new OnItemClickListener<UserBean>() {
            @Override
            public void onItemClick(UserBean bean, int position) {
                showUserDialog(bean.getId());
            }
        });
        mUserRecyclerView.setAdapter(mLiveUserAdapter);
        // Countdown for the entry banner in one-second ticks; onUserEnterRoom resets it to 3 so
        // the banner stays up about 3 s after the last entry.
        mLeftTime = 3;
        mUserIntoMsg = (TextView) findViewById(R.id.user_into_msg);
        // Seeding both timestamps with the current time makes the anchor's first live-status poll
        // wait a full minute.
        mLastSyncLotteryTime = System.currentTimeMillis();
        mLastSyncLiveTime = System.currentTimeMillis();

        if (mContext instanceof LiveAudienceActivity) {
            mFragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            mFragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }

        marqueeHandler = new Handler(); //用于定时执行跑马灯效果
        // The runnable reposts itself before doing any work, so the one-second cadence continues
        // until release() clears marqueeHandler; clearData does not stop it.
        Runnable marqueeRunnable = new Runnable() {
            @Override
            public void run() {
                marqueeHandler.postDelayed(this, 1000); //开启下一次定时任务

                //提示用户还有多久
                mLeftTime--;
                // Decremented on every tick without a floor; the banner is hidden on the first
                // tick where it is zero or below and is still visible.
                if (mLeftTime <= 0 && mUserIntoMsg.getVisibility() == View.VISIBLE)
                    mUserIntoMsg.setVisibility(View.GONE);


                //如果没有获取到搜狗彩倒计时时间的则不触发
                if (mLotteryFinishTime > 0) {
                    //剩余投注时间 = 剩余彩种时间 - 截单时间
                    long now = System.currentTimeMillis() / 1000;
                    // leftTime is seconds until the draw, and sealtime is seconds left for
                    // betting, floored at "0". Example: draw at now+75 with a 15 s sealing time
                    // gives "60"; draw at now+10 gives "0".
                    long leftTime = mLotteryFinishTime - now;
                    long unbetTime = mSealingTime;
                    String sealtime;
                    if (leftTime <= mSealingTime) sealtime = "0";
                    else sealtime = leftTime - mSealingTime + "";
                    String lotteryType = "";
                    // If mLotteryInfo is still null the lookup throws, the exception is caught,
                    // and lotteryType stays an empty string.
                    try {
                        lotteryType = mLotteryInfo.getString("lotteryType");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (mLotteryTime != null && mLotteryInfo != null && lotteryType != null) {
                        // Type "40" never gets the countdown label; the label updates only for
                        // other types.
                        if (!lotteryType.equals("40")) {
                            mLotteryTime.setText(sealtime + mContext.getString(R.string.Second));
                        }

                    }

                    //主动请求一次搜狗彩数据同步
                    if (leftTime <= 0) {
                        if (mLotteryTime != null && mLotteryInfo != null && lotteryType != null) {
                            if (!lotteryType.equals("40")) {
                                mLotteryTime.setText(WordUtil.getString(R.string.LobbyLotteryVC_betOpen));
                            }

                        }

                        sealtime = (unbetTime + leftTime) + "";
                        // A resync is requested only at least 5 s past the draw and on multiples
                        // of 4, i.e. at -8, -12, -16 and so on. mSynced is cleared on every
                        // overdue tick right after this check.
                        if (leftTime <= -5 && leftTime % 4 == 0 && !mSynced) {
                            //有机会尝试多请求几次接口更新数据
                            SocketChatUtil.sendLotterySync(getSocketClient(), lotteryType);
                        }
                        mSynced = false;
                    }
                    //通知投注面板更新投注数字和市场走势
                    if (mOrderFragment != null) {
                        //开奖的期号可能会有变化
                        mOrderFragment.onLotteryUpdate(mLotteryDate, sealtime);
                    }

                    if (mFragmentManager != null) {
                        // SubLotteryFragment2 is checked first whatever the lottery type; the
                        // other fragments are updated only for their matching type: "26", "28",
                        // "30", "29", "31" map to fragments 3 to 7 in that order.
                        SubLotteryFragment2 subLotteryFragmentPK10 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");
                        if (subLotteryFragmentPK10 != null) {
                            long bettm = mLotteryFinishTime - now;
                            // For SubLotteryFragment2 only, inside the sealing window the text
                            // becomes the bet-end label with seconds to the draw, e.g. "…(12)",
                            // and the bet-open label once the draw time has passed.
                            if (leftTime <= mSealingTime) {
                                if (bettm >= 0)
                                    sealtime = String.format(Locale.ENGLISH, "%s(%s)", WordUtil.getString(R.string.LobbyLotteryVC_betEnd), bettm);
                                else
                                    sealtime = WordUtil.getString(R.string.LobbyLotteryVC_betOpen);

                            }
                            subLotteryFragmentPK10.UpdateShowInfo(sealtime);
                        } else if (lotteryType != null && lotteryType.equals("26")) {
                            SubLotteryFragment3 subLotteryFragmentPAIS = (SubLotteryFragment3) mFragmentManager.findFragmentByTag("SubLotteryFragment3");
                            if (subLotteryFragmentPAIS != null) {
                                subLotteryFragmentPAIS.UpdateShowInfo(sealtime);
                            }
                        } else if (lotteryType != null && lotteryType.equals("28")) {
                            SubLotteryFragment4 subLotteryFragmentJSSC = (SubLotteryFragment4) mFragmentManager.findFragmentByTag("SubLotteryFragment4");
                            if (subLotteryFragmentJSSC != null) {
                                subLotteryFragmentJSSC.UpdateShowInfo(sealtime);
                            }
                        } else if (lotteryType != null && lotteryType.equals("30")) {
                            SubLotteryFragment5 subLotteryFragmentXYEB = (SubLotteryFragment5) mFragmentManager.findFragmentByTag("SubLotteryFragment5");
                            if (subLotteryFragmentXYEB != null) {
                                subLotteryFragmentXYEB.UpdateShowInfo(sealtime);
                            }
                        } else if (lotteryType != null && lotteryType.equals("29")) {
                            SubLotteryFragment6 subLotteryFragmentKLSF = (SubLotteryFragment6) mFragmentManager.findFragmentByTag("SubLotteryFragment6");
                            if (subLotteryFragmentKLSF != null) {
                                subLotteryFragmentKLSF.UpdateShowInfo(sealtime);
                            }
                        } else if (lotteryType != null && lotteryType.equals("31")) {
                            SubLotteryFragment7 subLotteryFragmentKL8 = (SubLotteryFragment7) mFragmentManager.findFragmentByTag("SubLotteryFragment7");
                            if (subLotteryFragmentKL8 != null) {
                                subLotteryFragmentKL8.UpdateShowInfo(sealtime);
                            }
                        }

                        //每分钟拉取一次走势图
                        if (leftTime % 60 == 0) {
                            SubLotteryFragment8 subLotteryFragment8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
                            if (subLotteryFragment8 != null) {
                                subLotteryFragment8.loadData(false);
                            }
                        }
                    }
                }


                //直播数据定时更新
                if (mContext instanceof LiveAnchorActivity
                        && !((LiveAnchorActivity) mContext).isFinishing()
                        && ((LiveAnchorActivity) mContext).isStartLive()
                        && System.currentTimeMillis() - mLastSyncLiveTime >= 60000) {
                    mLastSyncLiveTime = System.currentTimeMillis();
                    HttpUtil.getLiveStatus(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            if (code != 0) {
                                if (!TextUtils.isEmpty(msg))
                                    DialogUitl.showSimpleDialog(mContext, msg, new DialogUitl.SimpleCallback() {
                                        @Override
                                        public void onConfirmClick(Dialog dialog, String content) {
                                            ((LiveAnchorActivity) mContext).endLive();
                                        }
                                    });
                            }
                        }
                    });
                    SubLotteryFragment8 subLotteryFragment8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
                    if (subLotteryFragment8 != null) {
                        subLotteryFragment8.loadData(false);
                    }
                }
            }
        };
        // The first tick runs one second after init.
        marqueeHandler.postDelayed(marqueeRunnable, 1000); //开启定时任务

        //直播广告
        mRoomMarquee = (TextView) findViewById(R.id.room_marquee);
        // Null or empty ad text hides the marquee; otherwise tapping it opens the ad URL in a
        // WebFragment.
        String liveAdText = AppConfig.getInstance().getLiveAdText();
        if (liveAdText != null && !"".equals(liveAdText)) {
            mRoomMarquee.setText(liveAdText);
            mRoomMarquee.setOnClickListener(v -> {
                openLiveAdWebFragment(v);
            });
        } else {
            mRoomMarquee.setVisibility(View.GONE);
        }

        mLotteryLayout = (RelativeLayout) findViewById(R.id.lottery_info);
        mRankLayout = (TextView) findViewById(R.id.rank_info);
        mRankLayout.setOnClickListener(v -> {
            openRankFragment(v);
        });

        // Resetting lottery state leaves the countdown idle until the first onLotterySync.
        mLotteryFinishTime = 0;
        mSealingTime = 0;
        mLotteryDate = "";
        mShowed = false;

        // The three icon rows slide linearly from 100dp to -10dp over 1 s; setLotteryInfo or
        // onLotterySync starts them once, guarded by mShowed.
        mLotteryShowAnimator = ObjectAnimator.ofFloat(llIcons, "translationX", DpUtil.dp2px(100), DpUtil.dp2px(-10)).setDuration(1000);
        mLotteryShowAnimator.setInterpolator(new LinearInterpolator());

        mLotteryShowAnimator1 = ObjectAnimator.ofFloat(zhubomp_icon, "translationX", DpUtil.dp2px(100), DpUtil.dp2px(-10)).setDuration(1000);
        mLotteryShowAnimator1.setInterpolator(new LinearInterpolator());

        mLotteryShowAnimator2 = ObjectAnimator.ofFloat(yykj_icon, "translationX", DpUtil.dp2px(100), DpUtil.dp2px(-10)).setDuration(1000);
        mLotteryShowAnimator2.setInterpolator(new LinearInterpolator());

        mChatRecyclerView = (RecyclerView) findViewById(R.id.chat_recyclerView);
        mChatRecyclerView.addItemDecoration(new ChatDecoration(DpUtil.dp2px(3)));
        mChatRecyclerView.setHasFixedSize(true);
        mChatRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // stackFromEnd keeps the newest message at the bottom edge when the list is shorter than
        // its container.
        manager.setStackFromEnd(true);
        mChatRecyclerView.setLayoutManager(manager);
        mLiveChatAdapter = new LiveChatAdapter2(mContext);
        mChatRecyclerView.setAdapter(mLiveChatAdapter);
        // A vertical drag of more than 8 px, while the list is not expanded and holds more than 3
        // items, grows the main chat to 280dp and hides the others list's new-message indicator.
        // Lifting the finger schedules restore message 1 after 3 s. Returning false leaves normal
        // RecyclerView scrolling intact.
        mChatRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            float posX, posY, curPosX, curPosY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dyState = 0;
                        posX = event.getX();
                        posY = event.getY();
                        // Each new touch drops any pending restore, so the list stays expanded
                        // while the user keeps interacting.
                        mChatSizeHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        mChatSizeHandler.sendEmptyMessageDelayed(1, 3000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curPosX = event.getX();
                        curPosY = event.getY();
                        if (Math.abs(curPosY - posY) > 8 && !fullTop) {
                            if (mLiveChatAdapter.getItemCount() > 3) {
                                fullTop = true;
                                int[] animatorInt = {mChatRecyclerView.getMeasuredHeight(), DpUtil.dp2px(280)};

                                ValueAnimator mAnimator = ValueAnimator.ofInt(animatorInt).setDuration(200);
                                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int h = (Integer) animation.getAnimatedValue();
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                        layoutParams.height = h;
                                        mChatRecyclerView.setLayoutParams(layoutParams);
                                    }
                                });
                                mAnimator.start();
                                mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(true);
                            }
                        }
                        // Every move event also cancels pending restores, so the 3 s timer counts
                        // only from the last ACTION_UP.
                        mChatSizeHandler.removeCallbacksAndMessages(null);
                        break;
                }
                return false;
            }
        });
        mLiveChatAdapter.setOnItemClickListener(new OnItemClickListener<LiveChatBean>() {
            @Override
            public void onItemClick(LiveChatBean bean, int position) {
                showUserDialog(bean.getId());
            }
        });


        mOthersRecyclerView = (SimpleChatView) findViewById(R.id.others_recyclerView);
        mOthersRecyclerView.setHasFixedSize(true);
        mOthersRecyclerView.setNestedScrollingEnabled(false);


        mLiveOthersAdapter = new LiveChatAdapter2(mContext);
        // The buffer time and setUp() are applied after the adapter is attached, through the
        // library's chained builder calls.
        mOthersRecyclerView.setAdapter(mLiveOthersAdapter).setBufferTime(50).setUp();

        // Tapping the new-message indicator sends restore message 2, which also scrolls both lists
        // to their newest item.
        mOthersRecyclerView.mSimpleChatManager.setOnNewsClickListener(new SimpleChatManager.OnNewsClickListener() {
            @Override
            public void onNewsClick() {
                mChatSizeHandler.sendEmptyMessage(2);

            }
        });
        // When the user scrolls down to the last fully visible item and scrolling stops, message 2
        // restores the main chat. This is skipped while the main chat is expanded.
        mOthersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (fullTop) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //翻滚到最底部才触发获取更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 && isToLast) {
                    mChatSizeHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //判断用户是否有向下滑动
                isToLast = dy > 0;
            }
        });
        // Dragging the others list more than 8 px vertically, while the main chat is not collapsed
        // and has items, animates the main chat down to 0 height. On lift, restore message 2 is
        // always scheduled after 3 s.
        mOthersRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            float posX, posY, curPosX, curPosY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        posX = event.getX();
                        posY = event.getY();
                        mChatSizeHandler.removeCallbacksAndMessages(null);
                        break;
                    case MotionEvent.ACTION_UP:
                        // An upward finger swipe of more than 8 px while collapsed restores at
                        // once if the last visible item is among the last two; e.g. with 10 items
                        // that means position 8 or 9.
                        if (curPosY - posY < 0 && Math.abs(curPosY - posY) > 8 && fullBottom) {
                            int lastVisibleItemPosition = ((LinearLayoutManager) mOthersRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                            if (lastVisibleItemPosition > mLiveOthersAdapter.getItemCount() - 3) {
                                mChatSizeHandler.sendEmptyMessage(2);
                            }
                        }
                        mChatSizeHandler.sendEmptyMessageDelayed(2, 3000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        curPosX = event.getX();
                        curPosY = event.getY();
                        if (Math.abs(curPosY - posY) > 8 && !fullBottom) {
                            if (mLiveChatAdapter.getItemCount() != 0) {
                                fullBottom = true;
                                int[] animatorInt = {mChatRecyclerView.getMeasuredHeight(), DpUtil.dp2px(0)};

                                ValueAnimator mAnimator = ValueAnimator.ofInt(animatorInt).setDuration(200);
                                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int h = (Integer) animation.getAnimatedValue();
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                                        layoutParams.height = h;
                                        mChatRecyclerView.setLayoutParams(layoutParams);
                                    }
                                });
                                mAnimator.start();
                            }
                        }
                        mChatSizeHandler.removeCallbacksAndMessages(null);
                        break;
                }
                return false;
            }
        });


        // Item taps dispatch on chat type. Types 6 and 10 open a game (audience only) and then
        // dismiss any open lottery fragments. Type 8 opens a bet panel. Anything else opens the
        // sender's user dialog.
        mLiveOthersAdapter.setOnItemClickListener(new OnItemClickListener<LiveChatBean>() {
            @Override
            public void onItemClick(LiveChatBean bean, int position) {

                if (bean.getType() == 6 || bean.getType() == 10) {
                    if (mContext instanceof LiveAnchorActivity) return;
                    String gamePlat = bean.getKyGameMsg().getString("gamePlat");
                    String gameKindID = bean.getKyGameMsg().getString("gameKindID");
                    // For type 10 the platform and kind id come from the platform game message
                    // rather than the first game message read above.
                    if (bean.getType() == 10) {
                        gamePlat = bean.getplatGameMsg().getString("gamePlat");
                        gameKindID = bean.getplatGameMsg().getString("gameKindID");
                    }
                    GameWebActivity.enterGame(mContext, gamePlat, gameKindID);
                    SubLotteryFragment2 subLotteryFragmentPK10 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");
                    if (subLotteryFragmentPK10 != null) {
                        subLotteryFragmentPK10.dismiss();
                    }
                    SubLotteryFragment3 subLotteryFragmentPAIS = (SubLotteryFragment3) mFragmentManager.findFragmentByTag("SubLotteryFragment3");
                    if (subLotteryFragmentPAIS != null) {
                        subLotteryFragmentPAIS.dismiss();
                    }
                    SubLotteryFragment4 subLotteryFragmentJSSC = (SubLotteryFragment4) mFragmentManager.findFragmentByTag("SubLotteryFragment4");
                    if (subLotteryFragmentJSSC != null) {
                        subLotteryFragmentJSSC.dismiss();
                    }
                    SubLotteryFragment5 subLotteryFragmentXYEB = (SubLotteryFragment5) mFragmentManager.findFragmentByTag("SubLotteryFragment5");
                    if (subLotteryFragmentXYEB != null) {
                        subLotteryFragmentXYEB.dismiss();
                    }
                    SubLotteryFragment6 subLotteryFragmentKLSF = (SubLotteryFragment6) mFragmentManager.findFragmentByTag("SubLotteryFragment6");
                    if (subLotteryFragmentKLSF != null) {
                        subLotteryFragmentKLSF.dismiss();
                    }
                    SubLotteryFragment7 subLotteryFragmentKL8 = (SubLotteryFragment7) mFragmentManager.findFragmentByTag("SubLotteryFragment7");
                    if (subLotteryFragmentKL8 != null) {
                        subLotteryFragmentKL8.dismiss();
                    }
                    SubLotteryFragment8 subLotteryFragment8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
                    if (subLotteryFragment8 != null) {
                        subLotteryFragment8.dismiss();
                    }
                } else if (bean.getType() == 8) {
                    //搜狗彩
                    String lotType = bean.getLotteryBetMsg().getString("lotteryType");
                    String optionName = bean.getLotteryBetMsg().getString("optionName");

                    //水果拉霸
                    if ("水果拉霸".equals(optionName)) {
                        SubLotteryFragment8 fragment8 = new SubLotteryFragment8();
                        fragment8.setTypeAndLiveID(lotType, mLiveUid);
                        fragment8.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SubLotteryFragment8");
                        return;
                    }

                    // Stored in mOrderFragment so the one-second runnable can keep pushing issue
                    // and countdown into it.
                    mOrderFragment = new GameOrderDialogFragment();
                    mOrderFragment.setData(bean.getLotteryBetMsg());
                    if (mContext instanceof LiveAudienceActivity) {
                        mOrderFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "GameOrderDialogFragment");
                    } else if (mContext instanceof LiveAnchorActivity) {
                        mOrderFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "GameOrderDialogFragment");
                    }
                } else {
                    showUserDialog(bean.getId());
                }


            }
        });


        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
            }
        });
        mVotesName.setText(AppConfig.getInstance().getVotesName());
        mBtnFollow.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        findViewById(R.id.btn_votes).setOnClickListener(this);
        findViewById(R.id.btn_guard).setOnClickListener(this);
        mBtnRedPack = findViewById(R.id.btn_red_pack);
        mBtnRedPack.setOnClickListener(this);
        // Audience taps anywhere on the root trigger light(); the anchor side instead shows the
        // live-time label that showAnchorLiveTime updates.
        if (mContext instanceof LiveAudienceActivity) {
            mRoot.setOnClickListener(this);
        } else {
            mLiveTimeTextView = (TextView) findViewById(R.id.live_time);
            mLiveTimeTextView.setVisibility(View.VISIBLE);
        }
        // On destroy, the three tagged HTTP requests this holder issues are cancelled by tag.
        mLifeCycleListener = new LifeCycleAdapter() {
            @Override
            public void onDestroy() {
                HttpUtil.cancel("getUserList");
                HttpUtil.cancel("timeCharge");
                HttpUtil.cancel("setAttention");
                L.e("LiveRoomViewHolder-------->onDestroy");
            }
        };
        // The light and entry presenters are created eagerly here; the gift and danmu presenters
        // are created on first use.
        mLightAnimPresenter = new LiveLightAnimPresenter(mContext, mParentView);
        mLiveEnterRoomAnimPresenter = new LiveEnterRoomAnimPresenter(mContext, mContentView);
        mLiveRoomHandler = new LiveRoomHandler(this);
        // Takes the "userlist" array from the first info entry and replaces the viewer strip; a
        // non-zero code or an empty info array leaves the list unchanged.
        mRefreshUserListCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0 && mLiveUserAdapter != null) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String listStr = obj.getString("userlist");
                    List<LiveUserGiftBean> list = JSON.parseArray(listStr, LiveUserGiftBean.class);
                    mLiveUserAdapter.refreshList(list);
                }
            }
        };
        // Acts only in LiveAudienceActivity. On success it sets the votes from "live_votes" and
        // shows the chat, falling back to roomChargeUpdateVotes if parsing fails. On failure it
        // cancels further charge ticks and pauses playback; code 1008 also marks coins as
        // insufficient and shows a dialog whose cancel exits the room and whose confirm opens
        // ChargeActivity.
        mTimeChargeCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, final String[] info) {
                if (mContext instanceof LiveAudienceActivity) {
                    LiveAudienceActivity liveAudienceActivity = (LiveAudienceActivity) mContext;
                    if (code == 0) {
                        try {
                            JSONObject obj = JSON.parseObject(info[0]);
                            String votes = obj.getString("live_votes");
                            mVotes.setText(votes);
                            chatLayout(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            liveAudienceActivity.roomChargeUpdateVotes();
                        }
                    } else {
                        if (mLiveRoomHandler != null) {
                            mLiveRoomHandler.removeMessages(LiveRoomHandler.WHAT_TIME_CHARGE);
                        }
                        //暂停播放
                        liveAudienceActivity.pausePlay();
                        if (code == 1008) {
                            //余额不足，弹出去充值的dialog
                            liveAudienceActivity.setCoinNotEnough(true);
                            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.live_coin_not_enough), false, new DialogUitl.SimpleCallback2() {
                                @Override
                                public void onCancelClick() {
                                    liveAudienceActivity.exitLiveRoom(true);
                                }

                                @Override
                                public void onConfirmClick(Dialog dialog, String content) {
                                    ChargeActivity.forward(mContext);
                                }
                            });
                        }
                    }
                }
            }
        };
    }

    public void chatScrollToBottom() {
    }

    public void setAnchorLevel(int anchorLevel) {
    }

    /**
     * Guard, votes and red-pack actions cast mContext to LiveActivity; light() is reachable only
     * from the root listener, which init sets for audiences only.
     */
    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.avatar) {
            showAnchorUserDialog();
        } else if (i == R.id.btn_follow) {
            follow();
        } else if (i == R.id.btn_votes) {
            openContributeWindow();
        } else if (i == R.id.btn_guard) {
            ((LiveActivity) mContext).openGuardListWindow();
        } else if (i == R.id.root) {
            light();
        } else if (i == R.id.btn_red_pack) {
            ((LiveActivity) mContext).openRedPackListWindow();
        }
    }


    private void light() {
        ((LiveAudienceActivity) mContext).light();
    }

    /**
     * Target of the pause timeout; it does nothing on the audience side.
     */
    private void anchorEndLive() {
        if (mContext instanceof LiveAnchorActivity) {
            ((LiveAnchorActivity) mContext).endLive();
        }
    }

    private void openContributeWindow() {
        ((LiveActivity) mContext).openContributeWindow();
    }


    /**
     * Nothing happens without a room uid; the system chat message is sent only when the callback
     * reports result 1.
     */
    private void follow() {
        if (TextUtils.isEmpty(mLiveUid)) {
            return;
        }
        HttpUtil.setAttention(1005, mLiveUid, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                if (result == 1) {
                    ((LiveActivity) mContext).sendSystemMessage(WordUtil.getString(R.string.live_follow_anchor));
                }
            }
        });
    }

    /**
     * Any exception thrown while showing is caught and the field reset to null; with a context of
     * neither activity type nothing is shown.
     */
    public void showFollowAnchorWindows() {
        try {
            followAnchorDialogFragment = new FollowAnchorDialogFragment();
            followAnchorDialogFragment.avatarStr = mLiveUserPhoto;
            if (mContext instanceof LiveAudienceActivity) {
                followAnchorDialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "FollowAnchorDialogFragment");
            } else if (mContext instanceof LiveAnchorActivity) {
                followAnchorDialogFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "FollowAnchorDialogFragment");
            }
        } catch (Exception e) {
            followAnchorDialogFragment = null;
        }
    }

    /**
     * Same pattern as the follow window: a failed show is caught and leaves the field null.
     */
    public void showChargeInfoWindows() {
        try {
            chargeInfoDialogFragment = new LiveChargeInfoDialogFragment();
            if (mContext instanceof LiveAudienceActivity) {
                chargeInfoDialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LiveChargeInfoDialogFragment");
            } else if (mContext instanceof LiveAnchorActivity) {
                chargeInfoDialogFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "LiveChargeInfoDialogFragment");
            }
        } catch (Exception e) {
            chargeInfoDialogFragment = null;
        }
    }

    /**
     * 主播开播的时间
     */
    public void startAnchorLiveTime() {
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.sendEmptyMessageDelayed(LiveRoomHandler.WHAT_ANCHOR_LIVE_TIME, 1000);
        }
    }

    /**
     * Hides the others list's new-message indicator.
     */
    public void stopScollChatView() {
        mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(true);
    }

    /**
     * Passes room identity, anchor name and photo and the client side to the rank dialog;
     * mUserClient decides which activity's fragment manager is used, and any exception from show
     * is swallowed.
     */
    public void openRankFragment(View view) {
        RankFragment rankFragment = new RankFragment();
        rankFragment.setGuardInfo(mGuardInfo);

        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mLiveUid);
        bundle.putString("liveStream", mStream);
        bundle.putString("liveUserName", mLiveUserName);
        bundle.putString("liveUserPhoto", mLiveUserPhoto);
        bundle.putBoolean("isUserClient", mUserClient);
        rankFragment.setArguments(bundle);

        try {
            if (mUserClient) {
                rankFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "RankFragment");
            } else {
                rankFragment.show(((LiveAnchorActivity) mContext).getSupportFragmentManager(), "RankFragment");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the ad page only on the audience side and only when the configured URL is not empty.
     */
    public void openLiveAdWebFragment(View view) {
        String liveAdUrl = AppConfig.getInstance().getLiveAdUrl();
        if (!liveAdUrl.equals("")) {
            WebFragment webFragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("web_url", liveAdUrl);
            bundle.putBoolean("web_LanguageSupportDisable", true);
            webFragment.setArguments(bundle);
            if (mContext instanceof LiveAudienceActivity) {
                webFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "WebFragment");
            }
        }
    }

    /**
     * 显示用户信息弹窗
     */
    private void showUserDialog(String toUid) {
        try {
            if (!TextUtils.isEmpty(mLiveUid) && !TextUtils.isEmpty(toUid)) {
                LiveUserDialogFragment fragment = new LiveUserDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("liveUid", mLiveUid);
                bundle.putString("toUid", toUid);
                fragment.setArguments(bundle);
                fragment.show(((LiveActivity) mContext).getSupportFragmentManager(), "LiveUserDialogFragment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击主播头像事件
     */
    private void showAnchorUserDialog() {
        if (TextUtils.isEmpty(mLiveUid)) {
            return;
        }
        showUserDialog(mLiveUid);
    }


    /**
     * Reads the width once into the static cache and returns the cached value on every later call,
     * from any instance.
     */
    public static int getScreenWidth(Context context) {
        if (screenWidthNm == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidthNm = dm.widthPixels;
        }
        return screenWidthNm;
    }

    private static int screenWidthNm = 0;

    /**
     * Drives the one-second countdown runnable started in init; only release() removes its
     * callbacks.
     */
    private Handler marqueeHandler; //用于定时刷新倒计时
    private long mLastSyncLotteryTime;    //最后一次同步的时间（毫秒时间戳）
    private long mLastSyncLiveTime;    //直播数据最后一次同步的时间（毫秒时间戳）
    private long mLotteryFinishTime;    //彩种竞猜结束时间
    private long mSealingTime;  //彩种截单时间
    private String mLotteryDate;    //彩种期号
    /**
     * Ensures the icon slide-in animation runs once per holder; only init resets it.
     */
    private boolean mShowed;    //只显示一次搜狗彩图标
    /**
     * Set by onLotterySync when a new issue arrives and cleared on each overdue tick of the
     * countdown.
     */
    private boolean mSynced;    //在当前期号内已经请求过一次同步
    private int mLeftTime;    //提示用户进入还剩几秒
    /**
     * Current lottery descriptor; setLotteryInfo also copies it into the hosting LiveActivity, and
     * a null value makes countdown, sync and open-award handling skip their lottery parts.
     */
    private JSONObject mLotteryInfo;
    private ObjectAnimator mLotteryShowAnimator;
    private ObjectAnimator mLotteryShowAnimator1;
    private ObjectAnimator mLotteryShowAnimator2;
    /**
     * Rebuilds the three icon rows and always adds a lottery icon whose logo and label become
     * mLotteryLogo and mLotteryTime. A null or empty list gives that single icon in llIcons.
     * Otherwise the lottery entry is inserted into the caller's list, at index 1 after a leading
     * "live_contact" and at 0 otherwise. E.g. [live_contact, task] becomes [live_contact, lottery,
     * task]: live_contact goes to zhubomp_icon, and lottery and task go to llIcons.
     */
    public void setIcons(List<IconBean> bombsIconList){

        if(llIcons.getChildCount() != 0){
            llIcons.removeAllViews();
        }
        if(zhubomp_icon != null && zhubomp_icon.getChildCount() != 0){
            zhubomp_icon.removeAllViews();
        }
        if(yykj_icon != null && yykj_icon.getChildCount() != 0){
            yykj_icon.removeAllViews();
        }
        IconBean lotteryBean = new IconBean();
        lotteryBean.setType("lottery");
        if(bombsIconList == null || bombsIconList.size() == 0){
            //至少需要显示一个彩票信息在房间中
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_icon, null);
            mLotteryLogo = view.findViewById(R.id.live_logo);
            mLotteryTime = view.findViewById(R.id.live_name);
            lotteryBean.setType("lottery");
            view.setTag(lotteryBean);
            view.setOnClickListener(new clickListener());
            // -2 is WRAP_CONTENT for both dimensions; the margins are raw pixels, 20 px above and
            // below for the lone lottery icon.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-2, -2);
            param.setMargins(10, 20, 10, 20);
            llIcons.addView(view, param);
        }
        else{

            if(TextUtils.equals(bombsIconList.get(0).getType(),"live_contact") ){
                bombsIconList.add(1,lotteryBean);
            }else {
                bombsIconList.add(0,lotteryBean);
            }
            // A first pass is needed because where the YYKJ-activity icon goes depends on whether
            // any "live_contact" icon exists, wherever that icon sits in the list.
            boolean liveChatIcon = false;
            for (int i = 0;  i < bombsIconList.size(); i++) {
                IconBean bean = bombsIconList.get(i);
                if( TextUtils.equals(bean.getType(),"live_contact") ){
                    liveChatIcon = true;
                }
            }
            for (int i = 0;  i < bombsIconList.size(); i++) {
                IconBean bean = bombsIconList.get(i);
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_icon, null);
                ImageView live_logo = view.findViewById(R.id.live_logo);
                TextView live_name = view.findViewById(R.id.live_name);
                view.setTag(bean);
                view.setOnClickListener(new clickListener());
                // The lottery view keeps the layout's default image and text; the countdown and
                // sync handlers fill them later through the saved references.
                if(TextUtils.equals(bean.getType(),"lottery")){
                    mLotteryLogo = live_logo;
                    mLotteryTime = live_name;
                }else{
                    ImgLoader.displayAvatar(bean.getIcon(), live_logo);
                    live_name.setText(bean.getName());
                }
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-2, -2);
                param.setMargins(10, 10, 10, 10);
                if(TextUtils.equals(bean.getType(),"live_contact")){
                    zhubomp_icon.addView(view,param);
                }else if(TextUtils.equals(bean.getType(),"fuckactivity")){
                    if(liveChatIcon){
                        yykj_icon.addView(view,param);
                    }else{
                        zhubomp_icon.addView(view,param); 
                    }
                }else {
                    llIcons.addView(view, param);
                }
            }
        }
    }
    /**
     * Dispatches on the IconBean type stored as the view's tag. The lottery icon needs
     * mLotteryInfo with a lotteryType and opens the hosting activity's lottery window. The contact
     * and task types cast mContext to LiveAudienceActivity, and custom_url opens its URL only when
     * it is non-empty.
     */
    private class clickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            IconBean tag = (IconBean) v.getTag();
            String type = tag.getType();
            if(TextUtils.equals(type,"lottery")){
                if(mLotteryInfo == null) return;
                String lotteryType = mLotteryInfo.getString("lotteryType");
                if(lotteryType == null) return;
                if(mContext instanceof LiveAudienceActivity){
                    ((LiveAudienceActivity)mContext).openLotteryWindow(lotteryType);
                }
                else if(mContext instanceof LiveAnchorActivity){
                    ((LiveAnchorActivity)mContext).openLotteryWindow(lotteryType);
                }
            }else if(TextUtils.equals(type,"live_contact")){
                FamousCardDialogFragment f = new FamousCardDialogFragment();
                f.setLiveuid(mLiveUid);
                f.setAvatar(mLiveUserPhoto);
                f.setNameStr(mLiveUserName);
                if(mContext != null)
                f.show(((LiveAudienceActivity)mContext).getSupportFragmentManager(), "FamousCardDialogFragment");
            }else if(TextUtils.equals(type,"task")) {
                TaskDialogFragment taskDialogFragment = new TaskDialogFragment();
                if(mContext != null)
                    taskDialogFragment.show(((LiveAudienceActivity)mContext).getSupportFragmentManager(), "TaskDialogFragment");
            }else if(TextUtils.equals(type,"luckdraw")){
                goLuckyDraw();
            }else if(TextUtils.equals(type,"custom_url")){
                String jump_url = tag.getJump_url();
                if(!TextUtils.isEmpty(jump_url)){
                    X5WebViewActivity.forward(mContext,jump_url,false);
                }
            }else if(TextUtils.equals(type,"charge")){
                ChargeActivity.forward(mContext);
            }else if(TextUtils.equals(type,"fuckactivity")){
               YYKJActivity.forward(mContext);
            }
        }
    }

    /**
     * Point into the lottery icon built by setIcons; they stay null until setIcons runs, which is
     * why the countdown and logo updates test them for null.
     */
    private ImageView mLotteryLogo;
    private TextView mLotteryTime;

    /**
     * 显示中奖弹幕
     */
    public void setShowBarrage(int type, String lotteryType, int liveUid, String content) {
            synchronized (this) {
                int width = this.width;
                Log.e("setShowBarrage ", "" + width);
                if(mUserClient) {
                    int resId = R.mipmap.ic_show_yunqi;
                    switch (type) {
                        case 1:
                            resId = R.mipmap.ic_show_daxian;
                            break;
                        case 2:
                            resId = R.mipmap.ic_show_jinren;
                            break;
                        case 3:
                            resId = R.mipmap.ic_show_yunqi;
                            break;
                    }

                    TextView textView = (TextView) findViewById(R.id.lottery_show_git_t);
                    textView.setText(Html.fromHtml(content));
                    ImageView imageView = (ImageView) findViewById(R.id.lottery_show_git_i);
                    imageView.setImageResource(resId);
                    findViewById(R.id.lottery_show_git_llll).setX(DpUtil.dp2px(-500));
                    Message msgs = Message.obtain();
                    msgs.what = 1;
                    mHandlerDelayShowAnima.sendMessageDelayed(msgs, 500);
                    findViewById(R.id.lottery_show_clickqq).setOnClickListener(v -> gotoLotteryRoom(liveUid, lotteryType));
                    imageView.setOnClickListener(v -> gotoLotteryRoom(liveUid, lotteryType));
                    textView.setOnClickListener(v -> gotoLotteryRoom(liveUid, lotteryType));
                }
            }
    }

    /**
     * The flag allows one award dialog at a time; dismissing a dialog clears it and shows the next
     * queued amount, so awards appear strictly in arrival order.
     */
    private boolean isAwardCenterDialogShowing = false;
    private Queue<String> queueAwardCenterDialog = new LinkedList<>();
    private void showLotteryAward() {
        if (isAwardCenterDialogShowing) {
            return;
        }
        isAwardCenterDialogShowing = true;
        // A null or empty entry ends the chain after clearing the flag; later entries wait for the
        // next setLotteryAward.
        String money = queueAwardCenterDialog.poll();
        if (TextUtils.isEmpty(money)) {
            isAwardCenterDialogShowing = false;
            return;
        }
        LotteryAwardCenterDialog dialog = new LotteryAwardCenterDialog();
        dialog.setMoney(money);
        dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "");

        dialog.setOnDismissListener(new LotteryAwardCenterDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹出框消失
                isAwardCenterDialogShowing = false;
                showLotteryAward();
            }
        });
    }

    /**
     * Any message on this handler runs showLotteryAward on the main thread, whatever its what
     * value.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            showLotteryAward();
        }
    };

    /**
     * 显示中奖弹窗
     * @param text
     */
    public void setLotteryAward(String text){
        //每次都等待上一个执行完成在执行
        queueAwardCenterDialog.offer(text);
        if ((SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment") != null) {
            handler.sendEmptyMessageDelayed(0, 0);
        } else {
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    public void setVotes(String votes) {
        if (mVotes != null) {
            mVotes.setText(votes);
        }
    }

    /**
     * Adds addVal to the number shown and reformats it, e.g. "120.5" plus "10" gives 130.5 passed
     * to StringUtil.format. A blank label is left alone, and non-numeric input is caught without
     * changing the text.
     */
    public void updateVotes(String addVal) {
        if (mVotes == null) {
            return;
        }
        String value = mVotes.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            double votes = Double.parseDouble(value) + Double.parseDouble(addVal);
            mVotes.setText(StringUtil.format(votes));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null or empty URLs are ignored; a valid one is also kept in mLiveUserPhoto for the rank,
     * follow and contact-card dialogs.
     */
    public void setAvatar(String avatar) {
        if (mAvatar != null) {
            if (avatar != null && avatar.length() > 0) {
                ImgLoader.displayAvatar(avatar, mAvatar);
                mLiveUserPhoto = avatar;
            }
        }
    }

    /**
     * The name is also kept for the rank and contact-card dialogs.
     */
    public void setName(String name) {
        if (mName != null) {
            mName.setText(name);
            mLiveUserName = name;
        }
    }

    public void setRoomNum(String roomNum) {
        if (mID != null) {
            mID.setText(roomNum);
        }
    }

    /**
     * 0 shows the follow button; any other value hides it with GONE.
     */
    public void setAttention(int attention) {
        if (mBtnFollow != null) {
            if (attention == 0) {
                if (mBtnFollow.getVisibility() != View.VISIBLE) {
                    mBtnFollow.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBtnFollow.getVisibility() == View.VISIBLE) {
                    mBtnFollow.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setRedPackBtnVisible(boolean visible) {
        if (mBtnRedPack != null) {
            if (visible) {
                if (mBtnRedPack.getVisibility() != View.VISIBLE) {
                    mBtnRedPack.setVisibility(View.VISIBLE);
                }
            } else {
                if (mBtnRedPack.getVisibility() == View.VISIBLE) {
                    mBtnRedPack.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    public void setUserList(List<LiveUserGiftBean> list) {
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.refreshList(list);
        }
    }

    public void insertUser(LiveUserGiftBean liveUserBean) {
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.insertItem(liveUserBean);
        }
    }

    public void insertUser(List<LiveUserGiftBean> list) {
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.insertList(list);
        }
    }

    public void removeUser(String uid) {
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.removeItem(uid);
        }
    }


    /**
     * 开始刷新用户列表
     */
    public void startRefreshUserList() {
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.sendEmptyMessageDelayed(LiveRoomHandler.WHAT_REFRESH_USER_LIST, Math.min(Math.max(10000, mUserListInterval), 60000));
        }
    }

    /**
     * 主播暂停
     */
    public void anchorPause() {
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.sendEmptyMessageDelayed(LiveRoomHandler.WHAT_ANCHOR_PAUSE, 50 * 1000);
        }
    }

    /**
     * 主播恢复
     */
    public void anchorResume() {
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.removeMessages(LiveRoomHandler.WHAT_ANCHOR_PAUSE);
        }
    }

    /**
     * Same expansion as the drag gesture on the main chat, but no restore is scheduled here; the
     * list stays at 280dp until a restore message arrives.
     */
    public void showOnlyChatList() {
        if (!fullTop) {
            if (mLiveChatAdapter.getItemCount() > 3) {
                fullTop = true;
                int[] animatorInt = {mChatRecyclerView.getMeasuredHeight(), DpUtil.dp2px(280)};

                ValueAnimator mAnimator = ValueAnimator.ofInt(animatorInt).setDuration(200);
                mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int h = (Integer) animation.getAnimatedValue();
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                        layoutParams.height = h;
                        mChatRecyclerView.setLayoutParams(layoutParams);
                    }
                });
                mAnimator.start();
                mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(true);
            }
        }
    }


    /**
     * Maps the four message codes to holder methods; refresh, charge and live-clock each
     * reschedule themselves from the method they call.
     */
    private static class LiveRoomHandler extends Handler {

        private static final int WHAT_REFRESH_USER_LIST = 1;
        private static final int WHAT_TIME_CHARGE = 2;
        private static final int WHAT_ANCHOR_LIVE_TIME = 3;
        private static final int WHAT_ANCHOR_PAUSE = 4;

        private LiveRoomViewHolder mLiveRoomViewHolder;

        public LiveRoomHandler(LiveRoomViewHolder liveRoomViewHolder) {
            mLiveRoomViewHolder = new WeakReference<>(liveRoomViewHolder).get();
        }

        @Override
        public void handleMessage(Message msg) {
            // release() sets the holder reference to null and removes all messages, so anything
            // delivered afterwards is ignored.
            if (mLiveRoomViewHolder != null) {
                switch (msg.what) {
                    case WHAT_REFRESH_USER_LIST:
                        mLiveRoomViewHolder.refreshUserList();
                        break;
                    case WHAT_TIME_CHARGE:
                        mLiveRoomViewHolder.requestTimeCharge();
                        break;
                    case WHAT_ANCHOR_LIVE_TIME:
                        mLiveRoomViewHolder.showAnchorLiveTime();
                        break;
                    case WHAT_ANCHOR_PAUSE:
                        mLiveRoomViewHolder.anchorEndLive();
                        break;
                }
            }
        }

        public void release() {
            removeCallbacksAndMessages(null);
            mLiveRoomViewHolder = null;
        }
    }

    /**
     * 刷新用户列表
     */
    private void refreshUserList() {
        if (!TextUtils.isEmpty(mLiveUid) && mRefreshUserListCallback != null && mLiveUserAdapter != null) {
            HttpUtil.cancel("getUserList");
            HttpUtil.getUserList(mLiveUid, mStream, mRefreshUserListCallback);
            startRefreshUserList();
            if (mContext instanceof LiveAudienceActivity) {
                ((LiveAudienceActivity) mContext).resetkey();
            }
        }
    }

    /**
     * 启动计时收费定时器
     */
    public void startRequestTimeCharge() {
        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.sendEmptyMessageDelayed(LiveRoomHandler.WHAT_TIME_CHARGE, 1 * 60 * 1000);
        }
    }

    /**
     * A single charge request that, unlike requestTimeCharge, schedules no follow-up.
     */
    public void requestTicket() {
        if (!TextUtils.isEmpty(mLiveUid) && mTimeChargeCallback != null && !mIsPreWatch) {
            HttpUtil.cancel("timeCharge");
            HttpUtil.timeCharge(mLiveUid, mStream, mTimeChargeCallback);
        }
    }

    /**
     * Each charge schedules the next one; the callback stops the chain by removing pending charge
     * messages when the server returns a non-zero code.
     */
    private void requestTimeCharge() {
        if (!TextUtils.isEmpty(mLiveUid) && mTimeChargeCallback != null && !mIsPreWatch) {
            HttpUtil.cancel("timeCharge");
            HttpUtil.timeCharge(mLiveUid, mStream, mTimeChargeCallback);
            startRequestTimeCharge();
        }
    }

    /**
     * 显示主播开播的时间
     */
    private void showAnchorLiveTime() {
        if (mLiveTimeTextView != null) {
            mAnchorLiveTime = mAnchorLiveTime + 1000;
            mLiveTimeTextView.setText(StringUtil.getDurationText(mAnchorLiveTime));
            startAnchorLiveTime();
        }
    }

    /**
     * Stores room identity and options. When the room uid equals the logged-in user's id, the
     * icons are reset to the single lottery icon.
     */
    public void setLiveInfo(String uid, String stream, int userListInterval, LiveGuardInfo guardInfo, boolean userClient) {
        mLiveUid = uid;
        mStream = stream;
        mUserListInterval = userListInterval;
        mGuardInfo = guardInfo;
        mUserClient = userClient;

        if(uid.equals(AppConfig.getInstance().getUserBean().getId())){
            setIcons(null);
        }

    }

    /**
     * Zero and negative counts are both shown as "0".
     */
    public void setGuardNum(int guardNum) {
        if (mGuardNum != null) {
            if (guardNum > 0) {
                mGuardNum.setText(guardNum + "");
            } else {
                mGuardNum.setText("0");
            }
        }
    }


    /**
     * 进入房间特效
     */
    public void onEnterRoom(LiveEnterRoomBean bean) {
        if (smallThumb) return;
        if (bean == null) {
            return;
        }
        if (mLiveEnterRoomAnimPresenter != null) {
            mLiveEnterRoomAnimPresenter.enterRoom(bean);
        }
    }

    /**
     * Resets the banner countdown to 3 s and shows the banner only when it is hidden and the main
     * chat is visible.
     */
    public void onUserEnterRoom(LiveChatBean bean) {
        mLeftTime = 3;
        if (mUserIntoMsg.getVisibility() == View.GONE && mChatRecyclerView.getVisibility() == View.VISIBLE) {
            mUserIntoMsg.setVisibility(View.VISIBLE);
        }
        TextRender.render(mUserIntoMsg, bean);
    }

    /**
     * 发送礼物特效
     */
    public void showGiftMessage(LiveReceiveGiftBean bean) {
        mVotes.setText(bean.getVotes());
        if (mLiveGiftAnimPresenter == null) {
            mLiveGiftAnimPresenter = new LiveGiftAnimPresenter2(mContext, mContentView, mGifImageView, mSVGAImageView);
        }
        mLiveGiftAnimPresenter.showGiftAnim(bean);
    }

    //闪烁灯光
    public void playLightAnim() {
        if (mLightAnimPresenter != null) {
            mLightAnimPresenter.play();
        }
    }

    public void chatLayout(int visibility) {
        loChat.setVisibility(visibility);
    }

    /**
     * true restores the full overlay: buttons and icon rows visible, loChat at full screen width
     * and 280dp tall, slid back to its original position. false moves loChat up 285dp and resizes
     * it to half width minus 10dp and screen height minus 415dp; e.g. on a 1080×2340 px screen at
     * density 3 that is 510×1095 px. The entry-effect group's bottom margin switches between 365dp
     * and 425dp.
     */
    public void hiddenThumbnail(boolean show) {
        findViewById(R.id.btn_votes).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_guard).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.rank_info).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.marquee).setVisibility(show ? View.VISIBLE : View.GONE);
        // Pending resize messages are dropped before the layout changes; if the chat was expanded,
        // an immediate message 1 shrinks it when restoring.
        mChatSizeHandler.removeCallbacksAndMessages(null);
        smallThumb = !show;
        if (show) {
            if (fullTop) {
                mChatSizeHandler.sendEmptyMessage(1);
            }
            zhubomp_icon.setVisibility(View.VISIBLE);
            yykj_icon.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams groupParams = (RelativeLayout.LayoutParams) mEnter_room_group.getLayoutParams();
            groupParams.setMargins(0, 0, 0, DpUtil.dp2px(365));
            mEnter_room_group.setLayoutParams(groupParams);
            RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) loChat.getLayoutParams();
            chatParams.width = ScreenDimenUtil.getInstance().getScreenWdith();
            chatParams.height = DpUtil.dp2px(280);
            loChat.setLayoutParams(chatParams);
            loChat.animate().translationY(0).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } else {
            mUserIntoMsg.setVisibility(View.GONE);
            zhubomp_icon.setVisibility(View.GONE);
            yykj_icon.setVisibility(View.GONE);
            llIcons.setVisibility(View.GONE);
            RelativeLayout.LayoutParams groupParams = (RelativeLayout.LayoutParams) mEnter_room_group.getLayoutParams();
            groupParams.setMargins(0, 0, 0, DpUtil.dp2px(425));
            mEnter_room_group.setLayoutParams(groupParams);
            RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) loChat.getLayoutParams();
            chatParams.width = ScreenDimenUtil.getInstance().getScreenWdith() / 2 - DpUtil.dp2px(10);
            chatParams.height = ScreenDimenUtil.getInstance().getScreenHeight() - DpUtil.dp2px(415);
            loChat.setLayoutParams(chatParams);
            loChat.animate().translationY(-DpUtil.dp2px(285)).setDuration(500).start();
        }
    }

    /**
     * Hides or shows the main chat and icon rows together; the new-message indicator is hidden
     * whenever the chat is hidden, and the entry group's margin switches between 365dp and 425dp
     * as in hiddenThumbnail.
     */
    public void showChatView(boolean show) {
        mOthersRecyclerView.mSimpleChatManager.setHidenNewMessageView(!show);
        if (show) {
            mChatRecyclerView.setVisibility(View.VISIBLE);
            zhubomp_icon.setVisibility(View.VISIBLE);
            yykj_icon.setVisibility(View.VISIBLE);
            llIcons.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams groupParams = (RelativeLayout.LayoutParams) mEnter_room_group.getLayoutParams();
            groupParams.setMargins(0, 0, 0, DpUtil.dp2px(365));
            mEnter_room_group.setLayoutParams(groupParams);
        } else {
            mChatRecyclerView.setVisibility(View.GONE);
            mUserIntoMsg.setVisibility(View.GONE);
            zhubomp_icon.setVisibility(View.GONE);
            yykj_icon.setVisibility(View.GONE);
            llIcons.setVisibility(View.GONE);
            RelativeLayout.LayoutParams groupParams = (RelativeLayout.LayoutParams) mEnter_room_group.getLayoutParams();
            groupParams.setMargins(0, 0, 0, DpUtil.dp2px(425));
            mEnter_room_group.setLayoutParams(groupParams);
        }
    }

    /**
     * Types 0, 2, 5, 11 and 12 go to the main chat, every other type to the others list. While
     * neither expanded nor collapsed, more than 3 main messages pin the height to 85dp and the
     * list scrolls to the newest item.
     */
    public void insertChat(LiveChatBean chatBean) {
        if (chatBean.getType() == 0 || chatBean.getType() == 11 || chatBean.getType() == 2 || chatBean.getType() == 5 || chatBean.getType() == 12) {
            mLiveChatAdapter.addItem(chatBean);
            if (!fullTop && !fullBottom)
                if (mLiveChatAdapter.getItemCount() > 3) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
                    layoutParams.height = DpUtil.dp2px(85);
                    mChatRecyclerView.setLayoutParams(layoutParams);
                }
            if (!fullTop && !fullBottom)
                mChatRecyclerView.scrollToPosition(mLiveChatAdapter.getItemCount() - 1);
        } else {
            mOthersRecyclerView.sendSingleMsg(chatBean);
        }


    }

    /**
     * Stores the descriptor and copies it into the activity. Only type "40" starts the slide-in,
     * sets the logo and resets the countdown to idle; other types wait for onLotterySync.
     */
    public void setLotteryInfo(JSONObject lotteryInfo) {
        mLotteryInfo = lotteryInfo;
        ((LiveActivity)mContext).mLotteryInfo = lotteryInfo;
        if(lotteryInfo.getString("lotteryType").equals("40")){
            if(!mShowed) {
                mLotteryShowAnimator.start();
                mLotteryShowAnimator1.start();
                mLotteryShowAnimator2.start();
                mShowed = true;
            }
            String logo = lotteryInfo.getString("logo");
            if (TextUtils.isEmpty(logo))
                logo = "http://static.lottery-cdn.example/lottery/yfssc.png";
            if(mLotteryLogo != null)
                ImgLoader.display(logo, mLotteryLogo);

            mLotteryFinishTime = 0;
            mSealingTime = 0;
        }
    }

    public SocketClient getSocketClient() {
        return mSocketClient;
    }

    /**
     * Ignores the message without current info, without a lotteryInfo block, while the issue is
     * null or "0", or when the incoming issue is empty. A new issue is adopted and mSynced set.
     * When the lottery type matches, the draw time becomes now plus "time" seconds, e.g. time 90
     * at second 1000 gives 1090, and with sealingTim 10 the countdown shows 80. Exceptions such as
     * a missing number are swallowed.
     */
    public void onLotterySync(JSONObject msgJson) {
        if(mLotteryInfo == null) return;
        JSONObject lotteryInfo = msgJson.getJSONObject("lotteryInfo");
        if(lotteryInfo == null) return;

        if(mLotteryDate == null) return;
        String curIssue = lotteryInfo.getString("issue");
        if(mLotteryDate.equals("0")) return;
        if(TextUtils.isEmpty(curIssue)) return;

        if(!mLotteryDate.equals(curIssue)){
            mLotteryDate = curIssue;
            mSynced = true;
        }
        try {
        if(mLotteryInfo.getString("lotteryType") != null && mLotteryInfo.getString("lotteryType").equals(msgJson.getString("lotteryType"))){
            if(!mShowed) {
                mLotteryShowAnimator.start();
                mLotteryShowAnimator1.start();
                mLotteryShowAnimator2.start();
                mShowed = true;
            }
            String logo = mLotteryInfo.getString("logo");
            if (TextUtils.isEmpty(logo))
                logo = "http://static.lottery-cdn.example/lottery/yfssc.png";
            if(mLotteryLogo != null)
                ImgLoader.display(logo, mLotteryLogo);

            mLotteryFinishTime = lotteryInfo.getInteger("time") + System.currentTimeMillis() / 1000;
            mSealingTime = lotteryInfo.getInteger("sealingTim");
        }
        }
        catch (Exception e){

        }
    }

    /**
     * Updates count and votes, then marks the buyer's guard type in the viewer strip.
     */
    public void onGuardInfoChanged(LiveBuyGuardMsgBean bean) {
        setGuardNum(bean.getGuardNum());
        setVotes(bean.getVotes());
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.onGuardChanged(bean.getUid(), bean.getGuardType());
        }
    }

    /**
     * offset 0 means the keyboard closed. On the audience side the root views of open lottery
     * fragments are made visible again, and the root is moved only when none of them is open. A
     * non-zero offset lifts the root by that amount, again unless an audience lottery fragment is
     * open. The bitwise | evaluates every test but gives the same result as ||.
     */
    public void onKeyBoardChanged(int height, int offset) {
        if (mRoot != null) {
            if (offset == 0) {
                //键盘隐藏
                if (mContext instanceof LiveAudienceActivity) {
                    SubLotteryFragment2 fragmentPK10 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");
                    if(fragmentPK10 != null){
                        fragmentPK10.mRootView.setVisibility(View.VISIBLE);
                    }
                    SubLotteryFragment3 fragmentPAIS = (SubLotteryFragment3) mFragmentManager.findFragmentByTag("SubLotteryFragment3");
                    if(fragmentPAIS != null){
                        fragmentPAIS.mRootView.setVisibility(View.VISIBLE);
                    }
                    SubLotteryFragment4 fragmentJSSC = (SubLotteryFragment4) mFragmentManager.findFragmentByTag("SubLotteryFragment4");
                    if(fragmentJSSC != null){
                        fragmentJSSC.mRootView.setVisibility(View.VISIBLE);
                    }
                    SubLotteryFragment5 fragmentXYEB = (SubLotteryFragment5) mFragmentManager.findFragmentByTag("SubLotteryFragment5");
                    if(fragmentXYEB != null){
                        fragmentXYEB.mRootView.setVisibility(View.VISIBLE);
                    }
                    SubLotteryFragment6 fragmentKLSF = (SubLotteryFragment6) mFragmentManager.findFragmentByTag("SubLotteryFragment6");
                    if(fragmentKLSF != null){
                        fragmentKLSF.mRootView.setVisibility(View.VISIBLE);
                    }
                    SubLotteryFragment7 fragmentKL8 = (SubLotteryFragment7) mFragmentManager.findFragmentByTag("SubLotteryFragment7");
                    if(fragmentKL8 != null){
                        fragmentKL8.mRootView.setVisibility(View.VISIBLE);
                    }
                    SubLotteryFragment8 fragment8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
                    if(fragment8 != null){
                        fragment8.mRootView.setVisibility(View.VISIBLE);
                    }
                    if (
                            fragmentPK10 != null |
                            fragmentPAIS != null |
                            fragmentJSSC != null |
                            fragmentXYEB != null |
                            fragmentKLSF != null |
                            fragmentKL8 != null | 
                            fragment8 != null) {
                        return;
                    }
                    mRoot.setTranslationY(0);
                } else {
                    mRoot.setTranslationY(0);
                }
            } else {
                if (mContext instanceof LiveAudienceActivity) {
                    SubLotteryFragment2 fragmentPK10 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");
                    SubLotteryFragment3 fragmentPAIS = (SubLotteryFragment3) mFragmentManager.findFragmentByTag("SubLotteryFragment3");
                    SubLotteryFragment4 fragmentJSSC = (SubLotteryFragment4) mFragmentManager.findFragmentByTag("SubLotteryFragment4");
                    SubLotteryFragment5 fragmentXYEB = (SubLotteryFragment5) mFragmentManager.findFragmentByTag("SubLotteryFragment5");
                    SubLotteryFragment6 fragmentKLSF = (SubLotteryFragment6) mFragmentManager.findFragmentByTag("SubLotteryFragment6");
                    SubLotteryFragment7 fragmentKL8 = (SubLotteryFragment7) mFragmentManager.findFragmentByTag("SubLotteryFragment7");
                    SubLotteryFragment8 fragment8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
                    if (
                            fragmentPK10 != null |
                            fragmentPAIS != null |
                            fragmentJSSC != null |
                            fragmentXYEB != null |
                            fragmentKLSF != null |
                            fragmentKL8 != null | 
                            fragment8 != null) {
                        return;
                    }
                    mRoot.setTranslationY(-offset);
                } else {
                    mRoot.setTranslationY(-offset);
                }
            }
        }
    }

    /**
     * Votes come from the danmu event; the presenter is created on first use and attached to the
     * parent view.
     */
    public void showDanmu(LiveDanMuBean danMuBean) {
        if (mVotes != null) {
            mVotes.setText(danMuBean.getVotes());
        }
        if (mLiveDanmuPresenter == null) {
            mLiveDanmuPresenter = new LiveDanmuPresenter(mContext, mParentView);
        }
        mLiveDanmuPresenter.showDanmu(danMuBean);
    }

    /**
     * Ignores results for another lottery type, a null payload or no current lottery. The draw
     * animation runs only for types "8", "10", "11", "14" and "26", since && binds looser than the
     * | chain. After that, if the result's issue is the current one, a sync is requested to fetch
     * the next period.
     */
    public void showLotteryOpenAward(JSONObject raw) {
        if(mLotteryInfo == null) return;
        if(raw == null) return;
        try {
            if (mLotteryInfo.getString("lotteryType") != null &&
                    !mLotteryInfo.getString("lotteryType").equals(raw.getString("lotteryType"))) {
                return;
            }
        }
        catch (Exception e){
            return;
        }

        //特殊界面显示
        String preType = mLotteryInfo.getString("lotteryType");
        if(preType != null && preType.equals("8") | preType.equals("10") | preType.equals("11") | preType.equals("14") | preType.equals("26")){
            if (mLiveGiftAnimPresenter == null) {
                mLiveGiftAnimPresenter = new LiveGiftAnimPresenter2(mContext, mContentView, mGifImageView, mSVGAImageView);
            }

            String lotteryName = String.format("%s %s", raw.getString("name"), WordUtil.getString(R.string.OpenHistory_DateNow,raw.getString("issue")));
            String result = raw.getString("result");
            //按照开奖号码显示当前的开奖信息
            RecyclerView mLotteryResView = mLiveGiftAnimPresenter.mLotteryResView;
            RecyclerView lastRecyclerViewniu1 = mLiveGiftAnimPresenter.lastRecyclerViewniu1;
            RecyclerView lastRecyclerViewniu2 = mLiveGiftAnimPresenter.lastRecyclerViewniu2;
            View last_root = mLiveGiftAnimPresenter.last_root;

            // Type "10" hides the plain result list and shows the two-side views, writing the blue
            // value into win_t1 and the red value into win_t2; a sum text containing "蓝" shows
            // image_win_i1, anything else image_win_i2.
            if (preType.equals("10")) {
                if (mLotteryResView != null)
                    mLotteryResView.setVisibility(View.GONE);

                if (lastRecyclerViewniu1 != null && lastRecyclerViewniu2 != null) {
                    last_root.setVisibility(View.VISIBLE);
                    lastRecyclerViewniu1.setVisibility(View.VISIBLE);
                    lastRecyclerViewniu2.setVisibility(View.VISIBLE);

                    String niu1 = raw.getJSONObject("niu").getString("red_niu");
                    String niu2 = raw.getJSONObject("niu").getString("blue_niu");
                    win_t1.setText(niu2);
                    win_t2.setText(niu1);
                    if (raw.getString("sum_result_str").contains("蓝")) {
                        image_win_i1.setVisibility(View.VISIBLE);
                        image_win_i2.setVisibility(View.GONE);
                    } else {
                        image_win_i1.setVisibility(View.GONE);
                        image_win_i2.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (mLotteryResView != null)
                    mLotteryResView.setVisibility(View.VISIBLE);

                if (lastRecyclerViewniu1 != null && lastRecyclerViewniu2 != null) {
                    last_root.setVisibility(View.GONE);
                    lastRecyclerViewniu1.setVisibility(View.GONE);
                    lastRecyclerViewniu2.setVisibility(View.GONE);
                }
            }


            // Side prefixes are stripped before splitting on commas, so "红方:3,5,蓝方:7" becomes
            // "3,5,7" and then three items.
            result = result.replace("红方:", "").replace("蓝方:", "");

            String lotTpe = preType;
            String[] lotteryResArr = result.split(",");

            mLiveGiftAnimPresenter.showLotteryOpenResult(lotteryName, lotTpe, lotteryResArr,result);
        }



        if (raw.getString("issue").equals(mLotteryDate)) {
            SocketChatUtil.sendLotterySync(getSocketClient(), mLotteryInfo.getString("lotteryType"));
        }
    }


    /**
     * A loading dialog covers the request and is hidden on error or success. The first info entry
     * is parsed into LuckyDrawBean and shown in the audience activity, and exceptions from show
     * are printed.
     */
    private void goLuckyDraw() {
        LmiotDialog.show(mContext, "");
        HttpUtil.getLuckyDraw(new HttpCallback() {
            @Override
            public void onError() {
                super.onError();
                LmiotDialog.hidden();
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                LmiotDialog.hidden();
                if(info != null && info.length > 0){
                    LuckyDrawBean luckyDrawBean = JSON.parseObject(info[0],LuckyDrawBean.class);
                    if (luckyDrawBean != null){
                        LuckyDrawDialogFragment f = new LuckyDrawDialogFragment();
                        f.setLuckyDrawBean(luckyDrawBean);
                        try{
                            if(mContext != null)
                                f.show(((LiveAudienceActivity)mContext).getSupportFragmentManager(), "LuckyDrawDialogFragment");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }

            }
        });
    }

    /**
     * The socket carries lottery sync requests; release() and clearData() disconnect it.
     */
    public void setSocketClient(SocketClient socketClient) {
        mSocketClient = socketClient;
    }

    public void setIsPreWatch(boolean b) {
        mIsPreWatch = b;
    }

    /**
     * Final teardown: cancels tagged requests, releases the timer handler and drops chat-resize
     * and countdown callbacks. It then releases the others list and the presenters, nulls the HTTP
     * callbacks, disconnects the socket and removes icon views. After this the timer start methods
     * do nothing because mLiveRoomHandler is null.
     */
    public void release() {
        HttpUtil.cancel("getUserList");
        HttpUtil.cancel("timeCharge");
        HttpUtil.cancel("setAttention");

        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.release();
        }

        if (mChatSizeHandler != null) {
            mChatSizeHandler.removeCallbacksAndMessages(null);
        }

        if (marqueeHandler != null) {
            marqueeHandler.removeCallbacksAndMessages(null);
        }

        if(mOthersRecyclerView != null){
            mOthersRecyclerView.release();
        }
        mLiveRoomHandler = null;


        if (mLightAnimPresenter != null) {
            mLightAnimPresenter.release();
        }
        if (mLiveEnterRoomAnimPresenter != null) {
            mLiveEnterRoomAnimPresenter.release();
        }
        if (mLiveGiftAnimPresenter != null) {
            mLiveGiftAnimPresenter.release();
            mLiveGiftAnimPresenter = null;
        }
        mRefreshUserListCallback = null;
        mTimeChargeCallback = null;

        SocketClient socketClient = mSocketClient;
        if(socketClient != null)
            socketClient.disConnect();

        if(llIcons != null && llIcons.getChildCount() != 0){
            llIcons.removeAllViews();
        }
        if(zhubomp_icon != null && zhubomp_icon.getChildCount() != 0){
            zhubomp_icon.removeAllViews();
        }
        if(yykj_icon != null && yykj_icon.getChildCount() != 0){
            yykj_icon.removeAllViews();
        }
    }

    public void onChatQueClear() {
        mLiveOthersAdapter.clear();
        mLiveChatAdapter.clear();
    }

    public void onChatNotifyDataSetChanged() {
        mLiveChatAdapter.notifyDataSetChanged();
    }

    /**
     * A non-zero room id asks for confirmation, then fetches that room's info behind a loading
     * dialog. The first entry of the info array is copied into a LiveBean, and the audience
     * activity switches rooms and clearData() resets this overlay; the current room's id is
     * skipped. With room id 0 and a lottery type, the lottery window opens instead.
     */
    private void gotoLotteryRoom(int liveid,String lotType){
        if(liveid != 0){
            String msg = WordUtil.getString(R.string.gameLiveJump);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(WordUtil.getString(R.string.gameLiveJumpTitle));
            builder.setMessage(msg);
            builder.setPositiveButton(WordUtil.getString(R.string.publictool_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Dialog dialog1 = DialogUitl.loadingDialog(mContext);
                    dialog1.show();
                    int liveId = liveid;
                    HttpCallback callback = new HttpCallback(){
                        @Override
                        public void onError(Response<JsonBean> response) {
                            super.onError(response);
                            dialog1.dismiss();
                        }

                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            dialog1.dismiss();
                            if (info == null || info.length == 0)return;
                            try {
                                JSONObject obj = JSON.parseObject(info[0]);
                                JSONObject JObj = (JSONObject) obj.getJSONArray("info").get(0);
                                    if(JObj == null ) return;
                                    if(mContext instanceof LiveAudienceActivity){
                                        LiveAudienceActivity liveAudActivity = (LiveAudienceActivity)mContext;

                                        LiveBean liveBean = new LiveBean();

                                        String uid = JObj.getString("uid");
                                        String exiTId = liveAudActivity.getLiveUid();
                                        if(!TextUtils.isEmpty(exiTId) && uid.equals(exiTId))return;

                                        liveBean.setUid(uid);
                                        liveBean.setAvatar(JObj.getString("avatar"));
                                        liveBean.setAvatarThumb(JObj.getString("avatar_thumb"));
                                        liveBean.setUserNiceName(JObj.getString("user_nicename"));
                                        liveBean.setTitle(JObj.getString("title"));
                                        liveBean.setCity(JObj.getString("city"));
                                        liveBean.setStream(JObj.getString("stream"));
                                        liveBean.setPull(JObj.getString("pull"));
                                        liveBean.setThumb(JObj.getString("thumb"));
                                        liveBean.setType(JObj.getInteger("type"));
                                        liveBean.setTypeVal(JObj.getString("type_val"));
                                        liveBean.setGameAction(JObj.getInteger("game_action"));
                                        liveBean.setLevelAnchor(JObj.getInteger("level_anchor"));
                                        liveBean.setGoodNum(JObj.getString("goodnum"));
                                        liveBean.setLottery_name("lottery_name");
                                        liveBean.setSex(JObj.getInteger("sex"));
                                        liveBean.setNums(JObj.getString("nums"));
                                        liveBean.setPos(JObj.getInteger("live_pos"));
                                        liveBean.setGame(JObj.getString("game"));
                                        liveBean.setLottery_name(JObj.getString("lottery_name"));
                                        liveAudActivity.checkLive(liveBean);
                                        clearData();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                    };
                    HttpUtil.getLiveInfo(liveId,callback);


                }


            });

            builder.setNegativeButton(WordUtil.getString(R.string.publictool_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }else if(!TextUtils.isEmpty(lotType)) {
                if(mContext instanceof LiveAudienceActivity){
                    ((LiveAudienceActivity)mContext).openLotteryWindow(lotType);
                }
                else if(mContext instanceof LiveAnchorActivity){
                    ((LiveAnchorActivity)mContext).openLotteryWindow(lotType);
                }
        }
    }

    /**
     * Resets the overlay for a room switch but keeps it usable. It dismisses open lottery
     * fragments, empties both chats and restores WRAP_CONTENT height, disconnects the socket,
     * removes icons and cancels requests. Timer messages are removed while the handler itself is
     * kept, so start methods still work. Header, viewers and presenters are reset, and the gift
     * presenter is dropped to be recreated on the next gift. The countdown runnable keeps ticking.
     */
    public void clearData() {
        SubLotteryFragment2 fragmentPK10 = (SubLotteryFragment2) mFragmentManager.findFragmentByTag("SubLotteryFragment");
        if (fragmentPK10 != null) {
            fragmentPK10.dismiss();
        }
        SubLotteryFragment3 fragmentPAIS = (SubLotteryFragment3) mFragmentManager.findFragmentByTag("SubLotteryFragment3");
        if(fragmentPAIS != null){
            fragmentPAIS.dismiss();
        }
        SubLotteryFragment4 fragmentJSSC = (SubLotteryFragment4) mFragmentManager.findFragmentByTag("SubLotteryFragment4");
        if(fragmentJSSC != null){
            fragmentJSSC.dismiss();
        }
        SubLotteryFragment5 fragmentXYEB = (SubLotteryFragment5) mFragmentManager.findFragmentByTag("SubLotteryFragment5");
        if(fragmentXYEB != null){
            fragmentXYEB.dismiss();
        }
        SubLotteryFragment6 fragmentKLSF = (SubLotteryFragment6) mFragmentManager.findFragmentByTag("SubLotteryFragment6");
        if(fragmentKLSF != null){
            fragmentKLSF.dismiss();
        }
        SubLotteryFragment7 fragmentKL8 = (SubLotteryFragment7) mFragmentManager.findFragmentByTag("SubLotteryFragment7");
        if(fragmentKL8 != null){
            fragmentKL8.dismiss();
        }
        SubLotteryFragment8 fragment8 = (SubLotteryFragment8) mFragmentManager.findFragmentByTag("SubLotteryFragment8");
        if(fragment8 != null){
            fragment8.dismiss();
        }

        mLiveOthersAdapter.clear();
        mLiveChatAdapter.clear();

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mChatRecyclerView.getLayoutParams();
        layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mChatRecyclerView.setLayoutParams(layoutParams1);

        if (mSocketClient != null)
            mSocketClient.disConnect();
        if(llIcons != null && llIcons.getChildCount() != 0){
            llIcons.removeAllViews();
        }
        if(zhubomp_icon != null && zhubomp_icon.getChildCount() != 0){
            zhubomp_icon.removeAllViews();
        }
        if(yykj_icon != null && yykj_icon.getChildCount() != 0){
            yykj_icon.removeAllViews();
        }

        HttpUtil.cancel("getUserList");
        HttpUtil.cancel("timeCharge");
        HttpUtil.cancel("setAttention");

        if (mLiveRoomHandler != null) {
            mLiveRoomHandler.removeCallbacksAndMessages(null);
        }

        if(mOthersRecyclerView != null){
            mOthersRecyclerView.clearData();
        }

        if (mAvatar != null) {
            mAvatar.setImageDrawable(null);
        }
        if (mName != null) {
            mName.setText("");
        }
        if (mID != null) {
            mID.setText("");
        }
        if (mVotes != null) {
            mVotes.setText("");
        }
        if (mGuardNum != null) {
            mGuardNum.setText("");
        }
        if (mLiveUserAdapter != null) {
            mLiveUserAdapter.clear();
        }
        if (mLiveEnterRoomAnimPresenter != null) {
            mLiveEnterRoomAnimPresenter.cancelAnim();
            mLiveEnterRoomAnimPresenter.resetAnimView();
        }
        if (mLiveDanmuPresenter != null) {
            mLiveDanmuPresenter.release();
            mLiveDanmuPresenter.reset();
        }
        if (mLiveGiftAnimPresenter != null) {
            mLiveGiftAnimPresenter.cancelAllAnim();
            mLiveGiftAnimPresenter = null;
        }

    }

}
