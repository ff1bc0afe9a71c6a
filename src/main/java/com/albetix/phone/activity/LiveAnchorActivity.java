/*
 * Runs the anchor's side of a live broadcast in two phases. main gets an optional camera push view
 * from the DifferenceClass helper and shows the ready screen. startLiveSuccess receives the
 * room-creation JSON, removes the ready screen, builds the room overlay from that reply and the
 * logged-in user, connects the socket and sets mStartLive. That flag then decides whether back
 * asks for confirmation and whether endLive or release call stopRoom. Each stop path clears the
 * flag first, so a later path does not stop the room again.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.DifferenceClass;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.dialog.LotteryFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AbsLivePushViewHolder;
import com.albetix.phone.views.LiveReadyViewHolder;
import com.albetix.phone.views.LiveRoomViewHolder;

import pl.droidsonroids.gif.GifImageView;

/**
 * Anchor side of a live room: the ready screen first, then, once the room is created, the room
 * overlay and the room's socket.
 */
public class LiveAnchorActivity extends LiveActivity {

    /**
     * Root view handed to the DifferenceClass helper for its init and beauty hooks.
     */
    private ViewGroup mRoot;
    private LiveReadyViewHolder mLiveReadyViewHolder;
    private AbsLivePushViewHolder mLivePushViewHolder;
    /**
     * Build-specific helper taken from the application; all push, beauty, back and lifecycle hooks
     * go through it, and onResume, onPause and release null-check it.
     */
    private DifferenceClass mDifferenceClass;
    /**
     * True from a successful startLiveSuccess until endLive, onSuperCloseLive or release clears
     * it; it gates the confirm dialog on back and both stopRoom calls.
     */
    private boolean mStartLive;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, LiveAnchorActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_anchor;
    }

    @Override
    protected void main() {
        super.main();
        mRoot = findViewById(R.id.live_root);
        mContainer = findViewById(R.id.container);
        // The anchor's room is keyed by their own uid, which later serves as room number, live
        // info id and socket room id.
        mLiveUid = AppConfig.getInstance().getUid();
        mDifferenceClass = MyApplicationAssistant.getInstance().getDifferenceClass();
        mDifferenceClass.liveAnchorInit(this, mRoot);
        // Can return null; then there is no preview, isStartPreview reports false, and the resume
        // and pause hooks receive null.
        mLivePushViewHolder = mDifferenceClass.liveAnchorNewLiveksyPushView(mContext, (ViewGroup) findViewById(R.id.preview_container));
        if (mLivePushViewHolder != null) {
            mLivePushViewHolder.addToParent();
            addLifeCycleListener(mLivePushViewHolder.getLifeCycleListener());
        }
        // The ready screen goes into the same container that the room overlay takes over once the
        // live starts.
        mLiveReadyViewHolder = new LiveReadyViewHolder(mContext, mContainer);
        mLiveReadyViewHolder.addToParent();
        addLifeCycleListener(mLiveReadyViewHolder.getLifeCycleListener());
    }

    public void beauty() {
        mDifferenceClass.liveAnchorBeauty(this, mRoot, mLiveReadyViewHolder);
    }

    /**
     * The camera preview runs only when this build supplies a push view holder.
     */
    public boolean isStartPreview() {
        return mLivePushViewHolder != null;
    }

    public boolean isStartLive() {
        return mStartLive;
    }

    /**
     * Called with the createRoom reply: swaps the ready screen for the room overlay and joins the
     * room's socket as its anchor.
     */
    public void startLiveSuccess(String data, int liveType, float liveTypeVal) {
        // A reply that does not parse to an object leaves the ready screen up and mStartLive
        // false, so back still just leaves.
        JSONObject obj = JSON.parseObject(data);
        if (obj == null) {
            return;
        }
        mStream = obj.getString("stream");
        mLiveType = liveType;
        mLiveTypeVal = liveTypeVal;
        mDanmuPrice = obj.getString("barrage_fee");
        // Only the guard count is filled for the anchor's own room; no own guard type is set here.
        mLiveGuardInfo = new LiveGuardInfo();
        mLiveGuardInfo.setGuardNum(obj.getIntValue("guard_nums"));

        // Nulling the holder after releasing it keeps release from releasing the ready screen a
        // second time.
        if (mLiveReadyViewHolder != null) {
            mLiveReadyViewHolder.removeFromParent();
            mLiveReadyViewHolder.release();
            mLiveReadyViewHolder = null;
        }
        GifImageView gifImageView = findViewById(R.id.gift_gif);
        SVGAImageView svgaImageView = findViewById(R.id.gift_svga);
        mLiveRoomViewHolder = new LiveRoomViewHolder(mContext, mContainer, gifImageView, svgaImageView, false);
        mLiveRoomViewHolder.addToParent();
        addLifeCycleListener(mLiveRoomViewHolder.getLifeCycleListener());
        UserBean u = AppConfig.getInstance().getUserBean();
        if (u != null) {
            mLiveRoomViewHolder.setAvatar(u.getAvatar());
            mLiveRoomViewHolder.setName(u.getUserNiceName());
        }
        mLiveRoomViewHolder.setRoomNum(mLiveUid);
        // userlist_time arrives in seconds and is turned into milliseconds, e.g. 60 becomes 60000;
        // the last argument false is the anchor's view, where the audience side passes true.
        mLiveRoomViewHolder.setLiveInfo(mLiveUid, mStream, obj.getIntValue("userlist_time") * 1000, mLiveGuardInfo, false);
        mLiveRoomViewHolder.setVotes(obj.getString("votestotal"));
        mLiveRoomViewHolder.setGuardNum(mLiveGuardInfo.getGuardNum());
        // The anchor cannot follow their own room.
        mLiveRoomViewHolder.setAttention(1);
        mLiveRoomViewHolder.startRefreshUserList();
        mLiveRoomViewHolder.startAnchorLiveTime();

        // The client is handed to the overlay before connect, so the overlay already holds the
        // socket when the room joins.
        mSocketClient = new SocketClient(obj.getString("chatserver"), this);
        mLiveRoomViewHolder.setSocketClient(mSocketClient);
        mSocketClient.connect(mLiveUid, mStream);
        // Set only at the end, so the early return above leaves the live counted as not started.
        mStartLive = true;
    }

    /**
     * Tells the server the live is over and closes the screen.
     */
    public void endLive() {
        // Before the room exists there is nothing to stop on the server, so the screen just
        // closes.
        if (!mStartLive) {
            finish();
            return;
        }
        // Cleared before the request so that a later release finds the live already stopped and
        // sends no second stopRoom.
        mStartLive = false;
        HttpUtil.stopRoom(mStream, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The screen closes whatever the reply; a non-zero code adds a toast only when it
                // comes with a message.
                if (code != 0 && !TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                finish();
            }

            @Override
            public void onError() {
                super.onError();
                finish();
            }
        });
    }

    public void openLinkMicAnchorWindow() {
        // Linking with another anchor needs the push SDK, which this build does not carry.
        ToastUtils.show(WordUtil.getString(R.string.live_link_mic_unavailable));
    }

    public void openLotteryWindow() {
        LotteryFragment fragment = new LotteryFragment();
        fragment.setmLiveUid(mLiveUid);
        fragment.show(getSupportFragmentManager(), "LotteryFragment");
    }

    public void openLotteryWindow(String lotteryType) {
        // The type 26 sheet follows the app-wide default: the new sheet unless the old view is set
        // as default.
        LiveAudienceActivity.showLottery(getSupportFragmentManager(), lotteryType, mLiveUid, !AppConfig.getInstance().getDefault_old_view());
    }

    public void openNewLottery() {
        // Switching between the two type 26 sheets reuses LiveAudienceActivity's helper, so both
        // sides open the same fragments under the same tags.
        LiveAudienceActivity.showLottery(getSupportFragmentManager(), "26", mLiveUid, true);
    }

    public void openOldLottery() {
        LiveAudienceActivity.showLottery(getSupportFragmentManager(), "26", mLiveUid, false);
    }

    @Override
    public void onLotteryAward(String awardMoney) {
        if (mLiveRoomViewHolder != null) {
            // The congratulation text is formatted from the award amount and the coin name kept in
            // AppConfig.
            mLiveRoomViewHolder.setLotteryAward(WordUtil.getString(R.string.congratuation_Barray, awardMoney, AppConfig.getInstance().getCoinName()));
        }
    }

    @Override
    public void onAnchorCloseLinkMic(String touid, String uname) {
        // No link mic is ever opened in this build (see openLinkMicAnchorWindow).
    }

    @Override
    public void onSuperCloseLive() {
        super.onSuperCloseLive();
        // Cleared so that release does not send stopRoom for a room that has already been closed.
        mStartLive = false;
        ToastUtils.show(WordUtil.getString(R.string.live_end));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!canBackPressed()) {
            return;
        }
        // While live, back only asks for confirmation; confirming goes through endLive, which
        // stops the room and then finishes.
        if (mStartLive) {
            DialogUitl.showSimpleDialog(mContext, WordUtil.getString(R.string.live_end_confirm), new DialogUitl.SimpleCallback() {
                @Override
                public void onConfirmClick(Dialog dialog, String content) {
                    dialog.dismiss();
                    endLive();
                }
            });
            return;
        }
        // Not live yet: both back hooks of the helper run before the normal back handling.
        mDifferenceClass.liveAnchorOnBackPressed();
        mDifferenceClass.liveAnchorOnBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDifferenceClass != null) {
            mDifferenceClass.liveAnchorOnResume(mLivePushViewHolder);
        }
    }

    @Override
    protected void onPause() {
        if (mDifferenceClass != null) {
            mDifferenceClass.liveAnchorOnPause(mLivePushViewHolder);
        }
        super.onPause();
    }

    @Override
    protected void release() {
        // Leaving without endLive (e.g. the task was removed) still closes the room on the server.
        if (mStartLive) {
            // The reply is ignored because the screen is already going away.
            mStartLive = false;
            HttpUtil.stopRoom(mStream, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                }
            });
        }
        // Still set only if the live never started, since startLiveSuccess releases and nulls it.
        if (mLiveReadyViewHolder != null) {
            mLiveReadyViewHolder.release();
            mLiveReadyViewHolder = null;
        }
        if (mDifferenceClass != null) {
            mDifferenceClass.liveAnchorRelease();
        }
        super.release();
        mSocketClient = null;
    }

    public SocketClient getSocketClient() {
        return mSocketClient;
    }
}
