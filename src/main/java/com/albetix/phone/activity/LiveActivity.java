/*
 * Runs a live room shared by the anchor and audience screens. Socket room events come in through
 * SocketMessageListener. Most become chat lines, user-list changes or animations on
 * mLiveRoomViewHolder, and lottery events go to whichever SubLotteryFragment is attached under its
 * tag. Outgoing actions such as chat, gifts, kicks and admin changes go out through SocketChatUtil
 * on mSocketClient; a danmu first goes through an HTTP call whose reply carries the token sent on
 * the socket. main() must run first: it registers with EventBus, creates the dialog set and image
 * helper, and starts the barrage timer, which release() tears down again on destroy.
 */
package com.albetix.phone.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.LiveChatAdapter2;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.bean.LiveBuyGuardMsgBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.LiveGiftBean;
import com.albetix.phone.bean.LiveGuardInfo;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.dialog.LiveGuardBuyDialogFragment;
import com.albetix.phone.dialog.LiveGuardDialogFragment;
import com.albetix.phone.dialog.LiveInputDialogFragment;
import com.albetix.phone.dialog.LiveRedPackListDialogFragment;
import com.albetix.phone.dialog.LiveRedPackSendDialogFragment;
import com.albetix.phone.dialog.SendMsgLimitDialogFragment;
import com.albetix.phone.dialog.SubLotteryFragment2;
import com.albetix.phone.dialog.SubLotteryFragment3;
import com.albetix.phone.dialog.SubLotteryFragment4;
import com.albetix.phone.dialog.SubLotteryFragment5;
import com.albetix.phone.dialog.SubLotteryFragment6;
import com.albetix.phone.dialog.SubLotteryFragment7;
import com.albetix.phone.dialog.SubLotteryFragment8;
import com.albetix.phone.dialog.TipDialog5;
import com.albetix.phone.event.CoinChangeEvent;
import com.albetix.phone.event.FollowEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.KeyBoardHeightChangeListener;
import com.albetix.phone.socket.BarragBean;
import com.albetix.phone.socket.SocketChatUtil;
import com.albetix.phone.socket.SocketClient;
import com.albetix.phone.socket.SocketMessageListener;
import com.albetix.phone.utils.KeyBoardHeightUtil2;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.ProcessImageUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.albetix.phone.views.AbsLiveViewHolder;
import com.albetix.phone.views.LiveAddImpressViewHolder;
import com.albetix.phone.views.LiveAdminListViewHolder;
import com.albetix.phone.views.LiveAudienceViewHolder;
import com.albetix.phone.views.LiveContributeViewHolder;
import com.albetix.phone.views.LiveEndViewHolder;
import com.albetix.phone.views.LiveRoomViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.oleg543.utils.Window;

/**
 * Abstract, so a concrete live screen must extend it. The link-mic, PK, kick, shut-up and
 * disconnect handlers are empty here and do nothing unless a subclass overrides them. Fields such
 * as mLiveRoomViewHolder, mSocketClient, mLiveUid and mStream are never assigned in this class, so
 * the handlers that read them stay idle until they are set.
 */
public abstract class LiveActivity extends AbsActivity implements SocketMessageListener, KeyBoardHeightChangeListener {

    private boolean mChatRoomOpened;
    protected LiveAudienceViewHolder mLiveAudienceViewHolder;
    protected LiveEndViewHolder mLiveEndViewHolder;
    protected LiveRoomViewHolder mLiveRoomViewHolder;
    protected ViewGroup mContainer;
    /**
     * Set on the first successful connection, so the start-up messages in onConnect go out only
     * once even if the socket connects again later.
     */
    private boolean mFirstConnectSocket;
    protected LiveBean mLiveBean;
    protected String mLiveUid;
    /**
     * onConnect reads this: a type of 2 or 3 makes it send mLiveTypeVal as a votes update on first
     * connect, and any other type sends no votes update.
     */
    protected int mLiveType;
    protected float mLiveTypeVal;
    protected boolean mIsAnchor;
    protected KeyBoardHeightUtil2 mKeyBoardHeightUtil;
    protected String mDanmuPrice;
    protected String mCoinName;
    protected ViewGroup mPageContainer;
    protected LiveAddImpressViewHolder mLiveAddImpressViewHolder;
    protected LiveContributeViewHolder mLiveContributeViewHolder;
    private ProcessImageUtil mImageUtil;
    /**
     * Holds the dialogs registered through addDialogFragment so that hideDialogs can dismiss them
     * all when the live ends or is closed. It stays null until main() runs, and the add and remove
     * methods ignore calls made before then.
     */
    private HashSet<DialogFragment> mDialogFragmentSet;
    protected String mStream;
    protected AbsLiveViewHolder mLiveBottomViewHolder;
    protected LiveGuardInfo mLiveGuardInfo;
    protected LiveAdminListViewHolder mLiveAdminListViewHolder;
    /**
     * Role value attached to every outgoing chat message. onSetAdmin overwrites it only when an
     * admin change targets the current user.
     */
    protected int mSocketUserType;
    protected SocketClient mSocketClient;

    /**
     * Passed as the last argument of every shut-up message sent by setShutUp.
     */
    protected String mShutTime;
    private boolean mGamePlaying;
    /**
     * Queue of barrages: onShowBarrage appends at the tail, and runnable takes one entry from the
     * head on each tick.
     */
    private List<BarragBean> barragBeanList = new ArrayList<>();
    public JSONObject mLotteryInfo;
    /**
     * Free chat messages left for users below the configured chat level. sendChatMessage lowers it
     * by one on every send and blocks such users once it is 0 or less; chat_total_free_times is
     * only read through its getter in this class.
     */
    protected int chat_free_times = 0;
    protected int chat_total_free_times = 0;
    /**
     * When true, keyboard height changes reach the room view even while the keyboard is hidden;
     * see onKeyBoardHeightChanged.
     */
    public boolean isHidenOtherView = false;

    public LiveActivity() {
    }

    /**
     * Closes at most one overlay per back press, checked in the order contribute, impress, admin
     * list. It returns true only when none of them is showing, so the caller knows the press was
     * not consumed. For example, with both the contribute and admin panels open, the first press
     * hides only the contribute panel.
     */
    protected boolean canBackPressed() {
        if (mLiveContributeViewHolder != null && mLiveContributeViewHolder.isShowed()) {
            mLiveContributeViewHolder.hide();
            return false;
        }
        if (mLiveAddImpressViewHolder != null && mLiveAddImpressViewHolder.isShowed()) {
            mLiveAddImpressViewHolder.hide();
            return false;
        }
        if (mLiveAdminListViewHolder != null && mLiveAdminListViewHolder.isShowed()) {
            mLiveAdminListViewHolder.hide();
            return false;
        }
        return true;
    }

    @Override
    protected boolean isStatusBarWhite() {
        return true;
    }

