/*
 * Plays one live room at a time in a screen that can move between rooms. main reads the LiveBean
 * and list key from the intent and builds the player, room overlay and audience bar once. It also
 * wires a fling detector, then enterRoom fills those views from the bean and asks the server to
 * enter. The enter reply fills the rest of the room and starts the socket. A fling, or checkLive,
 * goes through LiveRoomCheckLivePresenter, whose onLiveRoomChanged calls leaveRoom before
 * enterRoom, so the same views are reused for each room. Room events such as kick, mute, charge
 * change and live end arrive through the overridden callbacks.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.IconBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.dialog.LiveGiftDialogFragment;
import com.albetix.phone.dialog.LotteryFragment;
import com.albetix.phone.dialog.SubLotteryFragment2;
import com.albetix.phone.dialog.SubLotteryFragment3;
import com.albetix.phone.dialog.SubLotteryFragment4;
import com.albetix.phone.dialog.SubLotteryFragment5;
import com.albetix.phone.dialog.SubLotteryFragment6;
import com.albetix.phone.dialog.SubLotteryFragment7;
import com.albetix.phone.dialog.SubLotteryFragment8;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.presenter.LiveRoomCheckLivePresenter;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.utils.LiveStorge;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.LiveAudienceViewHolder;
import com.albetix.phone.views.LiveEndViewHolder;
import com.albetix.phone.views.LiveNmcPlayViewHolder;
import com.albetix.phone.views.LiveRoomViewHolder;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Audience side of a live room: plays the stream, shows the room overlay and bottom bar, and
 * joins the room's socket. A vertical swipe moves to the previous or next room of the list the
 * room was opened from.
 */
public class LiveAudienceActivity extends LiveActivity implements LiveRoomCheckLivePresenter.ActionListener {

    /**
     * Intent extra keys, written by forward and read back in main.
     */
    private static final String EXTRA_LIVE_BEAN = "liveBean";
    private static final String EXTRA_LIVE_TYPE = "liveType";
    private static final String EXTRA_LIVE_TYPE_VAL = "liveTypeVal";
    private static final String EXTRA_LIVE_KEY = "liveKey";
    private static final String EXTRA_LIVE_POSITION = "livePosition";
    /**
     * Minimum vertical travel, in pixels, before a fling counts as a room switch.
     */
    private static final int SWIPE_MIN_DISTANCE = 200;

    private LiveNmcPlayViewHolder mLivePlayViewHolder;
    private LiveRoomCheckLivePresenter mCheckLivePresenter;
    private GestureDetector mGestureDetector;
    /**
     * LiveStorge key of the list the room was opened from; null or empty turns swiping off.
     */
    private String mKey;
    /**
     * Index of the current room in that list; switchRoom advances it as soon as a neighbour is
     * picked.
     */
    private int mPosition;
    /**
     * Stream key from the enter reply; reset to null on each enterRoom so resetkey never applies
     * the previous room's key to a new stream.
     */
    private String mRandomKey;
    /**
     * While true, touches bypass the gesture detector and switchRoom refuses to move.
     */
    private boolean mScrollFrozen;
    /**
     * Set when a timed room stops for lack of coins; onChargeSuccess only restarts charging when
     * it is set, and enterRoom clears it for each new room.
     */
    private boolean mCoinNotEnough;

    public static void forward(Context context, LiveBean liveBean, int liveType, float liveTypeVal) {
        // Without a list key, swiping between rooms is off for this screen.
        forward(context, liveBean, liveType, liveTypeVal, null, 0);
    }

