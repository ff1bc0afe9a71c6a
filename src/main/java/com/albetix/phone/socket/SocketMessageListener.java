/*
 * Callback contract for every live-room socket event. Methods are grouped as connection state,
 * room and chat events, gifts and lottery updates, moderation, then audience link-mic,
 * anchor-to-anchor link-mic and PK flows. Parameter types differ by event: some methods get parsed
 * beans, lottery events get fastjson JSONObject payloads, and most ids arrive as strings.
 */
package com.albetix.phone.socket;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LiveBuyGuardMsgBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.UserBean;

import java.util.List;

/**
 * Live room socket events, delivered by SocketClient on the main thread.
 */
public interface SocketMessageListener {

    /**
     * A single method covers both outcomes of a connection attempt, told apart by successConn.
     */
    void onConnect(boolean successConn);

    void onDisConnect();

    void onSuperCloseLive();

    void onChat(LiveChatBean bean);

    void onEnterRoom(LiveEnterRoomBean bean);

    void onLeaveRoom(UserBean bean);

    void addFakeFans(List<LiveUserGiftBean> list);

    void onKyGameMsg(JSONObject kyGame);

    void onplatGameMsg(JSONObject platGame);

    void onSendGift(LiveReceiveGiftBean bean);

    /**
     * Unlike most ids in this interface, both uids arrive as long values.
     */
    void onSendGiftPk(long giftUid, long pkUid);

    void onBuyGuard(LiveBuyGuardMsgBean bean);

    /**
     * isAdmin arrives as an int flag, not a boolean.
     */
    void onSetAdmin(String toUid, int isAdmin);

    void onLight();

    void onLotteryOpenAward(JSONObject lotteryOpenAward);

    void onLotteryMoneyChange(JSONObject lotteryMoneyChangeInfo);

    void onLotteryBet(JSONObject lotteryBetInfo);

    void onLotteryProfit(JSONObject lotteryProfitInfo);

    void onLotteryDividend(JSONObject lotteryDividendInfo);

    void onLotterySync(JSONObject lotterySyncInfo);

    void onLotteryAward(String awardMoney);

    /**
     * Has the same signature as SocketLotteryMessageListener.onShowBarrage, so one barrage handler
     * body can serve both listeners.
     */
    void onShowBarrage(int showType, String lotteryType, int liveUid, String content);

    void onRedPack(LiveChatBean bean);

    /**
     * votes arrives as text, the same form SocketChatUtil.sendUpdateVotesMessage uses when sending
     * it, and first carries the isfirst flag.
     */
    void onUpdateVotes(String uid, String votes, int first);

    void onSendDanMu(LiveDanMuBean bean);

    void onKick(String toUid);

    void onShutUp(String toUid, String content);

    void onContactInfo(String content);

    void onChangeTimeCharge(float typeVal, int roomType);

    void onLiveEnd();

    void onTranslateMsg(String msg, String content);

    //观众连麦
    void onAudienceApplyLinkMic(UserBean u);

    void onAnchorAcceptLinkMic();

    void onAnchorRefuseLinkMic();

    void onAudienceSendLinkMicUrl(String uid, String uname, String playUrl);

    void onAudienceCloseLinkMic(String uid, String uname);

    void onAnchorCloseLinkMic(String touid, String uname);

    void onAnchorBusy();

    void onAnchorNotResponse();

    void onAudienceLinkMicExitRoom(String touid);

    //主播连麦
    void onLinkMicAnchorApply(UserBean u, String stream);

    void onLinkMicAnchorRefuse();

    void onLinkMicAnchorPlayUrl(String pkUid, String pkPull);

    void onLinkMicAnchorClose();

    void onLinkMicAnchorBusy();

    void onLinkMicAnchorNotResponse();

    //PK
    void onLinkMicPkApply(UserBean u, String stream);

    void onLinkMicPkRefuse();

    void onLinkMicPkStart(String pkUid);

    void onLinkMicPkClose();

    void onLinkMicPkBusy();

    void onLinkMicPkNotResponse();

    void onLinkMicPkEnd(String winUid);
}