    @Override
    protected void main() {
        // Keeps the display on for the whole time this window is shown.
        Window.addFlags(getWindow(), WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCoinName = AppConfig.getInstance().getCoinName();
        // Anchor mode is decided by runtime type, so every LiveAnchorActivity subclass counts as
        // the anchor and all other subclasses count as audience.
        mIsAnchor = this instanceof LiveAnchorActivity;
        mPageContainer = findViewById(R.id.page_container);
        // Paired with the unregister in release(); the @Subscribe handlers below receive events
        // only between the two calls.
        EventBus.getDefault().register(this);
        mImageUtil = new ProcessImageUtil(this);
        // Created here rather than at declaration, so addDialogFragment and removeDialogFragment
        // do nothing before main() runs.
        mDialogFragmentSet = new HashSet<>();
        barragBeanList.clear();
        // The first barrage tick fires after 5 seconds; runnable then reschedules itself until
        // release() removes it from the handler.
        handler.postDelayed(runnable, 5 * 1000);
    }

    @Override
    public void onConnect(boolean successConn) {
        // Failed connections and every connection after the first skip this block. Only the first
        // successful one sends the votes update, for live types 2 and 3, and requests the fans
        // list.
        if (successConn && !mFirstConnectSocket) {
            mFirstConnectSocket = true;
            if (mLiveType == 2
                    || mLiveType == 3) {
                SocketChatUtil.sendUpdateVotesMessage(mSocketClient, mLiveTypeVal, 1);
            }
            SocketChatUtil.getFakeFans(mSocketClient);
        }
    }

    public boolean isGamePlaying() {
        return mGamePlaying;
    }

    public void setGamePlaying(boolean gamePlaying) {
        mGamePlaying = gamePlaying;
    }

    public boolean isLinkMic() {
        return false;
    }

    public boolean isLinkMicAnchor() {
        return false;
    }


    public String getLiveUid() {
        return mLiveUid;
    }

    @Override
    public void onEnterRoom(LiveEnterRoomBean data) {
        // Every entering user is added to the user list. The entry line is routed by rank: it goes
        // into the chat only for privileged users, and everyone else gets the separate
        // onUserEnterRoom display.
        if (mLiveRoomViewHolder != null) {
            LiveUserGiftBean userBean = data.getUserBean();
            mLiveRoomViewHolder.insertUser(userBean);
            LiveChatBean liveChatBean = data.getLiveChatBean();
            // Any one condition is enough. For example, with a show level of 10, a level-5 user
            // who is not a manager and has vip type 0 and guard type 0 goes to onUserEnterRoom,
            // while the same user with guard type 1 is inserted as a chat line.
            if (liveChatBean.getLevel() >= AppConfig.getInstance().getShowLevel() || liveChatBean.isManager() || liveChatBean.getVipType() != 0 || liveChatBean.getGuardType() != 0) {
                mLiveRoomViewHolder.insertChat(liveChatBean);
            } else {
                mLiveRoomViewHolder.onUserEnterRoom(liveChatBean);
            }
            mLiveRoomViewHolder.onEnterRoom(data);
        }
    }

    @Override
    public void addFakeFans(List<LiveUserGiftBean> list) {
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.insertUser(list);
        }
    }

    @Override
    public void onLeaveRoom(UserBean u) {
        if (mLiveRoomViewHolder != null) {
            // Users are removed by id alone, so a leave event for an id that is not in the list
            // has nothing to remove.
            mLiveRoomViewHolder.removeUser(u.getId());
        }
    }

    @Override
    public void onChat(LiveChatBean bean) {
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.insertChat(bean);
        }