    /**
     * key names the LiveStorge list the room was picked from and position is its index there;
     * both are used to swipe to neighbouring rooms.
     */
    public static void forward(Context context, LiveBean liveBean, int liveType, float liveTypeVal, String key, int position) {
        Intent intent = new Intent(context, LiveAudienceActivity.class);
        // The bean travels as a Parcelable and is read back with getParcelableExtra in main.
        intent.putExtra(EXTRA_LIVE_BEAN, liveBean);
        intent.putExtra(EXTRA_LIVE_TYPE, liveType);
        intent.putExtra(EXTRA_LIVE_TYPE_VAL, liveTypeVal);
        intent.putExtra(EXTRA_LIVE_KEY, key);
        intent.putExtra(EXTRA_LIVE_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    @Override
    protected void main() {
        super.main();
        Intent intent = getIntent();
        // Without a bean there is no room to show, so the screen closes before any view is built.
        LiveBean liveBean = intent.getParcelableExtra(EXTRA_LIVE_BEAN);
        if (liveBean == null) {
            finish();
            return;
        }
        mKey = intent.getStringExtra(EXTRA_LIVE_KEY);
        mPosition = intent.getIntExtra(EXTRA_LIVE_POSITION, 0);
        mContainer = findViewById(R.id.container);

        mLivePlayViewHolder = new LiveNmcPlayViewHolder(mContext, (ViewGroup) findViewById(R.id.play_container));
        mLivePlayViewHolder.addToParent();
        addLifeCycleListener(mLivePlayViewHolder.getLifeCycleListener());

        GifImageView gifImageView = findViewById(R.id.gift_gif);
        SVGAImageView svgaImageView = findViewById(R.id.gift_svga);
        // The overlay is built once here and refilled by enterRoom and the enter reply for every
        // room shown.
        mLiveRoomViewHolder = new LiveRoomViewHolder(mContext, mContainer, gifImageView, svgaImageView, false);
        mLiveRoomViewHolder.addToParent();
        addLifeCycleListener(mLiveRoomViewHolder.getLifeCycleListener());

        mLiveAudienceViewHolder = new LiveAudienceViewHolder(mContext, mContainer);
        mLiveAudienceViewHolder.addToParent();
        addLifeCycleListener(mLiveAudienceViewHolder.getLifeCycleListener());
        // The audience bar also serves as the base class's bottom bar.
        mLiveBottomViewHolder = mLiveAudienceViewHolder;

        mCheckLivePresenter = new LiveRoomCheckLivePresenter(mContext, this);
        mGestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Either event may be missing, for instance when the detector never saw the down
                // event; such flings are left alone.
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dy = e2.getY() - e1.getY();
                // Trace: a drag from y 900 to y 600 with x moving 50 gives dy -300 and passes both
                // checks; dy -150 is too short, and dy -300 with x moving 400 counts as
                // horizontal.
                if (Math.abs(dy) < SWIPE_MIN_DISTANCE || Math.abs(dy) < Math.abs(e2.getX() - e1.getX())) {
                    return false;
                }
                // Swiping up (dy negative) goes to the next room in the list, swiping down to the
                // previous one.
                return switchRoom(dy < 0 ? 1 : -1);
            }
        });
        // Missing type extras default to 0 and 0f.
        enterRoom(liveBean, intent.getIntExtra(EXTRA_LIVE_TYPE, 0), intent.getFloatExtra(EXTRA_LIVE_TYPE_VAL, 0));
    }

    private void enterRoom(LiveBean liveBean, int liveType, float liveTypeVal) {
        mLiveBean = liveBean;
        mLiveUid = liveBean.getUid();
        mStream = liveBean.getStream();
        mLiveType = liveType;
        mLiveTypeVal = liveTypeVal;
        // Per-room state is reset here because the views and this activity are reused across
        // switches.
        mCoinNotEnough = false;
        mRandomKey = null;

        mLivePlayViewHolder.setCover(liveBean.getThumb());
        // Playback starts from the bean's pull address before the server has answered the enter
        // request.
        mLivePlayViewHolder.play(liveBean.getPull());

        mLiveRoomViewHolder.setAvatar(liveBean.getAvatar());
        mLiveRoomViewHolder.setName(liveBean.getUserNiceName());
        // A good number, when present, is shown as the room number in place of the uid.
        mLiveRoomViewHolder.setRoomNum(TextUtils.isEmpty(liveBean.getGoodNum()) ? liveBean.getUid() : liveBean.getGoodNum());
        mLiveRoomViewHolder.setAnchorLevel(liveBean.getLevelAnchor());
        mLiveAudienceViewHolder.setLiveInfo(mLiveUid, mStream);

        // The reply arrives in mEnterRoomCallback; leaveRoom and release cancel requests tagged
        // enterRoom, so a late reply for an old room is dropped.
        HttpUtil.enterRoom(mLiveUid, mStream, mEnterRoomCallback);
    }

    /**
     * One shared callback for every enterRoom call; it fills the parts of the room that only the
     * server knows.
     */
    private HttpCallback mEnterRoomCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // A failed or empty reply leaves the room showing just the bean's data, with no socket
            // and no timers.
            if (code != 0 || info == null || info.length == 0) {
                ToastUtils.show(msg);
                return;
            }
            // Skipped when the screen is closing or the overlay is gone, so nothing is built on
            // views being torn down.
            if (mLiveRoomViewHolder == null || isFinishing()) {
                return;
            }
            JSONObject obj = JSON.parseObject(info[0]);
            mDanmuPrice = obj.getString("barrage_fee");
            chat_free_times = obj.getIntValue("chat_free_times");
            // The total free chat count starts equal to the remaining count for this room.
            chat_total_free_times = chat_free_times;
            mRandomKey = obj.getString("random_key");
            // Only a non-empty key is passed to the player; resetkey reapplies the same key on
            // later refreshes.
            if (!TextUtils.isEmpty(mRandomKey)) {
                mLivePlayViewHolder.setKey(mRandomKey);
            }
            mLiveGuardInfo = new LiveGuardInfo();
            mLiveGuardInfo.setGuardNum(obj.getIntValue("guard_nums"));
            JSONObject guard = obj.getJSONObject("guard");
            if (guard != null) {
                // The viewer's own guard type is set only when the reply carries a guard object.
                mLiveGuardInfo.setMyGuardType(guard.getIntValue("type"));
            }
            // userlist_time in seconds becomes milliseconds, e.g. 30 becomes 30000; true marks
            // this as the audience view.
            mLiveRoomViewHolder.setLiveInfo(mLiveUid, mStream, obj.getIntValue("userlist_time") * 1000, mLiveGuardInfo, true);
            mLiveRoomViewHolder.setVotes(obj.getString("votestotal"));
            mLiveRoomViewHolder.setAttention(obj.getIntValue("isattention"));
            mLiveRoomViewHolder.setGuardNum(mLiveGuardInfo.getGuardNum());
            // userlists is a JSON array string; when it parses to null the overlay's user list is
            // not touched.
            List<LiveUserGiftBean> userList = JSON.parseArray(obj.getString("userlists"), LiveUserGiftBean.class);
            if (userList != null) {
                mLiveRoomViewHolder.setUserList(userList);
            }
            // the room's icons (tasks, lucky wheel, contact card), after the lottery icon that is always there
            mLiveRoomViewHolder.setIcons(JSON.parseArray(obj.getString("icons"), IconBean.class));
            JSONObject lotteryInfo = obj.getJSONObject("lottery");
            // mLotteryInfo is replaced only when the reply has a lottery object.
            if (lotteryInfo != null) {
                mLotteryInfo = lotteryInfo;
                mLiveRoomViewHolder.setLotteryInfo(lotteryInfo);
            }
            mLiveRoomViewHolder.startRefreshUserList();
            // Only room type 3 starts the time-charge requests, the same check onChangeTimeCharge
            // makes.
            if (mLiveType == 3) {
                mLiveRoomViewHolder.startRequestTimeCharge();
            }
            // The socket comes last, once the overlay holds all room data, and is handed to the
            // overlay before it connects.
            mSocketClient = new SocketClient(obj.getString("chatserver"), LiveAudienceActivity.this);
            mLiveRoomViewHolder.setSocketClient(mSocketClient);
            mSocketClient.connect(mLiveUid, mStream);
        }
    };

    /**
     * Leaves the current room without closing the screen: stops the stream, the socket and the
     * room's timers, so another room can be entered.
     */
    private void leaveRoom() {
        // A pending enter reply for the old room must not fill the views of the next one.
        HttpUtil.cancel("enterRoom");
        if (mSocketClient != null) {
            // The old room's socket is dropped before the next enterRoom can create another.
            mSocketClient.disConnect();
            mSocketClient = null;
        }
        if (mLivePlayViewHolder != null) {
            mLivePlayViewHolder.stopPlay();
        }
        if (mLiveRoomViewHolder != null) {
            // clearData and a null socket empty the shared overlay so it carries nothing into the
            // next room.
            mLiveRoomViewHolder.clearData();
            mLiveRoomViewHolder.setSocketClient(null);
        }
    }

    /**
     * Moves offset rooms along the list the room was opened from, if there is one.
     */
    private boolean switchRoom(int offset) {
        // With frozen scrolling or no list key, false is returned and the fling stays unhandled.
        if (mScrollFrozen || TextUtils.isEmpty(mKey)) {
            return false;
        }
        List<LiveBean> list = LiveStorge.getInstance().get(mKey);
        if (list == null) {
            return false;
        }
        // Trace: at position 4 in a list of 5, offset 1 gives 5, past the end, so nothing happens;
        // offset -1 gives 3 and that room is checked.
        int next = mPosition + offset;
        if (next < 0 || next >= list.size()) {
            return false;
        }
        LiveBean bean = list.get(next);
        // A missing bean or uid, or the same anchor as the current room, stops the switch.
        if (bean == null || bean.getUid() == null || bean.getUid().equals(mLiveUid)) {
            return false;
        }
        // The position moves before the presenter answers; the room itself only changes when
        // onLiveRoomChanged arrives.
        mPosition = next;
        checkLive(bean);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is offered to the detector without consuming it, so the views below still
        // receive the same event.
        if (mGestureDetector != null && !mScrollFrozen) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void checkLive(LiveBean liveBean) {
        if (mCheckLivePresenter != null && liveBean != null) {
            mCheckLivePresenter.checkLive(liveBean);
        }
    }

    @Override
    public void onLiveRoomChanged(LiveBean liveBean, int liveType, float liveTypeVal) {
        // An answer that arrives after finish has begun is ignored.
        if (liveBean == null || isFinishing()) {
            return;
        }
        // leaveRoom runs first so the old socket, stream and timers stop before the new room's
        // start.
        leaveRoom();
        enterRoom(liveBean, liveType, liveTypeVal);
    }

    @Override
    public void onExitRoom() {
        exitLiveRoom(false);
    }

    public SocketClient getSocketClient() {
        return mSocketClient;
    }

    public void setScrollFrozen(boolean frozen) {
        mScrollFrozen = frozen;
    }

    public void light() {
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.playLightAnim();
        }
    }

    /**
     * Re-applies the room's stream key on every user-list refresh, so a player rebuilt in the
     * meantime still decrypts the stream.
     */
    public void resetkey() {
        // Does nothing until an enter reply has supplied a key for the current room.
        if (mLivePlayViewHolder != null && !TextUtils.isEmpty(mRandomKey)) {
            mLivePlayViewHolder.setKey(mRandomKey);
        }
    }

    /**
     * A paid or timed room whose charge reply could not be read: pushes the room price to the
     * anchor's vote count through the socket.
     */
    public void roomChargeUpdateVotes() {
        // mLiveTypeVal holds the price from forward, from a presenter switch or from the latest
        // onChangeTimeCharge.
        sendUpdateVotesMessage(mLiveTypeVal);
    }

    public void pausePlay() {
        if (mLivePlayViewHolder != null) {
            mLivePlayViewHolder.pausePlay();
        }
    }

    public void setCoinNotEnough(boolean coinNotEnough) {
        mCoinNotEnough = coinNotEnough;
    }

    /**
     * After a top-up, a timed room that was stopped for lack of coins is charged again and
     * playback resumes.
     */
    public void onChargeSuccess() {
        // Only a room marked short of coins is restarted; clearing the flag first makes a second
        // top-up do nothing.
        if (mCoinNotEnough && mLiveRoomViewHolder != null) {
            mCoinNotEnough = false;
            // requestTicket runs before the time charge restarts, the same order
            // onChangeTimeCharge uses.
            mLiveRoomViewHolder.requestTicket();
            mLiveRoomViewHolder.startRequestTimeCharge();
            if (mLivePlayViewHolder != null) {
                mLivePlayViewHolder.resumePlay();
            }
        }
    }

    public void exitLiveRoom(boolean coinNotEnough) {
        // Records whether the exit was for lack of coins before the screen closes.
        mCoinNotEnough = coinNotEnough;
        finish();
    }

    public void followAndExit() {
        // With no anchor uid there is nothing to follow, so the screen just closes.
        if (TextUtils.isEmpty(mLiveUid)) {
            exitLiveRoom(false);
            return;
        }
        // Leaving waits for the follow request's callback, whatever result it carries.
        HttpUtil.setAttention(1005, mLiveUid, new CommonCallback<Integer>() {
            @Override
            public void callback(Integer result) {
                exitLiveRoom(false);
            }
        });
    }

    public void openGiftWindow() {
        // The sheet does not open until the room's uid and stream are known.
        if (TextUtils.isEmpty(mLiveUid) || TextUtils.isEmpty(mStream)) {
            return;
        }
        LiveGiftDialogFragment fragment = new LiveGiftDialogFragment();
        fragment.setLiveGuardInfo(mLiveGuardInfo);
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mLiveUid);
        bundle.putString("liveStream", mStream);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "LiveGiftDialogFragment");
    }

    public void openLotteryWindow() {
        LotteryFragment fragment = new LotteryFragment();
        fragment.setmLiveUid(mLiveUid);
        fragment.show(getSupportFragmentManager(), "LotteryFragment");
    }

    public void openLotteryWindow(String lotteryType) {
        // The type 26 sheet follows the app-wide default: the new sheet unless the old view is set
        // as default.
        showLottery(getSupportFragmentManager(), lotteryType, mLiveUid, !AppConfig.getInstance().getDefault_old_view());
    }

    /**
     * Type 26 from its classic sheet to the new one.
     */
    public void openNewLottery() {
        showLottery(getSupportFragmentManager(), "26", mLiveUid, true);
    }

    /**
     * Type 26 from its new sheet back to the classic one.
     */
    public void openOldLottery() {
        showLottery(getSupportFragmentManager(), "26", mLiveUid, false);
    }

    /**
     * Opens the bet sheet of one lottery type under the tag the socket handlers look it up by.
     * newView26 picks the new sheet for type 26.
     */
    static void showLottery(FragmentManager fm, String lotteryType, String liveUid, boolean newView26) {
        // An empty type or "0" opens nothing.
        if (TextUtils.isEmpty(lotteryType) || "0".equals(lotteryType)) {
            return;
        }
        // Trace: type 26 with newView26 true opens SubLotteryFragment3; type 26 with false falls
        // to the default SubLotteryFragment2, as does any type not listed.
        if ("26".equals(lotteryType) && newView26) {
            SubLotteryFragment3 fragment = new SubLotteryFragment3();
            fragment.setTypeAndLiveID(lotteryType, liveUid);
            // showAllowingStateLoss lets these sheets open even after state is saved; types 30, 31
            // and 40 use plain show.
            fragment.showAllowingStateLoss(fm, "SubLotteryFragment3");
        } else if ("28".equals(lotteryType)) {
            SubLotteryFragment4 fragment = new SubLotteryFragment4();
            fragment.setTypeAndLiveID(lotteryType, liveUid);
            fragment.showAllowingStateLoss(fm, "SubLotteryFragment4");
        } else if ("29".equals(lotteryType)) {
            SubLotteryFragment6 fragment = new SubLotteryFragment6();
            fragment.setTypeAndLiveID(lotteryType, liveUid);
            fragment.showAllowingStateLoss(fm, "SubLotteryFragment6");
        } else if ("30".equals(lotteryType)) {
            SubLotteryFragment5 fragment = new SubLotteryFragment5();
            fragment.setTypeAndLiveID(lotteryType, liveUid);
            fragment.show(fm, "SubLotteryFragment5");
        } else if ("31".equals(lotteryType)) {
            SubLotteryFragment7 fragment = new SubLotteryFragment7();
            fragment.setTypeAndLiveID(lotteryType, liveUid);
            fragment.show(fm, "SubLotteryFragment7");
        } else if ("40".equals(lotteryType)) {
            SubLotteryFragment8 fragment = new SubLotteryFragment8();
            fragment.setTypeAndLiveID(lotteryType, liveUid);
            fragment.show(fm, "SubLotteryFragment8");
        } else {
            SubLotteryFragment2 fragment = new SubLotteryFragment2();
            fragment.setTypeAndLiveID(lotteryType, liveUid);
            // The default sheet's tag is SubLotteryFragment, without the 2 in its class name.
            fragment.showAllowingStateLoss(fm, "SubLotteryFragment");
        }
    }

    @Override
    public void onLotteryAward(String awardMoney) {
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.setLotteryAward(WordUtil.getString(R.string.congratuation_Barray, awardMoney, AppConfig.getInstance().getCoinName()));
        }
    }

    @Override
    public void onAnchorCloseLinkMic(String touid, String uname) {
        // Audiences never join a link mic in this app, so there is nothing to close.
    }

    @Override
    public void onKick(String toUid) {
        // Only a kick aimed at this user closes the room; kicks of other viewers are ignored.
        if (!TextUtils.isEmpty(toUid) && toUid.equals(AppConfig.getInstance().getUid())) {
            ToastUtils.show(WordUtil.getString(R.string.live_kicked));
            exitLiveRoom(false);
        }
    }

    @Override
    public void onShutUp(String toUid, String content) {
        // Only the muted user sees the message, with the text the event carries.
        if (!TextUtils.isEmpty(toUid) && toUid.equals(AppConfig.getInstance().getUid())) {
            ToastUtils.show(content);
        }
    }

    @Override
    public void onChangeTimeCharge(float typeVal, int roomType) {
        // Stored whatever the new type, so a later roomChargeUpdateVotes sends the new price.
        mLiveType = roomType;
        mLiveTypeVal = typeVal;
        // Switching into type 3 requests a ticket and starts the time charge.
        if (roomType == 3 && mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.requestTicket();
            mLiveRoomViewHolder.startRequestTimeCharge();
        }
    }

    /**
     * The anchor stopped: the stream and the socket stop and the end screen covers the room; its
     * button leaves.
     */
    @Override
    public void onLiveEnd() {
        super.onLiveEnd();
        // leaveRoom stops play and socket but keeps the screen open; the end view is created once
        // and reused if another room ends after a switch.
        leaveRoom();
        if (mLiveEndViewHolder == null) {
            mLiveEndViewHolder = new LiveEndViewHolder(mContext, mPageContainer);
        }
        mLiveEndViewHolder.showData(mLiveBean);
    }

    @Override
    public void onSuperCloseLive() {
        super.onSuperCloseLive();
        ToastUtils.show(WordUtil.getString(R.string.live_end));
        exitLiveRoom(false);
    }

    @Override
    public void onBackPressed() {
        if (!canBackPressed()) {
            return;
        }
        // Not following yet: offer to follow before leaving.
        if (mLiveRoomViewHolder != null && mLiveRoomViewHolder.mBtnFollow != null
                && mLiveRoomViewHolder.mBtnFollow.getVisibility() == View.VISIBLE) {
            // Back is consumed here while the follow button shows; the screen stays until the
            // window's own action.
            mLiveRoomViewHolder.showFollowAnchorWindows();
            return;
        }
        exitLiveRoom(false);
    }

    @Override
    protected void release() {
        // A pending enter reply is cancelled so it cannot fill views that are being released.
        HttpUtil.cancel("enterRoom");
        if (mCheckLivePresenter != null) {
            // Cancelled and nulled so checkLive does nothing once the screen is released.
            mCheckLivePresenter.cancel();
            mCheckLivePresenter = null;
        }
        // The player releases itself through its lifecycle listener.
        super.release();
        mSocketClient = null;
    }
}