        // Chat type 4 also plays the light animation. It is checked after the insert and runs
        // whether or not the room view exists, because onLight does its own null check.
        if (bean.getType() == 4) {
            onLight();
        }
    }

    @Override
    public void onKyGameMsg(JSONObject kyGame) {
        if (mLiveRoomViewHolder != null) {
            // Game messages have no bean of their own, so the raw JSON is wrapped in an empty
            // LiveChatBean before it enters the chat list.
            LiveChatBean chat = new LiveChatBean();
            chat.setKyGameMsg(kyGame);
            mLiveRoomViewHolder.insertChat(chat);
        }
    }

    @Override
    public void onplatGameMsg(JSONObject kyGame) {
        if (mLiveRoomViewHolder != null) {
            // Same wrapping as onKyGameMsg, using the plat-game setter so the chat adapter can
            // tell the two kinds apart.
            LiveChatBean chat = new LiveChatBean();
            chat.setplatGameMsg(kyGame);
            mLiveRoomViewHolder.insertChat(chat);
        }
    }

    @Override
    public void onSendGift(LiveReceiveGiftBean bean) {
        if (mLiveRoomViewHolder != null) {
            // A gift shows twice: as a chat line and as the gift animation or message.
            mLiveRoomViewHolder.insertChat(bean.getLiveChatBean());
            mLiveRoomViewHolder.showGiftMessage(bean);
        }
    }

    @Override
    public void onSendGiftPk(long giftUid, final long pkUid) {

    }

    @Override
    public void onBuyGuard(LiveBuyGuardMsgBean bean) {
        if (mLiveRoomViewHolder != null) {
            // The guard data is updated first. A local type-11 chat line is then built from the
            // buyer's name plus a fixed string, without any socket round trip.
            mLiveRoomViewHolder.onGuardInfoChanged(bean);
            LiveChatBean chatBean = new LiveChatBean();
            chatBean.setContent(bean.getUserName() + WordUtil.getString(R.string.guard_buy_msg));
            chatBean.setType(11);
            mLiveRoomViewHolder.insertChat(chatBean);
        }
    }

    @Override
    public void onSetAdmin(String toUid, int isAdmin) {
        // Admin changes aimed at other users are ignored; only the current user's own role value
        // changes.
        if (!TextUtils.isEmpty(toUid) && toUid.equals(AppConfig.getInstance().getUid())) {
            // isAdmin 1 gives 40 and any other value gives 30. sendChatMessage then sends this
            // value with each message.
            mSocketUserType = isAdmin == 1 ? 40 : 30;
        }
    }

    @Override
    public void onLight() {
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.playLightAnim();
        }
    }

    @Override
    public void onLotteryOpenAward(JSONObject lotteryOpenAward) {
        // The fragment manager comes from mContext only when it is a LiveAudienceActivity or
        // LiveAnchorActivity. For any other context it stays null and all fragment dispatch below
        // is skipped.
        FragmentManager fragmentManager = null ;
        if (mContext instanceof LiveAudienceActivity) {
            fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }

        if (fragmentManager != null) {
            // The lotteryType string picks the fragment tag: 26 goes to both SubLotteryFragment3
            // and the plain SubLotteryFragment, 28 to 4, 30 to 5, 29 to 6 and 31 to 7. A null
            // payload, a missing type or any other value falls to the plain SubLotteryFragment in
            // the final else.
            if (lotteryOpenAward!=null && lotteryOpenAward.getString("lotteryType")!=null && lotteryOpenAward.getString("lotteryType").equals("26")) {
                SubLotteryFragment3 subLotteryFragment3 = (SubLotteryFragment3) fragmentManager.findFragmentByTag("SubLotteryFragment3");
                if (subLotteryFragment3 != null) {
                    subLotteryFragment3.onOpenAward(lotteryOpenAward);
                }

                SubLotteryFragment2 subLotteryFragment2 = (SubLotteryFragment2) fragmentManager.findFragmentByTag("SubLotteryFragment");
                if (subLotteryFragment2 != null) {
                    subLotteryFragment2.onOpenAward(lotteryOpenAward);
                }
            }else if(lotteryOpenAward!=null && lotteryOpenAward.getString("lotteryType")!=null && lotteryOpenAward.getString("lotteryType").equals("28")) {
                SubLotteryFragment4 subLotteryFragment4 = (SubLotteryFragment4) fragmentManager.findFragmentByTag("SubLotteryFragment4");
                if (subLotteryFragment4 != null) {
                    subLotteryFragment4.onOpenAward(lotteryOpenAward);
                }
            }else if(lotteryOpenAward!=null && lotteryOpenAward.getString("lotteryType")!=null && lotteryOpenAward.getString("lotteryType").equals("30")) {
                SubLotteryFragment5 subLotteryFragment5 = (SubLotteryFragment5) fragmentManager.findFragmentByTag("SubLotteryFragment5");
                if (subLotteryFragment5 != null) {
                    subLotteryFragment5.onOpenAward(lotteryOpenAward);
                }
            }else if(lotteryOpenAward!=null && lotteryOpenAward.getString("lotteryType")!=null && lotteryOpenAward.getString("lotteryType").equals("29")) {
                SubLotteryFragment6 subLotteryFragment6 = (SubLotteryFragment6) fragmentManager.findFragmentByTag("SubLotteryFragment6");
                if (subLotteryFragment6 != null) {
                    subLotteryFragment6.onOpenAward(lotteryOpenAward);
                }
            }else if(lotteryOpenAward!=null && lotteryOpenAward.getString("lotteryType")!=null && lotteryOpenAward.getString("lotteryType").equals("31")) {
                SubLotteryFragment7 subLotteryFragment7 = (SubLotteryFragment7) fragmentManager.findFragmentByTag("SubLotteryFragment7");
                if (subLotteryFragment7 != null) {
                    subLotteryFragment7.onOpenAward(lotteryOpenAward);
                }
            }else{
                // Default route: unknown types, for example 27, reach only the fragment tagged
                // SubLotteryFragment.
                SubLotteryFragment2 subLotteryFragment2 = (SubLotteryFragment2) fragmentManager.findFragmentByTag("SubLotteryFragment");
                if (subLotteryFragment2 != null) {
                    subLotteryFragment2.onOpenAward(lotteryOpenAward);
                }
            }
        }

        // The room view is told about the award whatever the type, and even when no fragment
        // manager was found.
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.showLotteryOpenAward(lotteryOpenAward);
        }
    }

    @Override
    public void onLotteryMoneyChange(JSONObject lotteryMoneyChangeInfo) {
        FragmentManager fragmentManager = null ;
        if (mContext instanceof LiveAudienceActivity) {
            fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }

        if (fragmentManager != null) {
            // Unlike onLotteryOpenAward, these are independent ifs with no else. Only the money
            // string is passed, not the whole payload.
            if (lotteryMoneyChangeInfo!=null && lotteryMoneyChangeInfo.getString("lotteryType")!=null && lotteryMoneyChangeInfo.getString("lotteryType").equals("26")) {
                SubLotteryFragment3 subLotteryFragment3 = (SubLotteryFragment3) fragmentManager.findFragmentByTag("SubLotteryFragment3");
                if (subLotteryFragment3 != null) {
                    subLotteryFragment3.onMoneyChangePB(lotteryMoneyChangeInfo.getString("money"));
                }
            }
            if (lotteryMoneyChangeInfo!=null&& lotteryMoneyChangeInfo.getString("lotteryType")!=null && lotteryMoneyChangeInfo.getString("lotteryType").equals("28")) {
                SubLotteryFragment4 subLotteryFragment4 = (SubLotteryFragment4) fragmentManager.findFragmentByTag("SubLotteryFragment4");
                if (subLotteryFragment4 != null) {
                    subLotteryFragment4.onMoneyChangePB(lotteryMoneyChangeInfo.getString("money"));
                }
            }
            if (lotteryMoneyChangeInfo!=null && lotteryMoneyChangeInfo.getString("lotteryType")!=null && lotteryMoneyChangeInfo.getString("lotteryType").equals("30")) {
                SubLotteryFragment5 subLotteryFragment5 = (SubLotteryFragment5) fragmentManager.findFragmentByTag("SubLotteryFragment5");
                if (subLotteryFragment5 != null) {
                    subLotteryFragment5.onMoneyChangePB(lotteryMoneyChangeInfo.getString("money"));
                }
            }
            if (lotteryMoneyChangeInfo!=null&& lotteryMoneyChangeInfo.getString("lotteryType")!=null && lotteryMoneyChangeInfo.getString("lotteryType").equals("29")) {
                SubLotteryFragment6 subLotteryFragment6 = (SubLotteryFragment6) fragmentManager.findFragmentByTag("SubLotteryFragment6");
                if (subLotteryFragment6 != null) {
                    subLotteryFragment6.onMoneyChangePB(lotteryMoneyChangeInfo.getString("money"));
                }
            }
            if (lotteryMoneyChangeInfo!=null&& lotteryMoneyChangeInfo.getString("lotteryType")!=null && lotteryMoneyChangeInfo.getString("lotteryType").equals("31")) {
                SubLotteryFragment7 subLotteryFragment7 = (SubLotteryFragment7) fragmentManager.findFragmentByTag("SubLotteryFragment7");
                if (subLotteryFragment7 != null) {
                    subLotteryFragment7.onMoneyChangePB(lotteryMoneyChangeInfo.getString("money"));
                }
            }
            // Runs after the typed checks for every message. A type-26 change, for example,
            // reaches both SubLotteryFragment3 and the plain SubLotteryFragment.
            SubLotteryFragment2 subLotteryFragment2 = (SubLotteryFragment2) fragmentManager.findFragmentByTag("SubLotteryFragment");
            if (subLotteryFragment2 != null) {
                subLotteryFragment2.onMoneyChangePB(lotteryMoneyChangeInfo.getString("money"));
            }
        }
    }


    @Override
    public void onLotteryBet(JSONObject lotteryBetInfo) {


        // Starts true; only the CloseAdv filter below can turn it off, and only while the socket
        // reports that ads are closed.
        boolean isShow = true;
        if (mSocketClient != null && mSocketClient.getIsCloseAdv()) {
            // The stored CloseAdv level chooses the minimum bet total that still shows: 1 needs
            // 100, 2 needs 1000 and 3 needs 10000. Level 0, or any value not handled below, shows
            // every bet.
            int i = SpUtil.getInstance().getIntValue("CloseAdv", 0);
            try {
                // The money field is treated as a JSON array text. Brackets and quotes are
                // stripped and the rest is split on commas and summed: ["10","20","30"] becomes
                // 10,20,30, so count is 60, which is hidden at level 1 because 60 < 100.
                String money = lotteryBetInfo.getString("money");
                money = money.replace("[", "");
                money = money.replace("]", "");
                money = money.replace("\"", "");
                String[] arr = money.split(",");
                int count = 0;
                for (String s : arr) {
                    count += Integer.parseInt(s);
                }
                if (i == 1) {
                    if (count < 100) {
                        isShow = false;
                    }
                } else if (i == 2) {
                    if (count < 1000) {
                        isShow = false;
                    }
                } else if (i == 3) {
                    if (count < 10000) {
                        isShow = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mLiveRoomViewHolder != null && isShow) {
            LiveChatBean chat = new LiveChatBean();
            chat.setLotteryBetMsg(lotteryBetInfo);
            try {
                // When chat_self_show parses as true, the bet line appears only for the user whose
                // uid matches the local one. Any other value, including a missing field, shows it
                // to everyone.
                if (Boolean.parseBoolean(lotteryBetInfo.getString("chat_self_show"))) {
                    String uid = lotteryBetInfo.getString("uid");
                    String nowUid = AppConfig.getInstance().getUid();
                    if (uid != null && uid.equals(nowUid)) {
                        mLiveRoomViewHolder.insertChat(chat);
                    }
                } else {
                    mLiveRoomViewHolder.insertChat(chat);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        FragmentManager fragmentManager = null ;
        if (mContext instanceof LiveAudienceActivity) {
            fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }


        // Bets go only to the typed fragments 26, 28, 30, 29 and 31; the plain SubLotteryFragment
        // never receives onLotteryBet.
        if (fragmentManager != null) {
            if (lotteryBetInfo!=null  && lotteryBetInfo.getString("lotteryType")!=null && lotteryBetInfo.getString("lotteryType").equals("26")) {
                SubLotteryFragment3 subLotteryFragment3 = (SubLotteryFragment3) fragmentManager.findFragmentByTag("SubLotteryFragment3");
                if (subLotteryFragment3 != null) {
                    subLotteryFragment3.onLotteryBet(lotteryBetInfo);
                }
            }
            if (lotteryBetInfo!=null && lotteryBetInfo.getString("lotteryType")!=null && lotteryBetInfo.getString("lotteryType").equals("28")) {
                SubLotteryFragment4 subLotteryFragment4 = (SubLotteryFragment4) fragmentManager.findFragmentByTag("SubLotteryFragment4");
                if (subLotteryFragment4 != null) {
                    subLotteryFragment4.onLotteryBet(lotteryBetInfo);
                }
            }
            if (lotteryBetInfo!=null  && lotteryBetInfo.getString("lotteryType")!=null && lotteryBetInfo.getString("lotteryType").equals("30")) {
                SubLotteryFragment5 subLotteryFragment5 = (SubLotteryFragment5) fragmentManager.findFragmentByTag("SubLotteryFragment5");
                if (subLotteryFragment5 != null) {
                    subLotteryFragment5.onLotteryBet(lotteryBetInfo);
                }
            }
            if (lotteryBetInfo!=null  && lotteryBetInfo.getString("lotteryType")!=null && lotteryBetInfo.getString("lotteryType").equals("29")) {
                SubLotteryFragment6 subLotteryFragment6 = (SubLotteryFragment6) fragmentManager.findFragmentByTag("SubLotteryFragment6");
                if (subLotteryFragment6 != null) {
                    subLotteryFragment6.onLotteryBet(lotteryBetInfo);
                }
            }
            if (lotteryBetInfo!=null  && lotteryBetInfo.getString("lotteryType")!=null && lotteryBetInfo.getString("lotteryType").equals("31")) {
                SubLotteryFragment7 subLotteryFragment7 = (SubLotteryFragment7) fragmentManager.findFragmentByTag("SubLotteryFragment7");
                if (subLotteryFragment7 != null) {
                    subLotteryFragment7.onLotteryBet(lotteryBetInfo);
                }
            }
        }
    }

    @Override
    public void onLotteryProfit(JSONObject lotteryProfitInfo) {
        // The chat line and the fragment dispatch are both nested under the room-view check, so
        // when mLiveRoomViewHolder is null no fragment hears about the profit.
        if (mLiveRoomViewHolder != null) {
            LiveChatBean chat = new LiveChatBean();
            chat.setLotteryProfitMsg(lotteryProfitInfo);
            mLiveRoomViewHolder.insertChat(chat);

            FragmentManager fragmentManager = null ;
            if (mContext instanceof LiveAudienceActivity) {
                fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
            } else if (mContext instanceof LiveAnchorActivity) {
                fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
            }

            if (fragmentManager != null) {
                if (lotteryProfitInfo!=null && lotteryProfitInfo.getString("lotteryType")!=null && lotteryProfitInfo.getString("lotteryType").equals("26")) {
                    SubLotteryFragment3 subLotteryFragment3 = (SubLotteryFragment3) fragmentManager.findFragmentByTag("SubLotteryFragment3");
                    if (subLotteryFragment3 != null) {
                        subLotteryFragment3.onLotteryProfit(lotteryProfitInfo);
                    }
                }
                if (lotteryProfitInfo!=null && lotteryProfitInfo.getString("lotteryType")!=null && lotteryProfitInfo.getString("lotteryType").equals("28")) {
                    SubLotteryFragment4 subLotteryFragment4 = (SubLotteryFragment4) fragmentManager.findFragmentByTag("SubLotteryFragment4");
                    if (subLotteryFragment4 != null) {
                        subLotteryFragment4.onLotteryProfit(lotteryProfitInfo);
                    }
                }
                if (lotteryProfitInfo!=null && lotteryProfitInfo.getString("lotteryType")!=null && lotteryProfitInfo.getString("lotteryType").equals("30")) {
                    SubLotteryFragment5 subLotteryFragment5 = (SubLotteryFragment5) fragmentManager.findFragmentByTag("SubLotteryFragment5");
                    if (subLotteryFragment5 != null) {
                        subLotteryFragment5.onLotteryProfit(lotteryProfitInfo);
                    }
                }
                if (lotteryProfitInfo!=null && lotteryProfitInfo.getString("lotteryType")!=null && lotteryProfitInfo.getString("lotteryType").equals("29")) {
                    SubLotteryFragment6 subLotteryFragment6 = (SubLotteryFragment6) fragmentManager.findFragmentByTag("SubLotteryFragment6");
                    if (subLotteryFragment6 != null) {
                        subLotteryFragment6.onLotteryProfit(lotteryProfitInfo);
                    }
                }
                if (lotteryProfitInfo!=null && lotteryProfitInfo.getString("lotteryType")!=null && lotteryProfitInfo.getString("lotteryType").equals("31")) {
                    SubLotteryFragment7 subLotteryFragment7 = (SubLotteryFragment7) fragmentManager.findFragmentByTag("SubLotteryFragment7");
                    if (subLotteryFragment7 != null) {
                        subLotteryFragment7.onLotteryProfit(lotteryProfitInfo);
                    }
                }
            }
        }
    }


    @Override
    public void onLotteryDividend(JSONObject lotteryDividendInfo) {
        // Dividends appear only as a chat line; no lottery fragment is notified.
        if (mLiveRoomViewHolder != null) {
            LiveChatBean chat = new LiveChatBean();
            chat.setLotteryDividendMsg(lotteryDividendInfo);
            mLiveRoomViewHolder.insertChat(chat);
        }
    }

    @Override
    public void onRedPack(LiveChatBean bean) {
        if (mLiveRoomViewHolder != null) {
            // A red pack makes the red pack button visible as well as adding the chat line.
            // Nothing in this class hides the button again.
            mLiveRoomViewHolder.setRedPackBtnVisible(true);
            mLiveRoomViewHolder.insertChat(bean);
        }
    }

    @Override
    public void onLotterySync(JSONObject lotterySyncInfo) {
        FragmentManager fragmentManager = null ;
        if (mContext instanceof LiveAudienceActivity) {
            fragmentManager = ((LiveAudienceActivity) mContext).getSupportFragmentManager();
        } else if (mContext instanceof LiveAnchorActivity) {
            fragmentManager = ((LiveAnchorActivity) mContext).getSupportFragmentManager();
        }

        if (fragmentManager != null) {
            // Same tag routing as onLotteryBet, plus type 40, which has no payload handler and
            // simply asks SubLotteryFragment8 to reload.
            if (lotterySyncInfo!=null && lotterySyncInfo.getString("lotteryType")!=null && lotterySyncInfo.getString("lotteryType").equals("26")) {
                SubLotteryFragment3 subLotteryFragment3 = (SubLotteryFragment3) fragmentManager.findFragmentByTag("SubLotteryFragment3");
                if (subLotteryFragment3 != null) {
                    subLotteryFragment3.onLotterySync(lotterySyncInfo);
                }
            }
            if (lotterySyncInfo!=null && lotterySyncInfo.getString("lotteryType")!=null && lotterySyncInfo.getString("lotteryType").equals("28")) {
                SubLotteryFragment4 subLotteryFragment4 = (SubLotteryFragment4) fragmentManager.findFragmentByTag("SubLotteryFragment4");
                if (subLotteryFragment4 != null) {
                    subLotteryFragment4.onLotterySync(lotterySyncInfo);
                }
            }

            if (lotterySyncInfo!=null && lotterySyncInfo.getString("lotteryType")!=null && lotterySyncInfo.getString("lotteryType").equals("29")) {
                SubLotteryFragment6 subLotteryFragment6 = (SubLotteryFragment6) fragmentManager.findFragmentByTag("SubLotteryFragment6");
                if (subLotteryFragment6 != null) {
                    subLotteryFragment6.onLotterySync(lotterySyncInfo);
                }
            }
            if (lotterySyncInfo!=null && lotterySyncInfo.getString("lotteryType")!=null && lotterySyncInfo.getString("lotteryType").equals("30")) {
                SubLotteryFragment5 subLotteryFragment5 = (SubLotteryFragment5) fragmentManager.findFragmentByTag("SubLotteryFragment5");
                if (subLotteryFragment5 != null) {
                    subLotteryFragment5.onLotterySync(lotterySyncInfo);
                }
            }
            if (lotterySyncInfo!=null && lotterySyncInfo.getString("lotteryType")!=null && lotterySyncInfo.getString("lotteryType").equals("31")) {
                SubLotteryFragment7 subLotteryFragment7 = (SubLotteryFragment7) fragmentManager.findFragmentByTag("SubLotteryFragment7");
                if (subLotteryFragment7 != null) {
                    subLotteryFragment7.onLotterySync(lotterySyncInfo);
                }
            }

            if (lotterySyncInfo!=null && lotterySyncInfo.getString("lotteryType")!=null && lotterySyncInfo.getString("lotteryType").equals("40")) {
                SubLotteryFragment8 subLotteryFragment8 = (SubLotteryFragment8) fragmentManager.findFragmentByTag("SubLotteryFragment8");
                if (subLotteryFragment8 != null) {
                    // The argument passed to loadData is false; its meaning is defined by
                    // SubLotteryFragment8.
                    subLotteryFragment8.loadData(false);
                }
            }
        }

        // The room view gets every sync, whether or not a fragment matched.
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.onLotterySync(lotterySyncInfo);
        }
    }

    @Override
    public void onUpdateVotes(String uid, String votes, int type) {
        //收到自己发的 默认更新过就行  不再显示
        if ((AppConfig.getInstance().getUid() == null || AppConfig.getInstance().getUid().equals(uid)) && type == 1) {
            return;
        }
        // Only type-1 updates from the local user stop before this point, or every type-1 update
        // when no local uid is stored. Updates of any other type always reach updateVotes.
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.updateVotes(votes);
        }
    }

    @Override
    public void onSendDanMu(LiveDanMuBean bean) {
        // Danmu received from the socket is only displayed; no coin or level state changes here.
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.showDanmu(bean);
        }
    }

    /**
     * 观众连線start
     */
    @Override
    public void onAudienceApplyLinkMic(UserBean u) {
    }

    @Override
    public void onAudienceCloseLinkMic(String uid, String stream) {

    }

    @Override
    public void onAnchorAcceptLinkMic() {
    }

    @Override
    public void onAudienceSendLinkMicUrl(String uid, String stream, String pull) {

    }

    @Override
    public void onAudienceLinkMicExitRoom(String liveuid) {

    }

    /**
     * 观众連線end
     */

    /**
     * 主播連線start
     */
    @Override
    public void onLinkMicAnchorApply(UserBean u, String toUid) {

    }

    @Override
    public void onLinkMicAnchorClose() {
    }

    @Override
    public void onLinkMicAnchorRefuse() {
    }

    @Override
    public void onLinkMicAnchorNotResponse() {
    }

    @Override
    public void onLinkMicAnchorBusy() {
    }

    @Override
    public void onLinkMicAnchorPlayUrl(String toUid, String url) {
    }

    /**
     * 主播連線end
     */


    /**
     * pk流程
     */
    @Override
    public void onLinkMicPkApply(UserBean u, final String stream) {


    }

    @Override
    public void onLinkMicPkRefuse() {
    }

    @Override
    public void onLinkMicPkNotResponse() {
    }

    @Override
    public void onLinkMicPkBusy() {
    }

    @Override
    public void onLinkMicPkClose() {
    }

    @Override
    public void onLinkMicPkStart(String pkUid) {

    }

    @Override
    public void onLinkMicPkEnd(String pkUid) {
    }


    @Override
    public void onDisConnect() {

    }

    @Override
    public void onKick(String toUid) {
    }

    @Override
    public void onShutUp(String toUid, String content) {
    }

    @Override
    public void onContactInfo(String content) {
        // Contact-info socket messages open the copy dialog built in showContactInfo.
        showContactInfo(content);
    }

    @Override
    public void onChangeTimeCharge(float timeCharge, int type) {

    }

    @Override
    public void onLiveEnd() {
        // Open registered dialogs are dismissed when the live ends; any further end-of-live
        // handling is left to subclasses.
        hideDialogs();
    }

    public void kickUser(String toUid, String content) {
        // All send helpers below pass mSocketClient as it stands, so they depend on a subclass
        // having set it.
        SocketChatUtil.sendKickMessage(mSocketClient, toUid, content);
    }

    public void setShutUp(String toUid, String content) {
        // The shut-up duration is not a parameter; it always comes from mShutTime.
        SocketChatUtil.sendShutUpMessage(mSocketClient, toUid, content, mShutTime);
    }


    /**
     * Casts this to LiveAudienceActivity and opens that subclass's gift window.
     */
    public void showGiftWindow() {
        ((LiveAudienceActivity) this).openGiftWindow();
    }

    public void sendGiftMessage(LiveGiftBean giftBean, String touid) {
        // Only the gift's type, the target uid and mLiveUid go into the socket message; the other
        // fields of giftBean are not sent.
        SocketChatUtil.sendGiftMessage(mSocketClient, giftBean.getType(), touid, mLiveUid);
    }

    public void sendSetAdminMessage(int type, String touid, String content) {
        SocketChatUtil.sendSetAdminMessage(mSocketClient, type, touid, content);
    }

    public void sendUpdateVotesMessage(float values) {
        SocketChatUtil.sendUpdateVotesMessage(mSocketClient, values);
    }

    public void sendSystemMessage(String content) {
        SocketChatUtil.sendSystemMessage(mSocketClient, content);
    }


    public void sendContactInfo(String touid, String content) {
        SocketChatUtil.sendContactInfo(mSocketClient, touid, content);
    }

    public void sendBuyGuardMessage(String touid, int guardNum, int days) {
        SocketChatUtil.sendBuyGuardMessage(mSocketClient, touid, guardNum, days);
    }

    public void superCloseRoom() {
        SocketChatUtil.superCloseRoom(mSocketClient);
    }

    public ProcessImageUtil getProcessImageUtil() {
        return mImageUtil;
    }


    /**
     * Any existing contribute panel is always detached and released first, so every call builds a
     * fresh panel loaded for the current mLiveUid. Exceptions in either phase are caught so that
     * opening the panel cannot crash the room.
     */
    public void openContributeWindow() {
        try {
            if (mLiveContributeViewHolder != null) {
                mLiveContributeViewHolder.removeFromParent();
                mLiveContributeViewHolder.release();
                mLiveContributeViewHolder = null;
            }
        } catch (Exception e) {


        }
        try {
            // After the teardown above this is null, unless removeFromParent or release threw
            // before the field was cleared; in that case the old panel is shown again.
            if (mLiveContributeViewHolder == null) {
                mLiveContributeViewHolder = new LiveContributeViewHolder(mContext, mPageContainer, mLiveUid);
                addLifeCycleListener(mLiveContributeViewHolder.getLifeCycleListener());
                mLiveContributeViewHolder.addToParent();
            }
            mLiveContributeViewHolder.show();
            // For audience users the room's scrolling is frozen while the panel is open, so swipes
            // cannot move away from the room.
            if (!mIsAnchor) {
                ((LiveAudienceActivity) this).setScrollFrozen(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openRedPackListWindow() {
        // Each call shows a new dialog instance configured with the current stream and coin name
        // under a fixed tag.
        LiveRedPackListDialogFragment fragment = new LiveRedPackListDialogFragment();
        fragment.setStream(mStream);
        fragment.setCoinName(mCoinName);
        fragment.show(getSupportFragmentManager(), "LiveRedPackListDialogFragment");
    }

    public void openRedPackSendWindow() {
        LiveRedPackSendDialogFragment fragment = new LiveRedPackSendDialogFragment();
        fragment.setStream(mStream);
        fragment.show(getSupportFragmentManager(), "LiveRedPackSendDialogFragment");
    }

    public void openAddImpressWindow(String toUid) {
        // The impress panel is built once and reused; only its target uid changes between calls.
        // addToParent is called on every open, unlike the admin list, which attaches once.
        if (mLiveAddImpressViewHolder == null) {
            mLiveAddImpressViewHolder = new LiveAddImpressViewHolder(mContext, mPageContainer);
            addLifeCycleListener(mLiveAddImpressViewHolder.getLifeCycleListener());
        }
        mLiveAddImpressViewHolder.setToUid(toUid);
        mLiveAddImpressViewHolder.addToParent();
        mLiveAddImpressViewHolder.show();
    }

    public void openGuardListWindow() {
        LiveGuardDialogFragment fragment = new LiveGuardDialogFragment();
        // Guard info is handed over as an object, while the uid and anchor flag travel in the
        // argument bundle.
        fragment.setLiveGuardInfo(mLiveGuardInfo);
        Bundle bundle = new Bundle();
        bundle.putString("liveUid", mLiveUid);
        bundle.putBoolean("anchor", mIsAnchor);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "LiveGuardDialogFragment");
    }

    public void openBuyGuardWindow() {
        // The buy dialog opens only once the live uid, the stream and the guard info are all
        // known; otherwise the call does nothing, with no message to the user.
        if (!TextUtils.isEmpty(mLiveUid) && !TextUtils.isEmpty(mStream) && mLiveGuardInfo != null) {
            LiveGuardBuyDialogFragment fragment = new LiveGuardBuyDialogFragment();
            fragment.setLiveGuardInfo(mLiveGuardInfo);
            Bundle bundle = new Bundle();
            bundle.putString("coinName", mCoinName);
            bundle.putString("liveUid", mLiveUid);
            bundle.putString("stream", mStream);
            fragment.setArguments(bundle);
            fragment.show(getSupportFragmentManager(), "LiveGuardBuyDialogFragment");
        }
    }

    public void openAdminListWindow() {
        // Built and attached only on the first call; later calls just show the same panel again.
        if (mLiveAdminListViewHolder == null) {
            mLiveAdminListViewHolder = new LiveAdminListViewHolder(mContext, mPageContainer, mLiveUid);
            addLifeCycleListener(mLiveAdminListViewHolder.getLifeCycleListener());
            mLiveAdminListViewHolder.addToParent();
        }
        mLiveAdminListViewHolder.show();
    }


    public void openChatWindow() {
        // The keyboard watcher is created lazily on the first chat open and started once. From
        // then on it reports height changes to onKeyBoardHeightChanged until release().
        if (mKeyBoardHeightUtil == null) {
            mKeyBoardHeightUtil = new KeyBoardHeightUtil2(mContext, LiveActivity.super.findViewById(android.R.id.content), this);
            mKeyBoardHeightUtil.start();
        }
        if (mLiveRoomViewHolder != null) {
            // Scrolls the chat to the latest message before the input dialog covers part of the
            // screen.
            mLiveRoomViewHolder.chatScrollToBottom();
        }
        LiveInputDialogFragment fragment = new LiveInputDialogFragment();
        Bundle bundle = new Bundle();
        // The danmu price and coin name go in as arguments, presumably so the input dialog can
        // show the cost of a danmu.
        bundle.putString("danmuPrice", mDanmuPrice);
        bundle.putString("coinName", mCoinName);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), "LiveInputDialogFragment");
    }

    public int getChat_free_times() {
        return chat_free_times;
    }

    public int getChat_total_free_times() {
        return chat_total_free_times;
    }

    public void sendChatMessage(String content) {
        UserBean userBean = AppConfig.getInstance().getUserBean();
        // The gate applies only when a user bean exists and its level is below the configured chat
        // level. A missing user bean skips the gate and sends directly.
        if (userBean != null && userBean.getLevel() < AppConfig.getInstance().getChatLevel()) {
            //主播本人无需弹框
            if (!AppConfig.getInstance().getUserBean().getId().equals(mLiveUid) && chat_free_times <= 0) {
                SendMsgLimitDialogFragment fragment = new SendMsgLimitDialogFragment();
                fragment.setData(String.valueOf(AppConfig.getInstance().getChatLevel()));
                if (mContext != null) {
                    fragment.show(getSupportFragmentManager(), "SendMsgLimitDialogFragment");
                }
                // The open input dialog is removed as well, so the limit dialog is the only thing
                // left on screen.
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment0 = fragmentManager.findFragmentByTag("LiveInputDialogFragment");
                if (fragment0 != null) {
                    fragmentManager.beginTransaction().remove(fragment0).commit();
                }
                return;
            }
        }
        // Users without guard info are sent as guard type 0.
        int guardType = mLiveGuardInfo != null ? mLiveGuardInfo.getMyGuardType() : 0;
        // Runs for every sent message, whatever the user's level. For example, a low-level viewer
        // starting with 2 sends two messages, reaching 0, and the third call is blocked.
        chat_free_times--;

        SocketChatUtil.sendChatMessage(mSocketClient, content, mIsAnchor, mSocketUserType, guardType);
    }

    public void sendDanmuMessage(String content) {
        HttpUtil.sendDanmu(content, mLiveUid, mStream, mDanmuCallback);
    }

    /**
     * Handles the reply to the danmu HTTP request. On code 0 the first info entry is parsed as
     * JSON, the cached user's level and coin are refreshed from it, and its barragetoken is then
     * sent over the socket so the danmu reaches the room.
     */
    private HttpCallback mDanmuCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // A non-zero code, or code 0 with an empty info array, skips the send; only a non-zero
            // code shows the server message as a toast.
            if (code == 0 && info.length > 0) {
                JSONObject obj = JSON.parseObject(info[0]);
                UserBean u = AppConfig.getInstance().getUserBean();
                if (u != null) {
                    u.setLevel(obj.getIntValue("level"));
                    String coin = obj.getString("coin");
                    u.setCoin(coin);
                    // Passes the new coin string to the onCoinChanged hook so a subclass can
                    // refresh its balance display.
                    onCoinChanged(coin);
                }
                SocketChatUtil.sendDanmuMessage(mSocketClient, obj.getString("barragetoken"));
            } else {
                ToastUtils.show(msg);
            }
        }
    };

    /**
     * Hook with an empty body, called after danmu spending and on every CoinChangeEvent;
     * subclasses override it to react to balance changes.
     */
    public void onCoinChanged(String coin) {
    }

    private void copyLink() {
        if (TextUtils.isEmpty(mLiveUid)) {
            return;
        }
        ConfigBean configBean = AppConfig.getInstance().getConfig();
        if (configBean == null) {
            return;
        }
        // The configured share URL is used as a prefix and mLiveUid is appended directly, with no
        // separator added.
        String content = configBean.getLiveWxShareUrl() + mLiveUid;
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", content));
        ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success));
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity; runnable and its self-rescheduling run there.
     */
    private Handler handler = new Handler();
    // Shows one queued barrage every 6 seconds
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // An empty queue only reschedules. Otherwise exactly one barrage is handled per tick,
            // so a burst of ten queued barrages takes about a minute to work through.
            if (!barragBeanList.isEmpty()) {
                if (mLiveRoomViewHolder != null) {
                    BarragBean barragBean = barragBeanList.get(0);
                    String lotteryType = barragBean.getLotteryType();
                    String context = barragBean.getContents();
                    int showType = barragBean.getShowType();
                    int liveuid = barragBean.getLiveuid();
                    if(mLiveRoomViewHolder!=null){
                        // Entries missing a lottery type or content are dropped without display.
                        // onShowBarrage already refuses empty values, so this only matters for
                        // entries added some other way.
                        if(lotteryType!=null&&context!=null){
                            synchronized (barragBeanList) {
                                mLiveRoomViewHolder.setShowBarrage(showType,lotteryType, liveuid, context);
                            }
                        }
                    }
                }
                // The head entry is removed whether or not it was shown, so barrages queued while
                // the room view is null are discarded rather than kept for later.
                barragBeanList.remove(0);
            }
            // Rescheduling happens on every run; only release() stops the cycle, by removing the
            // pending callback and clearing the handler.
            handler.postDelayed(runnable, 6 * 1000);
        }
    };

    @Override
    public void onShowBarrage(int showType, String lotteryType, int liveUid, String context) {
        // Barrages are queued rather than shown at once, which spaces them out at the runnable's
        // fixed interval; empty types or contents are ignored.
        if (barragBeanList != null && !TextUtils.isEmpty(lotteryType) && !TextUtils.isEmpty(context)) {
            barragBeanList.add(new BarragBean(showType, liveUid, lotteryType, context));
        }
    }


    @Override
    public void onAnchorNotResponse() {

    }

    @Override
    public void onAnchorRefuseLinkMic() {

    }

    @Override
    public void onAnchorBusy() {

    }

    @Override
    protected void onDestroy() {
        // release() runs before super.onDestroy(), so EventBus, the HTTP call, the timer and the
        // view holders are torn down while the activity is still valid.
        release();
        if (mImageUtil != null) {
            mImageUtil.onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCoinChangeEvent(CoinChangeEvent e) {
        // The coin hook runs first; after it, a successful charge also notifies the audience
        // subclass through onChargeSuccess.
        if (e != null) {
            onCoinChanged(e.getCoin());
        }
        if (e.isChargeSuccess()) {
            if (this instanceof LiveAudienceActivity) {
                ((LiveAudienceActivity) this).onChargeSuccess();
            }
        }
    }

    /**
     * Undoes what main() and the open methods set up: it unregisters from EventBus, cancels any
     * pending danmu request, stops the barrage timer, releases each holder that exists and then
     * clears their references.
     */
    protected void release() {
        EventBus.getDefault().unregister(this);
        HttpUtil.cancel("sendDanmu");
        if (mKeyBoardHeightUtil != null) {
            mKeyBoardHeightUtil.release();
        }
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.release();
        }
        if (mLiveAddImpressViewHolder != null) {
            mLiveAddImpressViewHolder.release();
        }
        if (mLiveContributeViewHolder != null) {
            mLiveContributeViewHolder.release();
        }
        if (mImageUtil != null) {
            mImageUtil.release();
        }
        // The handler is cleared after its callbacks are removed, and the null check keeps a
        // second call to release() from failing here.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
        mKeyBoardHeightUtil = null;
        mLiveRoomViewHolder = null;
        mLiveAddImpressViewHolder = null;
        mLiveContributeViewHolder = null;
        mImageUtil = null;
        L.e("LiveActivity--------release------>");


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent e) {
        // Follow events for any other user are ignored; only a change concerning the current
        // room's uid updates the attention state.
        if (TextUtils.isEmpty(mLiveUid) || !mLiveUid.equals(e.getToUid())) {
            return;
        }
        if (mLiveRoomViewHolder != null) {
            mLiveRoomViewHolder.setAttention(e.getIsAttention());
        }
    }

    @Override
    public void onKeyBoardHeightChanged(int realHeight, int keyboardHeight) {
        try {
            // Java precedence groups this as holder != null && (isHidenOtherView | keyboardHeight
            // > 0). A hidden keyboard therefore reaches the room view only while isHidenOtherView
            // is true, while a visible keyboard always does when the holder exists.
            if (mLiveRoomViewHolder != null&&isHidenOtherView|(keyboardHeight>0)) {
                mLiveRoomViewHolder.onKeyBoardChanged(realHeight, keyboardHeight);
                // When the keyboard closes and the input dialog's static isMore flag is false, the
                // input dialog is removed so it does not remain on screen without a keyboard.
                if (keyboardHeight <= 0 && !LiveInputDialogFragment.isMore){
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    Fragment fragment = fragmentManager.findFragmentByTag("LiveInputDialogFragment");
                    if (fragment != null) {
                        fragmentManager.beginTransaction().remove(fragment).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSoftInputShowed() {
        // Before openChatWindow has created the watcher, the soft input is always reported as
        // hidden.
        if (mKeyBoardHeightUtil != null) {
            return mKeyBoardHeightUtil.isSoftInputShowed();
        }
        return false;
    }

    @Override
    public void onSuperCloseLive() {
        // A super-user close dismisses the registered dialogs, the same as a normal live end.
        hideDialogs();
    }

    public ViewGroup getPageContainer() {
        return mPageContainer;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranslateEvent(LiveChatBean bean) {
        // Chat scrolling is stopped before the translate request, presumably so the list stays in
        // place while the message is translated.
        mLiveRoomViewHolder.stopScollChatView();
        translateMsg(bean.getContent());
    }

    public void translateMsg(String content) {
        // The original text is sent over the socket; the answer comes back through onTranslateMsg
        // carrying the same text, which is used to find the chat line.
        SocketChatUtil.translateMsg(mSocketClient, content);
    }

    @Override
    public void onTranslateMsg(String msg, String content) {
        // Chat items are matched by their original content text, not by id. Every item whose text
        // equals content is replaced with msg and tagged with the current server language.
        if (mLiveRoomViewHolder == null) {
            return;
        }
        LiveChatAdapter2 adapter = mLiveRoomViewHolder.getmLiveChatAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) return;
        List<LiveChatBean> list = adapter.getmList();
        // The whole list is scanned, so two identical messages are both translated, and the
        // adapter is notified once per match.
        for (LiveChatBean bean : list) {
            if (bean.getContent() == null || !(bean.getContent() instanceof String)) {
                continue;
            }
            if (content == null || !(content instanceof String)) continue;
            if (bean.getContent().equals(content)) {
                bean.setContent(msg);
                bean.setLang(AppConfig.currentLanguageServer);
                mLiveRoomViewHolder.onChatNotifyDataSetChanged();
            }
        }
    }

    private void showContactInfo(String content) {
        if (isFinishing()) {
            return;
        }
        // Removes the fixed contact prefix string from the socket text so that only the contact
        // value is shown and copied.
        content = content.replace(WordUtil.getString(R.string.socketLivePlay_getConatct), "");
        TipDialog5 tipDialog = new TipDialog5();
        //設置標題
        tipDialog.setTitle(WordUtil.getString(R.string.socketLivePlay_getCard));
        tipDialog.setContact(content);
        //設置左邊按鈕内容
        tipDialog.setLeft(WordUtil.getString(R.string.publictool_cancel));
        tipDialog.setRight(WordUtil.getString(R.string.publictool_copy));
        // Captured by the listener below; the Copy button copies this stripped value, not the raw
        // socket text.
        String valueContact = content;
        tipDialog.setmOnClickListener(new TipDialog5.onClickListener() {
            @Override
            public void onLeft() {
                tipDialog.dismiss();
            }

            @Override
            public void onRight() {
                // The clipboard is reached through the dialog's context. Copying leaves the dialog
                // open; only the left button dismisses it.
                ClipboardManager myClipboard = (ClipboardManager) tipDialog.getContext().getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Label", valueContact);
                myClipboard.setPrimaryClip(myClip);
                ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success));
            }
        });
        // Shown with an empty tag, so every contact message opens its own dialog even if one is
        // already visible.
        tipDialog.show(getSupportFragmentManager(), "");
    }

    public void addDialogFragment(DialogFragment fragment) {
        // A HashSet, so adding the same dialog twice keeps a single entry, and null fragments are
        // ignored.
        if (mDialogFragmentSet != null && fragment != null) {
            mDialogFragmentSet.add(fragment);
        }
    }

    public void removeDialogFragment(DialogFragment fragment) {
        if (mDialogFragmentSet != null && fragment != null) {
            mDialogFragmentSet.remove(fragment);
        }
    }

    /**
     * Dismisses with state loss allowed, so this also works while the activity state is already
     * saved. The set itself is not cleared here.
     */
    private void hideDialogs() {
        if (mDialogFragmentSet != null) {
            Iterator<DialogFragment> iterator = mDialogFragmentSet.iterator();
            while (iterator.hasNext()) {
                DialogFragment fragment = iterator.next();
                if (fragment != null) {
                    fragment.dismissAllowingStateLoss();
                }
            }
        }
    }
}
