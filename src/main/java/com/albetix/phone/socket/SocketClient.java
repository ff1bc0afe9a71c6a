/*
 * Keeps a socket.io connection to the chat server's "/pb" namespace for either a live room
 * (SocketMessageListener) or the lottery lobby (SocketLotteryMessageListener), and turns its
 * binary broadcast frames into listener callbacks. SocketConnecting picks the URL: the proxy
 * socket domain, a host and port from YunCeng, or the given URL. It then builds the Socket and
 * registers the event listeners, but does not connect; connect() or connect(liveUid, stream) must
 * follow. On every connect the client emits "conn" with room data, or with zeros for the lobby
 * when no live uid is set. onBroadcast parses each frame by message ID into a flat Map<String,
 * String>, with nested parts stored as JSON text, and posts it as what=1 to the inner
 * SocketHandler, which rebuilds a fastjson JSONObject and dispatches on its "_method_" key.
 * Connect errors can schedule one delayed proxy check that rebuilds the socket, and disConnect
 * cancels that retry and drops all listeners and state.
 */
package com.albetix.phone.socket;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.aliyun.security.yunceng.android.sdk.YunCeng;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.activity.SystemMessageActivity;
import com.albetix.phone.bean.LiveBuyGuardMsgBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.JsonUtils;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.WordUtil;

import common.Common;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s2c.S2C;

/**
 * Socket接口封装  /pb
 */

public class SocketClient {
    /**
     * Plain flag: setCloseAdv shows a toast and stores it, and getIsCloseAdv returns it. Nothing
     * else in this class reads or changes it.
     */
    public boolean  isCloseAdv = false;
    private static final String TAG = "socket";
    /**
     * Room uid set by connect(liveUid, stream). When it is null the client is in lobby mode, so
     * the connect, reconnect and timeout listeners send conn2() instead of conn(). disConnect
     * resets it to null.
     */
    private String mLiveUid;
    /**
     * Sent as "stream" in conn(); conn2() always sends an empty stream instead.
     */
    private String mStream;
    /**
     * Current namespace socket. Every SocketConnecting call replaces it, and disConnect or the
     * proxy retry sets it to null, so every use checks for null first.
     */
    private Socket mSocket;
    /**
     * Receives what=0 (conn reply), 1 (broadcast) and 2 (disconnect) from the socket callbacks.
     * SocketConnecting creates a new instance each time, so the room uid must be copied onto it
     * again after a rebuild.
     */
    private SocketHandler mSocketHandler;
    /**
     * Set true only by the constructors and cleared by the first conn()/conn2() emit. Only that
     * first registration carries is_enter_room; socket rebuilds in the proxy retry do not set it
     * again.
     */
    private boolean isFirstconnect = false;
    /**
     * Main-looper Handler that holds the pending proxy retry. It is non-null only between
     * reconnectAgainWithProxy and the end of runabelDleay, which is what lets disConnect cancel
     * the retry.
     */
    private Handler delayHandle;
    /**
     * URL given to the constructor. The room overload of SocketConnecting derives the socket.io
     * path from it, and once disConnect sets it to null the proxy retry no longer rebuilds the
     * socket.
     */
    private String serverURL;
    /**
     * Only one of these two listeners is set, depending on the constructor used. The retry logic
     * picks the SocketConnecting overload by whichever one is non-null.
     */
    private SocketMessageListener listerSockets;
    private SocketLotteryMessageListener listerSocketLotterys;

    /**
     * Epoch seconds of the last SocketConnecting call, or 0 once a connect succeeds. runabelDleay
     * only acts while it is positive, that is, while no connect has succeeded since the socket was
     * built.
     */
    long times = 0;
    /**
     * URL the current socket was actually built with, after any proxy substitution. It is null
     * before the first SocketConnecting, so the YunCeng lookup is skipped on that first call. A
     * loopback ("127.0.0") value also skips the lookup and makes the retry's proxy check optional.
     */
    private String currentUrlChatServerl;

    /**
     * Builds the socket without connecting, so the caller must follow with connect(liveUid,
     * stream) or connect(). isFirstconnect is set before SocketConnecting so that the first conn
     * emit carries is_enter_room.
     */
    public SocketClient(String chatServerUrl, SocketMessageListener listerSocket) {
        this.serverURL = chatServerUrl;
        this.listerSockets = listerSocket;
        this.isFirstconnect = true;
        SocketConnecting(chatServerUrl, listerSocket);
    }

    /**
     * Lobby variant. The socket uses the fixed socket.io path "lobby", and the handler holds only
     * the lottery listener. Because listerSocketLotterys is non-null, onBroadcast also uses the
     * lobby templates for LotteryBarrage text.
     */
    public SocketClient(String chatServerUrl, SocketLotteryMessageListener listerSocket) {
        this.serverURL = chatServerUrl;
        this.listerSocketLotterys = listerSocket;
        this.isFirstconnect = true;
        SocketConnecting(chatServerUrl, listerSocket);
    }

    /**
     * On each successful connect, clears times so that a queued runabelDleay does nothing. It then
     * registers with the server: conn() when a room uid is set, conn2() for the lobby.
     */
    private Emitter.Listener mConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnect-->" + args);
            times = 0;
            if (mLiveUid == null) {
                conn2();
            } else {
                conn();
            }
        }
    };

    /**
     * Repeats the same registration after a library-level reconnection (reconnection is enabled in
     * proxyOptions), so the new connection also emits conn. Unlike the connect listener, it leaves
     * times untouched.
     */
    private Emitter.Listener mReConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--reConnect-->" + args);
            if (mLiveUid == null) {
                conn2();
            } else {
                conn();
            }
        }
    };

    /**
     * Only forwards what=2 to the handler, which calls onDisConnect on whichever listener it
     * holds. Reconnecting is left to the library's own reconnection settings.
     */
    private Emitter.Listener mDisConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onDisconnect-->" + args);
            if (mSocketHandler != null) {
                try {
                    mSocketHandler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 添加错误回调监听
     */
    private Emitter.Listener mErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnectError-->" + args);
            // The delayed proxy retry runs only when AppConfig.openProxyDebug is "1". Otherwise a
            // connect error goes only to the library's own reconnection.
            if (AppConfig.openProxyDebug.equals("1")) {
                reconnectAgainWithProxy();
            }
        }
    };

    /**
     * On a connect timeout (4000 ms in proxyOptions), re-sends the same conn/conn2 registration as
     * a connect does, on the current socket, without rebuilding it.
     */
    private Emitter.Listener mTimeOutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnectTimeOut-->" + args);
            if (mLiveUid == null) {
                conn2();
            } else {
                conn();
            }
        }
    };

    /**
     * Handles the server's reply to conn. args[0] is read only when JsonUtils classifies it as
     * "json_type_array"; its first element is the code. The handler gets what=0 with Boolean true
     * only for the exact code "ok": ["ok"] gives true and ["fail"] gives false. Other payload
     * shapes post nothing.
     */
    private Emitter.Listener onConn = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mSocketHandler != null) {
                try {
                    if (JsonUtils.getJSONType(args[0].toString()).equals("json_type_array")) {
                        // An empty array makes getString(0) throw JSONException, which is caught
                        // below, so no what=0 message is sent and neither listener hears about the
                        // reply.
                        String code = ((JSONArray) args[0]).getString(0);
                        if (code != null) {
                            L.e(TAG, "--onConn-->" + code);
                            Message message = Message.obtain();
                            message.what = 0;
                            message.obj = code.equals("ok");
                            if (mSocketHandler != null) {
                                mSocketHandler.sendMessage(message);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Turns each broadcastingListen frame into one what=1 message. message.obj ends up as the
     * String "stopplay", a Map built by the switch, or null. It is null when the frame is not
     * byte[], fails to parse, or has an ID with no branch. Null frames are still posted, and the
     * handler drops them.
     */
    private Emitter.Listener onBroadcast = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mSocketHandler != null) {
                try {
                    Message message = Message.obtain();
                    message.what = 1;
                    // Flat map that is posted to the handler. Every value is a String, so nested
                    // structures (ct, niu, bjl, zjh, lhd, barrage_arr, lotteryInfo) are stored as
                    // JSON text and parsed again on the handler side.
                    Map<String, String> data = new HashMap<>();
                    try {
                        // String frames are checked first because the parse below casts args[0] to
                        // byte[]. Only the exact text "stopplay" is forwarded, as the String
                        // itself and not as a map; any other string falls through.
                        if (args != null && args[0] instanceof String) {
                            String sources = (String) args[0];
                            if (sources != null && !sources.isEmpty() && sources.equals("stopplay")) {
                                if (mSocketHandler != null) {
                                    message.obj = sources;
                                    mSocketHandler.sendMessage(message);
                                }
                                return;

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A frame that is not byte[], including any string other than "stopplay",
                        // fails this cast. The outer catch takes it, and the message is sent with
                        // a null obj. Each case below parses getMsgData() into its own S2C type
                        // and copies fields as text under a "_method_" name that the handler
                        // switches on.
                        Common.StreamMsg streamMsg = Common.StreamMsg.parseFrom((byte[]) args[0]);
                        switch (streamMsg.getMsgID()) {
                            // kyGame and platGame copy the same five fields. The handler passes
                            // the whole map to onKyGameMsg or onplatGameMsg, so the keys set here
                            // are the ones those listeners see.
                            case kyGame:
                                try {
                                    S2C.kyGame kyGame = S2C.kyGame.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "kyGame");
                                    data.put("action", String.valueOf(kyGame.getMsg().getAction()));
                                    data.put("ct", String.valueOf(kyGame.getMsg().getCt()));
                                    data.put("msgtype", String.valueOf(kyGame.getMsg().getMsgtype()));
                                    data.put("gamePlat", String.valueOf(kyGame.getMsg().getGamePlat()));
                                    data.put("gameKindID", String.valueOf(kyGame.getMsg().getGameKindID()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case SystemNot:
                                try {
                                    // Only the notice text is kept. On the room side, the handler
                                    // stores it in SystemMessageActivity and picks its chat type
                                    // by length and by whether it is the first notice.
                                    S2C.SystemNot systemNot = S2C.SystemNot.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "SystemNot");
                                    data.put("ct", systemNot.getMsg().getCt());
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case LotteryBet:
                                try {
                                    S2C.LotteryBet lotteryBet = S2C.LotteryBet.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "LotteryBet");
                                    data.put("action", String.valueOf(lotteryBet.getMsg().getAction()));
                                    data.put("msgtype", String.valueOf(lotteryBet.getMsg().getMsgtype()));
                                    data.put("lotteryType", String.valueOf(lotteryBet.getMsg().getLotteryType()));
                                    data.put("optionName", String.valueOf(lotteryBet.getMsg().getOptionName()));
                                    data.put("optionNameSt", String.valueOf(lotteryBet.getMsg().getOptionNameSt()));
                                    data.put("way", String.valueOf(lotteryBet.getMsg().getWay()));
                                    data.put("ways", String.valueOf(lotteryBet.getMsg().getWaySt()));
                                    data.put("money", String.valueOf(lotteryBet.getMsg().getMoney()));
                                    data.put("uid", String.valueOf(lotteryBet.getMsg().getUid()));
                                    data.put("issue", String.valueOf(lotteryBet.getMsg().getIssue()));
                                    data.put("chat_self_show", String.valueOf(lotteryBet.getMsg().getChatSelfShow()));
                                    // ct is built here from the string resource: {0} gets the
                                    // nickname, {1} the lottery name, {2} the total money and {3}
                                    // the configured coin name. For example, a template "{0} bet
                                    // {2} {3} on {1}" with user A, lottery X, 100 and coins gives
                                    // "user A bet 100 coins on lottery X". totalMoney keeps the
                                    // raw amount.
                                    data.put("ct", WordUtil.getString(R.string.Livebroadcast_name_BetType_betMoney).replace("{0}", lotteryBet.getMsg().getCt().getNickname()).replace("{1}", lotteryBet.getMsg().getCt().getLotteryName()).replace("{2}", lotteryBet.getMsg().getCt().getTotalmoney()).replace("{3}", AppConfig.getInstance().getCoinName()));
                                    data.put("totalMoney", lotteryBet.getMsg().getCt().getTotalmoney());
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case LotteryOpenAward:
                                try {
                                    // The award carries several game-specific sub-results. Each
                                    // one is flattened into its own JSON string under niu,
                                    // winWays, bjl, zjh and lhd so that a single map can hold them
                                    // all. Both handler paths forward the map unchanged.
                                    S2C.LotteryOpenAward lotteryOpenAward = S2C.LotteryOpenAward.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "LotteryOpenAward");
                                    data.put("action", String.valueOf(lotteryOpenAward.getMsg().getAction()));
                                    data.put("ct", String.valueOf(lotteryOpenAward.getMsg().getCt()));
                                    data.put("msgtype", String.valueOf(lotteryOpenAward.getMsg().getMsgtype()));
                                    data.put("lotteryType", String.valueOf(lotteryOpenAward.getMsg().getLotteryType()));
                                    data.put("result", String.valueOf(lotteryOpenAward.getMsg().getResult()));
                                    data.put("name", String.valueOf(lotteryOpenAward.getMsg().getName()));
                                    data.put("issue", String.valueOf(lotteryOpenAward.getMsg().getIssue()));
                                    data.put("sum_result_str", String.valueOf(lotteryOpenAward.getMsg().getSumResultStr()));
                                    //niu
                                    HashMap<String, String> niu = new HashMap<>();
                                    niu.put("red_niu", lotteryOpenAward.getMsg().getNiu().getRedNiu());
                                    niu.put("blue_niu", lotteryOpenAward.getMsg().getNiu().getBlueNiu());
                                    data.put("niu", JSON.toJSONString(niu));
                                    //winWays
                                    data.put("winWays", JSON.toJSONString(lotteryOpenAward.getMsg().getWinWaysList()));
                                    //bjl
                                    HashMap<String, String> bjl = new HashMap<>();
                                    bjl.put("zhuang_dian", String.valueOf(lotteryOpenAward.getMsg().getBjl().getZhuangDian()));
                                    bjl.put("xian_dian", String.valueOf(lotteryOpenAward.getMsg().getBjl().getXianDian()));
                                    // Null strings from the bjl and lhd parts are stored as "" so
                                    // that the nested JSON always has the key with a string value.
                                    bjl.put("zhuang_dian_str", lotteryOpenAward.getMsg().getBjl().getZhuangDianStr() != null ? lotteryOpenAward.getMsg().getBjl().getZhuangDianStr() : "");
                                    bjl.put("xian_dian_str", lotteryOpenAward.getMsg().getBjl().getXianDianStr() != null ? lotteryOpenAward.getMsg().getBjl().getXianDianStr() : "");
                                    bjl.put("zhuangxian_str", lotteryOpenAward.getMsg().getBjl().getZhuangxianStr() != null ? lotteryOpenAward.getMsg().getBjl().getZhuangxianStr() : "");
                                    bjl.put("whoWin", String.valueOf(lotteryOpenAward.getMsg().getBjl().getWhoWin()));
                                    data.put("bjl", JSON.toJSONString(bjl));
                                    //zjh
                                    HashMap<String, String> zjh = new HashMap<>();
                                    // The repeated lists are written as JSON arrays inside the zjh
                                    // JSON string, so a consumer must parse zjh first and then
                                    // each of these values.
                                    zjh.put("pai_type_str", lotteryOpenAward.getMsg().getZjh().getPaiTypeStrList() != null ? JSON.toJSONString(lotteryOpenAward.getMsg().getZjh().getPaiTypeStrList()) : "");
                                    zjh.put("pai_type", lotteryOpenAward.getMsg().getZjh().getPaiTypeList() != null ? JSON.toJSONString(lotteryOpenAward.getMsg().getZjh().getPaiTypeList()) : "");
                                    zjh.put("whoWin", String.valueOf(lotteryOpenAward.getMsg().getZjh().getWhoWin()));
                                    data.put("zjh", JSON.toJSONString(zjh));
                                    //lhd
                                    HashMap<String, String> lhd = new HashMap<>();
                                    lhd.put("dragon_dian", String.valueOf(lotteryOpenAward.getMsg().getLh().getDragonDian()));
                                    lhd.put("tiger_dian", String.valueOf(lotteryOpenAward.getMsg().getLh().getTigerDian()));
                                    lhd.put("dragon_dian_str", lotteryOpenAward.getMsg().getLh().getDragonDianStr() != null ? lotteryOpenAward.getMsg().getLh().getDragonDianStr() : "");
                                    lhd.put("tiger_dian_str", lotteryOpenAward.getMsg().getLh().getTigerDianStr() != null ? lotteryOpenAward.getMsg().getLh().getTigerDianStr() : "");
                                    lhd.put("dragon_tiger_str", lotteryOpenAward.getMsg().getLh().getDragonTigerStr() != null ? lotteryOpenAward.getMsg().getLh().getDragonTigerStr() : "");
                                    lhd.put("whoWin", String.valueOf(lotteryOpenAward.getMsg().getLh().getWhoWin()));
                                    data.put("lhd", JSON.toJSONString(lhd));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case moneyChange:
                                try {
                                    // The handler sends this map to onLotteryMoneyChange on
                                    // whichever listener it holds, without changing it.
                                    S2C.MoneyChange moneyChange = S2C.MoneyChange.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "moneyChange");
                                    data.put("action", String.valueOf(moneyChange.getMsg().getAction()));
                                    data.put("ct", String.valueOf(moneyChange.getMsg().getCt()));
                                    data.put("msgtype", String.valueOf(moneyChange.getMsg().getMsgtype()));
                                    data.put("issue", String.valueOf(moneyChange.getMsg().getIssue()));
                                    data.put("money", String.valueOf(moneyChange.getMsg().getMoney()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case LotteryDividend:
                                try {
                                    S2C.LotteryDividend lotteryDividend = S2C.LotteryDividend.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "LotteryDividend");
                                    data.put("action", String.valueOf(lotteryDividend.getMsg().getAction()));
                                    data.put("msgtype", String.valueOf(lotteryDividend.getMsg().getMsgtype()));
                                    data.put("from_uid", String.valueOf(lotteryDividend.getMsg().getFromUid()));
                                    data.put("from_name", String.valueOf(lotteryDividend.getMsg().getFromName()));
                                    // The placeholder numbering differs from LotteryBet. Here {3}
                                    // takes the nickname, {1} the lottery name, {2} the total and
                                    // {4} the coin name, and {0} is not replaced.
                                    data.put("ct", WordUtil.getString(R.string.Livebroadcast_shareMoney_fromName_lotteryName_money).replace("{3}", lotteryDividend.getMsg().getCt().getNickname()).replace("{1}", lotteryDividend.getMsg().getCt().getLotteryName()).replace("{2}", lotteryDividend.getMsg().getCt().getTotalmoney()).replace("{4}", AppConfig.getInstance().getCoinName()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case LotteryProfit:
                                try {
                                    S2C.LotteryProfit lotteryProfit = S2C.LotteryProfit.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "LotteryProfit");
                                    data.put("action", String.valueOf(lotteryProfit.getMsg().getAction()));
                                    data.put("msgtype", String.valueOf(lotteryProfit.getMsg().getMsgtype()));
                                    data.put("uid", String.valueOf(lotteryProfit.getMsg().getUid()));
                                    data.put("winWay", String.valueOf(lotteryProfit.getMsg().getWinWay()));
                                    // Only {0} (nickname) and {1} (lottery name) are filled into
                                    // the congratulation text. uid and winWay are kept as separate
                                    // keys.
                                    data.put("ct", WordUtil.getString(R.string.Livebroadcast_Congratulations_Name_game).replace("{0}", lotteryProfit.getMsg().getCt().getNickname()).replace("{1}", lotteryProfit.getMsg().getCt().getLotteryName()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case LotterySync:
                                try {
                                    // lotteryInfo is nested as a JSON string, with every numeric
                                    // field converted to text. lotteryType is also stored at the
                                    // top level so callers can read it without parsing
                                    // lotteryInfo.
                                    S2C.LotterySync lotterySync = S2C.LotterySync.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "LotterySync");
                                    //lotteryInfo
                                    HashMap<String, String> lotteryInfo = new HashMap<>();
                                    lotteryInfo.put("name", lotterySync.getMsg().getLotteryInfo().getName());
                                    lotteryInfo.put("logo", lotterySync.getMsg().getLotteryInfo().getLogo());
                                    lotteryInfo.put("time", String.valueOf(lotterySync.getMsg().getLotteryInfo().getTime()));
                                    lotteryInfo.put("sealingTim", String.valueOf(lotterySync.getMsg().getLotteryInfo().getSealingTim()));
                                    lotteryInfo.put("issue", String.valueOf(lotterySync.getMsg().getLotteryInfo().getIssue()));
                                    lotteryInfo.put("stopOrSell", String.valueOf(lotterySync.getMsg().getLotteryInfo().getStopOrSell()));
                                    lotteryInfo.put("lotteryType", String.valueOf(lotterySync.getMsg().getLotteryInfo().getLotteryType()));
                                    lotteryInfo.put("serTime", String.valueOf(lotterySync.getMsg().getLotteryInfo().getSerTime()));
                                    data.put("lotteryInfo", JSON.toJSONString(lotteryInfo));
                                    data.put("lotteryType", String.valueOf(lotterySync.getMsg().getLotteryType()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case SendMsg:
                                try {
                                    // retcode is kept so the handler can detect the shut-up reply
                                    // code. The sender profile goes into ct as a JSON string, and
                                    // ct becomes "{}" when getCt() returns null.
                                    S2C.SendMsg sendMsg = S2C.SendMsg.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "SendMsg");
                                    data.put("retcode", String.valueOf(sendMsg.getRetcode()));
                                    data.put("msgtype", String.valueOf(sendMsg.getMsg().getMsgtype()));
                                    data.put("action", String.valueOf(sendMsg.getMsg().getAction()));
                                    data.put("content", String.valueOf(sendMsg.getMsg().getContent()));

                                    //ct
                                    HashMap<String, String> ctData = new HashMap<>();
                                    if (sendMsg.getMsg().getCt() != null) {
                                        ctData.put("id", String.valueOf(sendMsg.getMsg().getCt().getId()));
                                        ctData.put("user_nicename", String.valueOf(sendMsg.getMsg().getCt().getUserNicename()));
                                        ctData.put("avatar", String.valueOf(sendMsg.getMsg().getCt().getAvatar()));
                                        ctData.put("avatar_thumb", String.valueOf(sendMsg.getMsg().getCt().getAvatarThumb()));
                                        ctData.put("level", String.valueOf(sendMsg.getMsg().getCt().getLevel()));
                                        ctData.put("usertype", String.valueOf(sendMsg.getMsg().getCt().getUsertype()));
                                        ctData.put("vip_type", String.valueOf(sendMsg.getMsg().getCt().getVipType()));
                                        ctData.put("guard_type", String.valueOf(sendMsg.getMsg().getCt().getGuardType()));
                                        ctData.put("king_icon", String.valueOf(sendMsg.getMsg().getCt().getKingIcon()));
                                        ctData.put("liangname", String.valueOf(sendMsg.getMsg().getCt().getLiangname()));
                                        ctData.put("car_id", String.valueOf(sendMsg.getMsg().getCt().getCarId()));
                                        ctData.put("car_swf", String.valueOf(sendMsg.getMsg().getCt().getCarSwf()));
                                        ctData.put("car_swftime", String.valueOf(sendMsg.getMsg().getCt().getCarSwftime()));
                                        ctData.put("car_words", String.valueOf(sendMsg.getMsg().getCt().getCarWords()));
                                        ctData.put("isAnchor", String.valueOf(sendMsg.getMsg().getCt().getIsAnchor()));
                                        ctData.put("heart", String.valueOf(sendMsg.getMsg().getCt().getHeart()));
                                    }
                                    data.put("lang", String.valueOf(sendMsg.getMsg().getLang()));


                                    data.put("ct", JSON.toJSONString(ctData));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case platGame:
                                try {
                                    S2C.platGame platGame = S2C.platGame.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "platGame");
                                    data.put("action", String.valueOf(platGame.getMsg().getAction()));
                                    data.put("ct", String.valueOf(platGame.getMsg().getCt()));
                                    data.put("msgtype", String.valueOf(platGame.getMsg().getMsgtype()));
                                    data.put("gamePlat", String.valueOf(platGame.getMsg().getGamePlat()));
                                    data.put("gameKindID", String.valueOf(platGame.getMsg().getGameKindID()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case SendContactInfo:
                                try {
                                    S2C.SendContactInfo sendContactInfo = S2C.SendContactInfo.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "SendContactInfo");
                                    data.put("action", String.valueOf(sendContactInfo.getMsg().getAction()));
                                    data.put("ct", String.valueOf(sendContactInfo.getMsg().getCt()));
                                    data.put("msgtype", String.valueOf(sendContactInfo.getMsg().getMsgtype()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case LotteryBarrage:
                                try {
                                    S2C.LotteryBarrage lotteryBarrage = S2C.LotteryBarrage.parseFrom(streamMsg.getMsgData());
                                    // Uses the lobby template pair when this client was built with
                                    // the lottery listener. For each item, showType 1 selects the
                                    // first template and any other value the second. Then {0} gets
                                    // the nickname, {1} the lottery name, {2} the way, {3} the
                                    // total money and {4} the coin name.
                                    String ctString = WordUtil.getString(R.string.LotteryBarrageView_name_type_way_money1);
                                    String ct2String = WordUtil.getString(R.string.LotteryBarrageView_name_type_way_money2);
                                    if(listerSocketLotterys!=null){
                                        ctString = WordUtil.getString(R.string.LotteryBarrageView_name_type_way_money1_lobby);
                                        ct2String = WordUtil.getString(R.string.LotteryBarrageView_name_type_way_money2_lobby);
                                    }
                                    //barrage_arr
                                    List<? extends S2C.LotteryBarrage.BarrageOrBuilder> barrageArr = lotteryBarrage.getMsg().getBarrageArrOrBuilderList();
                                    List<String> barrageArrJson = new ArrayList<>();
                                    for (int b = 0; b < barrageArr.size(); b++) {
                                        String ct = (barrageArr.get(b).getCt().getShowType() == 1) ? ctString : ct2String;
                                        HashMap<String, String> barrageArrData = new HashMap<>();
                                        barrageArrData.put("ct", ct.replace("{0}", barrageArr.get(b).getCt().getNickname()).replace("{1}", barrageArr.get(b).getCt().getLotteryName()).replace("{2}", barrageArr.get(b).getCt().getWay()).replace("{3}", barrageArr.get(b).getCt().getTotalmoney()).replace("{4}", AppConfig.getInstance().getCoinName()));
                                        barrageArrData.put("lt", String.valueOf(barrageArr.get(b).getLt()));
                                        barrageArrData.put("lid", String.valueOf(barrageArr.get(b).getLid()));
                                        barrageArrData.put("st", String.valueOf(barrageArr.get(b).getSt()));
                                        // Each item is serialized to a JSON string, and the list
                                        // of strings is serialized again. barrage_arr is therefore
                                        // a JSON array of JSON strings, for example
                                        // ["{\"ct\":\"...\",\"lt\":\"3\",\"lid\":\"7\",\"st\":\"1\"}"].
                                        // The handler parses both levels and casts each element to
                                        // String.
                                        barrageArrJson.add(JSON.toJSONString(barrageArrData));
                                    }
                                    data.put("_method_", "LotteryBarrage");
                                    data.put("barrage_arr", JSON.toJSONString(barrageArrJson));

                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case LotteryAward:
                                try {
                                    S2C.LotteryAward lotteryAward = S2C.LotteryAward.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "LotteryAward");
                                    data.put("action", String.valueOf(lotteryAward.getMsg().getAction()));
                                    data.put("award_money", String.valueOf(lotteryAward.getMsg().getAwardMoney()));
                                    data.put("msgtype", String.valueOf(lotteryAward.getMsg().getMsgtype()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case SendGift:
                                try {
                                    // The top-level fields describe the sender and the PK totals.
                                    // ct holds the gift itself, and the handler parses it into
                                    // LiveReceiveGiftBean by field name, so the ct keys must match
                                    // that bean.
                                    S2C.SendGift sendGift = S2C.SendGift.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "SendGift");
                                    data.put("action", String.valueOf(sendGift.getMsg().getAction()));
                                    data.put("msgtype", String.valueOf(sendGift.getMsg().getMsgtype()));
                                    data.put("uid", String.valueOf(sendGift.getMsg().getUid()));
                                    data.put("uname", String.valueOf(sendGift.getMsg().getUname()));
                                    data.put("equipment", String.valueOf(sendGift.getMsg().getEquipment()));
                                    data.put("roomnum", String.valueOf(sendGift.getMsg().getRoomnum()));
                                    data.put("level", String.valueOf(sendGift.getMsg().getLevel()));
                                    data.put("evensend", String.valueOf(sendGift.getMsg().getEvensend()));
                                    data.put("uhead", String.valueOf(sendGift.getMsg().getUhead()));
                                    data.put("vip_type", String.valueOf(sendGift.getMsg().getVipType()));
                                    data.put("liangname", String.valueOf(sendGift.getMsg().getLiangname()));
                                    data.put("ifpk", String.valueOf(sendGift.getMsg().getIfpk()));
                                    data.put("pkuid1", String.valueOf(sendGift.getMsg().getPkuid1()));
                                    data.put("pkuid2", String.valueOf(sendGift.getMsg().getPkuid2()));
                                    data.put("pktotal1", String.valueOf(sendGift.getMsg().getPktotal1()));
                                    data.put("pktotal2", String.valueOf(sendGift.getMsg().getPktotal2()));
                                    //ct
                                    HashMap<String, String> ctData = new HashMap<>();
                                    ctData.put("uid", String.valueOf(sendGift.getMsg().getCt().getUid()));
                                    ctData.put("giftid", String.valueOf(sendGift.getMsg().getCt().getGiftid()));
                                    ctData.put("type", String.valueOf(sendGift.getMsg().getCt().getType()));
                                    ctData.put("giftcount", String.valueOf(sendGift.getMsg().getCt().getGiftcount()));
                                    ctData.put("totalcoin", String.valueOf(sendGift.getMsg().getCt().getTotalcoin()));
                                    ctData.put("giftname", String.valueOf(sendGift.getMsg().getCt().getGiftname()));
                                    ctData.put("gifticon", String.valueOf(sendGift.getMsg().getCt().getGifticon()));
                                    ctData.put("swftime", String.valueOf(sendGift.getMsg().getCt().getSwftime()));
                                    ctData.put("swftype", String.valueOf(sendGift.getMsg().getCt().getSwftype()));
                                    ctData.put("swf", String.valueOf(sendGift.getMsg().getCt().getSwf()));
                                    ctData.put("level", String.valueOf(sendGift.getMsg().getCt().getLevel()));
                                    ctData.put("coin", String.valueOf(sendGift.getMsg().getCt().getCoin()));
                                    ctData.put("votestotal", String.valueOf(sendGift.getMsg().getCt().getVotestotal()));

                                    data.put("ct", JSON.toJSONString(ctData));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case SendBarrage:
                                try {
                                    S2C.SendBarrage sendBarrage = S2C.SendBarrage.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "SendBarrage");
                                    data.put("action", String.valueOf(sendBarrage.getMsg().getAction()));
                                    data.put("content", String.valueOf(sendBarrage.getMsg().getCt().getContent()));
                                    data.put("msgtype", String.valueOf(sendBarrage.getMsg().getMsgtype()));
                                    data.put("uid", String.valueOf(sendBarrage.getMsg().getUid()));
                                    data.put("uname", String.valueOf(sendBarrage.getMsg().getUname()));
                                    data.put("level", String.valueOf(sendBarrage.getMsg().getLevel()));
                                    data.put("uhead", String.valueOf(sendBarrage.getMsg().getUhead()));
                                    // votestotal is stored as returned, without String.valueOf,
                                    // and the handler passes it as text to LiveDanMuBean.setVotes.
                                    data.put("votestotal", sendBarrage.getMsg().getVotestotal());
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            // The handler calls onLight without reading any field of this map.
                            case light:
                                try {
                                    S2C.light light = S2C.light.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "light");
                                    data.put("action", String.valueOf(light.getMsg().getAction()));
                                    data.put("ct", String.valueOf(light.getMsg().getCt()));
                                    data.put("msgtype", String.valueOf(light.getMsg().getMsgtype()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case changeLive:
                                try {
                                    S2C.changeLive changeLive = S2C.changeLive.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "changeLive");
                                    data.put("action", String.valueOf(changeLive.getMsg().getAction()));
                                    data.put("type_val", String.valueOf(changeLive.getMsg().getTypeVal()));
                                    data.put("msgtype", String.valueOf(changeLive.getMsg().getMsgtype()));
                                    // roomType falls back to getType() when getRoomType() is
                                    // empty. The handler reads it back with getIntValue and passes
                                    // it with the Float form of type_val.
                                    if (!TextUtils.isEmpty(changeLive.getMsg().getRoomType())) {
                                        data.put("roomType", String.valueOf(changeLive.getMsg().getRoomType()));
                                    } else {
                                        data.put("roomType", String.valueOf(changeLive.getMsg().getType()));
                                    }
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            // The handler passes uid, votes and isfirst (read as an int) to
                            // onUpdateVotes.
                            case updateVotes:
                                try {
                                    S2C.updateVotes updateVotes = S2C.updateVotes.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "updateVotes");
                                    data.put("action", String.valueOf(updateVotes.getMsg().getAction()));
                                    data.put("votes", String.valueOf(updateVotes.getMsg().getVotes()));
                                    data.put("msgtype", String.valueOf(updateVotes.getMsg().getMsgtype()));
                                    data.put("uid", String.valueOf(updateVotes.getMsg().getUid()));
                                    data.put("isfirst", String.valueOf(updateVotes.getMsg().getIsfirst()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            // No payload is parsed. The method name alone makes the room handler
                            // call onLiveEnd.
                            case StartEndLive:
                                try {
                                    data.put("_method_", "StartEndLive");
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case KickUser:
                                try {
                                    // ct is filled with the uid. The handler first shows ct as a
                                    // type-12 chat notice and then calls onKick with touid.
                                    S2C.KickUser kickUser = S2C.KickUser.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "KickUser");
                                    data.put("action", String.valueOf(kickUser.getMsg().getAction()));
                                    data.put("msgtype", String.valueOf(kickUser.getMsg().getMsgtype()));
                                    data.put("ct", String.valueOf(kickUser.getMsg().getUid()));
                                    data.put("uid", String.valueOf(kickUser.getMsg().getUid()));
                                    data.put("touid", String.valueOf(kickUser.getMsg().getTouid()));
                                    data.put("showid", String.valueOf(kickUser.getMsg().getShowid()));
                                    data.put("uname", String.valueOf(kickUser.getMsg().getUname()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case stopLive:
                                try {
                                    S2C.stopLive stopLive = S2C.stopLive.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "stopLive");
                                    data.put("action", String.valueOf(stopLive.getMsg().getAction()));
                                    data.put("msgtype", String.valueOf(stopLive.getMsg().getMsgtype()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case disconnect:
                                try {
                                    // ct holds only id, user_nicename, avatar and level. The
                                    // handler parses it into a UserBean for onLeaveRoom.
                                    S2C.disconnect disconnect2 = S2C.disconnect.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "disconnect");
                                    data.put("action", String.valueOf(disconnect2.getMsg().getAction()));
                                    data.put("uid", String.valueOf(disconnect2.getMsg().getUid()));
                                    data.put("uname", String.valueOf(disconnect2.getMsg().getUname()));
                                    data.put("msgtype", String.valueOf(disconnect2.getMsg().getMsgtype()));
                                    //ct
                                    HashMap<String, String> ctData = new HashMap<>();
                                    if (String.valueOf(disconnect2.getMsg().getCt()) != null) {
                                        ctData.put("id", String.valueOf(disconnect2.getMsg().getCt().getId()));
                                    }
                                    ctData.put("user_nicename", String.valueOf(disconnect2.getMsg().getCt().getUserNicename()));
                                    ctData.put("avatar", String.valueOf(disconnect2.getMsg().getCt().getAvatar()));
                                    ctData.put("level", String.valueOf(disconnect2.getMsg().getCt().getLevel()));
                                    data.put("ct", JSON.toJSONString(ctData));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case setAdmin:
                                try {
                                    // The handler shows ct as a notice and passes touid and the
                                    // numeric action to onSetAdmin.
                                    S2C.setAdmin setAdmin = S2C.setAdmin.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "setAdmin");
                                    data.put("action", String.valueOf(setAdmin.getMsg().getAction()));
                                    data.put("msgtype", String.valueOf(setAdmin.getMsg().getMsgtype()));
                                    data.put("ct", String.valueOf(setAdmin.getMsg().getCt()));
                                    data.put("uid", String.valueOf(setAdmin.getMsg().getUid()));
                                    data.put("uname", String.valueOf(setAdmin.getMsg().getUname()));
                                    data.put("touid", String.valueOf(setAdmin.getMsg().getTouid()));
                                    data.put("touname", String.valueOf(setAdmin.getMsg().getTouname()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case ShutUpUser:
                                try {
                                    S2C.ShutUpUser shutUpUser = S2C.ShutUpUser.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "ShutUpUser");
                                    data.put("action", String.valueOf(shutUpUser.getMsg().getAction()));
                                    data.put("msgtype", String.valueOf(shutUpUser.getMsg().getMsgtype()));
                                    data.put("ct", String.valueOf(shutUpUser.getMsg().getUid()));
                                    data.put("uid", String.valueOf(shutUpUser.getMsg().getUid()));
                                    data.put("touid", String.valueOf(shutUpUser.getMsg().getTouid()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case BuyGuard:
                                try {
                                    // The handler copies uid, uname, votestotal, guard_nums and
                                    // guard_type into LiveBuyGuardMsgBean for onBuyGuard.
                                    S2C.BuyGuard buyGuard = S2C.BuyGuard.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "BuyGuard");
                                    data.put("action", String.valueOf(buyGuard.getMsg().getAction()));
                                    data.put("msgtype", String.valueOf(buyGuard.getMsg().getMsgtype()));
                                    data.put("ct", String.valueOf(buyGuard.getMsg().getCt()));
                                    data.put("uid", String.valueOf(buyGuard.getMsg().getUid()));
                                    data.put("uname", String.valueOf(buyGuard.getMsg().getUname()));
                                    data.put("uhead", String.valueOf(buyGuard.getMsg().getUhead()));
                                    data.put("votestotal", String.valueOf(buyGuard.getMsg().getVotestotal()));
                                    data.put("guard_nums", String.valueOf(buyGuard.getMsg().getGuardNums()));
                                    data.put("guard_type", String.valueOf(buyGuard.getMsg().getGuardType()));
                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case SendRed:
                                try {
                                    // The handler builds the chat line as the sender's name, or
                                    // the anchor label when the sender is the room owner, followed
                                    // by ct.
                                    S2C.SendRed sendRed = S2C.SendRed.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "SendRed");
                                    data.put("action", String.valueOf(sendRed.getMsg().getAction()));
                                    data.put("ct", String.valueOf(sendRed.getMsg().getCt()));
                                    data.put("msgtype", String.valueOf(sendRed.getMsg().getMsgtype()));
                                    data.put("touid", String.valueOf(sendRed.getMsg().getTouid()));
                                    data.put("ugood", String.valueOf(sendRed.getMsg().getUgood()));
                                    data.put("uid", String.valueOf(sendRed.getMsg().getUid()));
                                    data.put("name", String.valueOf(sendRed.getMsg().getName()));
                                    data.put("uname", String.valueOf(sendRed.getMsg().getUname()));
                                    data.put("equipment", String.valueOf(sendRed.getMsg().getEquipment()));
                                    data.put("roomnum", String.valueOf(sendRed.getMsg().getRoomnum()));
                                    data.put("level", String.valueOf(sendRed.getMsg().getLevel()));
                                    data.put("evensend", String.valueOf(sendRed.getMsg().getEvensend()));
                                    data.put("uhead", String.valueOf(sendRed.getMsg().getUhead()));
                                    data.put("vip_type", String.valueOf(sendRed.getMsg().getVipType()));
                                    data.put("liangname", String.valueOf(sendRed.getMsg().getLiangname()));
                                    data.put("isAnchor", String.valueOf(sendRed.getMsg().getIsAnchor()));

                                    message.obj = data;
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            // These IDs build no map. obj stays null, and the handler ignores the
                            // posted message.
                            case moneyChange1:
                                break;
                            case changeVote:
                                break;
                            case StartLive:
                                break;
                            case PlayCar:
                                break;
                            case PlayGift:
                                break;
                            case moneyChange2:
                                break;
                            case Setting:
                                break;
                            case ConnectVideo:
                                break;
                            case RefreshUserList:
                                break;
                            case closeRoom:
                                break;
                            case SocketKeep:
                                break;
                            case Refresh:
                                break;
                            case LivePK:
                                break;
                            case LiveConnect:
                                break;
                            case PKFinish:
                                break;
                            case SwitchPKStatus:
                                break;
                            case requestFans:
                                try {
                                    // ct is nested in layers of JSON strings: {code, info:
                                    // "{\"list\":\"[...]\"}", msg}. The handler walks ct, then
                                    // info, then list, and parses the list into LiveUserGiftBean
                                    // entries.
                                    S2C.requestFans requestFans = S2C.requestFans.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "requestFans");
                                    data.put("action", String.valueOf(requestFans.getMsg().getAction()));
                                    S2C.requestFans.Fans ct = requestFans.getMsg().getCt();
                                    HashMap<String, String> ctData = new HashMap<>();
                                    //ct
                                    List<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
                                    for (int i = 0; i < ct.getInfo().getListList().size(); i++) {
                                        S2C.requestFans.UserInfo userInfo = ct.getInfo().getListList().get(i);
                                        HashMap<String, String> ctDataArr = new HashMap<>();
                                        // A null list entry still adds an empty map, so the output
                                        // list has as many entries as the input.
                                        if (userInfo != null) {
                                            ctDataArr.put("id", String.valueOf(userInfo.getId()));
                                            ctDataArr.put("avatar", String.valueOf(userInfo.getAvatar()));
                                            ctDataArr.put("guard_type", String.valueOf(userInfo.getGuardType()));
                                            ctDataArr.put("level", String.valueOf(userInfo.getLevel()));
                                        }
                                        arr.add(ctDataArr);
                                    }
                                    HashMap<String, String> list = new HashMap<>();
                                    list.put("list", JSON.toJSONString(arr));

                                    HashMap<String, String> ctInfoData = new HashMap<>();
                                    ctInfoData.put("code", String.valueOf(ct.getCode()));
                                    ctInfoData.put("info", JSON.toJSONString(list));
                                    ctInfoData.put("msg", String.valueOf(ct.getMsg()));
                                    data.put("ct", JSON.toJSONString(ctInfoData));
                                    data.put("msgtype", String.valueOf(requestFans.getMsg().getMsgtype()));
                                    message.obj = data;

                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            case TranslateContent:
                                try {
                                    // Only ct and content are kept. The handler passes both to
                                    // onTranslateMsg.
                                    S2C.TranslateContent translateContent = S2C.TranslateContent.parseFrom(streamMsg.getMsgData());
                                    data.put("_method_", "TranslateContent");
                                    data.put("ct", String.valueOf(translateContent.getMsg().getCt()));
                                    data.put("content", String.valueOf(translateContent.getMsg().getContent()));
                                    message.obj = data;

                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted even when obj is null. Only the handler's null check filters out
                    // those frames. mSocketHandler is checked again because disConnect sets it to
                    // null.
                    if (mSocketHandler != null) {
                        mSocketHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Registers the current user with a room. liveuid and roomnum both carry mLiveUid, and the
     * stream and server language are added. JSON or emit failures are only printed, so a failed
     * registration shows up as a missing onConnect callback.
     */
    private void conn() {
        if (mSocket != null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("uid", AppConfig.getInstance().getUid());
                jo.put("token", AppConfig.getInstance().getToken());
                jo.put("liveuid", mLiveUid);
                jo.put("roomnum", mLiveUid);
                jo.put("stream", mStream);
                jo.put("lang", AppConfig.currentLanguageServer);//当前语言
                if (isFirstconnect) {

                    // is_enter_room is added only to the first registration after construction.
                    // Reconnects, timeouts and proxy rebuilds later omit it.
                    jo.put("is_enter_room", true);
                    isFirstconnect = false;
                }
                if (mSocket != null) {
                    mSocket.emit("conn", jo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Lobby registration, used whenever mLiveUid is null. It has the same fields as conn(), but
     * liveuid and roomnum are 0 and stream is empty.
     */
    private void conn2() {
        if (mSocket != null) {
            JSONObject jo = new JSONObject();
            try {
                jo.put("uid", AppConfig.getInstance().getUid());
                jo.put("token", AppConfig.getInstance().getToken());
                jo.put("liveuid", 0);
                jo.put("roomnum", 0);
                jo.put("stream", "");
                jo.put("lang", AppConfig.currentLanguageServer);//当前语言
                if (isFirstconnect) {

                    jo.put("is_enter_room", true);
                    isFirstconnect = false;
                }
                if (mSocket != null) {
                    mSocket.emit("conn", jo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 生成 socket.io 连接参数
     */
    private IO.Options proxyOptions(String surrl) throws NoSuchFieldException, IllegalAccessException {

        // Each call returns a new Options object; SocketConnecting calls this twice, once for the
        // Manager and once for the namespace socket. Reflection errors propagate to
        // SocketConnecting's catch, which then builds no new socket.
        IO.Options opts = new IO.Options();
        opts.forceNew = true;
        // surrl is the socket.io endpoint path (made absolute), not the namespace, which is passed separately to
        // manager.socket. It is also matched against the loopback prefix and proxy domain below.
        opts.path = surrl.startsWith("/") ? surrl : "/" + surrl;
        // Library-level reconnection with a 1000 ms delay. It is separate from the one-shot proxy
        // retry driven by runabelDleay.
        opts.reconnection = true;
        opts.reconnectionDelay = 1000L;
        // All three branches set 4000 ms, so loopback, proxy-domain and other paths share one
        // timeout.
        if (surrl.contains("127.0.0")) {
            opts.timeout = 4000L;
        } else if (surrl.contains(ListDomainSort.getSortUtil().proxyDomainStr())) {
            opts.timeout = 4000L;
        } else {
            opts.timeout = 4000L;
        }
        opts.upgrade = true;
        opts.rememberUpgrade = true;
        // transports is set through reflection on the engine.io Socket.Options class, which
        // declares the field. Websocket is listed before polling, and upgrade and rememberUpgrade
        // stay on.
        Class c = io.socket.engineio.client.Socket.Options.class;
        Field field = c.getDeclaredField("transports");
        field.set(opts, new String[]{"websocket", "polling"});


        // When the websocket-proxy flag is set, both the WebSocket and the HTTP polling requests
        // use the client returned by HttpClient.clientForSocksProxy().
        if (ListDomainSort.getSortUtil().getIsWebSocketOpenProxy()) {
            opts.webSocketFactory = HttpClient.clientForSocksProxy();
            opts.callFactory = HttpClient.clientForSocksProxy();
        }

        return opts;
    }

    // 连接出错后延迟一秒检查代理并重连
    private void reconnectAgainWithProxy() {
        // Only one delayed retry may be pending at a time; connect errors that arrive while one is
        // queued are ignored. The flag is cleared when the retry runs without a proxy check, or in
        // the proxy-check callback.
        if (isConnectingAgian) {
            return;
        }
        isConnectingAgian = true;
        // A new main-looper Handler is stored on each call so disConnect can remove the pending
        // runnable. The retry itself runs on the main thread 1000 ms later.
        delayHandle = new Handler(Looper.getMainLooper());
        delayHandle.postDelayed(runabelDleay, 1000);
    }

    /**
     * It stays true for the whole proxy check, so errors that arrive during the check do not queue
     * more retries.
     */
    boolean isConnectingAgian = false;
    /**
     * Runs on the main looper after the one-second delay. It does nothing unless times is still
     * positive and the client has not been disconnected. In that case it asks ListDomainSort to
     * check the proxy. The callback discards the old socket, rebuilds with the stored URL and
     * listener, and connects.
     */
    private Runnable runabelDleay = new Runnable() {
        @Override
        public void run() {
            isConnectingAgian = false;
            if (times > 0) {
                if (serverURL == null || (listerSockets == null && listerSocketLotterys == null)) {
                    delayHandle = null;
                    return;
                }
                //超过一秒
                long oldTimes = new Date(System.currentTimeMillis()).getTime() / 1000;
                // Example: SocketConnecting at second 1000 sets times to 1000. The retry runs near
                // second 1001, so 1001 - 1000 = 1 passes. If the clock second has not yet changed,
                // the difference is 0, nothing happens, and the guard is already cleared.
                if (oldTimes - times >= 1) {
                    boolean mustCheckProxy = true;//当前地址是127.0.0时不强制检查代理
                    if (currentUrlChatServerl != null && currentUrlChatServerl.contains("127.0.0")) {
                        mustCheckProxy = false;
                    }
                    isConnectingAgian = true;
                    ListDomainSort.getSortUtil().checkProxyInfoByWebSocket(mustCheckProxy, new CommonCallback<String>() {
                        @Override
                        public void callback(String result) {
                            if (mSocket != null) {
                                // off() before close() removes this client's listeners, so the old
                                // socket's disconnect is not forwarded to the handler.
                                mSocket.off();
                                mSocket.close();
                                mSocket = null;
                            }
                            if (serverURL == null || (listerSockets == null && listerSocketLotterys == null)) {

                            } else {

                                // SocketConnecting creates a new SocketHandler without the room
                                // uid, so the uid is copied back here for the gift-PK and
                                // red-packet checks. The lobby handler does not use it.
                                if (listerSockets != null) {
                                    SocketConnecting(serverURL, listerSockets);
                                    if (mSocketHandler != null) {
                                        mSocketHandler.setLiveUid(mLiveUid);
                                    }
                                } else {
                                    SocketConnecting(serverURL, listerSocketLotterys);
                                }
                            }
                            // connect() without arguments keeps mLiveUid, so the connect listener
                            // again chooses conn() or conn2() as before. If disConnect ran in the
                            // meantime, mSocket is null and this call does nothing.
                            connect();
                            isConnectingAgian = false;
                        }
                    });
                }
            }
            // Cleared on every path out of the runnable; disConnect only cancels a retry while
            // this field is non-null.
            delayHandle = null;
        }
    };

    /**
     * Builds the lobby socket without connecting it. When either proxy flag is on, the URL is
     * replaced by the proxy socket domain. Otherwise, when the shield logic is enabled and a
     * previous non-loopback URL exists, YunCeng.getProxyTcpByDomain may supply a host and port
     * that replace it.
     */
    public void SocketConnecting(String strUrlWs, SocketLotteryMessageListener listerSocket) {

        // Start time for the retry's one-second check. A successful connect clears it.
        times = new Date(System.currentTimeMillis()).getTime() / 1000;


        if (ListDomainSort.getSortUtil().getIsWebSocketOpenProxy() || ListDomainSort.getSortUtil().getIsOpenProxy()) {
            // Setting the websocket-proxy flag makes proxyOptions route this socket and later ones
            // through the proxy client, even when only the general proxy flag was set.
            ListDomainSort.getSortUtil().setIsWebSocketOpenProxy(true);
            strUrlWs = ListDomainSort.getSortUtil().proxySocketDomainStr();
        } else {
            //用户使用 yunceng  SDK 给 http 直播接口加一个代理
            if (!ListDomainSort.getSortUtil().closeShildLogic && currentUrlChatServerl != null && !currentUrlChatServerl.contains("127.0.0")) {
                StringBuffer nhost = new StringBuffer();
                StringBuffer nport = new StringBuffer();
                int ret = YunCeng.getProxyTcpByDomain(LauncherActivity.deviceID, ListDomainSort.SHILDAppGroupValueString, "chat-api", "80", nhost, nport);
                if (ret == 0) {
                    String finaUrl = nhost.toString() + ":" + nport.toString();
                    strUrlWs = "http://" + finaUrl;
                }
            }
        }

        // Recorded after substitution, so the next call and the retry see the URL actually used.
        currentUrlChatServerl = strUrlWs;
        L.e(TAG, "--SocketConnecting-->" + strUrlWs);
        // An empty URL leaves mSocket and mSocketHandler as they were.
        if (!TextUtils.isEmpty(strUrlWs)) {
            try {
                // The lobby always uses the socket.io path "/lobby" on the "/pb" namespace.
                // URISyntaxException and reflection errors land in the catch and leave the earlier
                // socket fields in place.
                Manager manager = new Manager(new URI(strUrlWs), proxyOptions("lobby"));
                mSocket = manager.socket("/pb", proxyOptions("lobby"));

                mSocket.on(Socket.EVENT_CONNECT, mConnectListener);
                mSocket.on(Socket.EVENT_DISCONNECT, mDisConnectListener);
                mSocket.on(Socket.EVENT_CONNECT_ERROR, mErrorListener);
                mSocket.on("connect_timeout", mTimeOutListener);
                mSocket.on("reconnect", mReConnectListener);
                mSocket.on("conn", onConn);
                mSocket.on("broadcastingListen", onBroadcast);
                // Handler() binds to the Looper of the thread running this method. A new handler
                // also starts with no room uid and a fresh isFirst flag.
                mSocketHandler = new SocketHandler(null, listerSocket);
            } catch (Exception e) {
                L.e(TAG, "socket url Error--->" + e.getMessage());
            }
        }
    }

    /**
     * Room variant of the lobby overload, with the same URL choice. It differs in deriving the
     * socket.io path from serverURL and in giving the handler only the room listener.
     */
    public void SocketConnecting(String strUrlWs, SocketMessageListener listerSocket) {

        times = new Date(System.currentTimeMillis()).getTime() / 1000;
        // The non-short-circuit | evaluates both flags, but the result is the same as with ||.
        if (ListDomainSort.getSortUtil().getIsWebSocketOpenProxy() | ListDomainSort.getSortUtil().getIsOpenProxy()) {
            ListDomainSort.getSortUtil().setIsWebSocketOpenProxy(true);
            strUrlWs = ListDomainSort.getSortUtil().proxySocketDomainStr();
        } else {
            //用户使用 yunceng  SDK 给 http 直播接口加一个代理
            if (!ListDomainSort.getSortUtil().closeShildLogic && currentUrlChatServerl != null && !currentUrlChatServerl.contains("127.0.0")) {
                StringBuffer nhost = new StringBuffer();
                StringBuffer nport = new StringBuffer();
                int ret = YunCeng.getProxyTcpByDomain(LauncherActivity.deviceID, ListDomainSort.SHILDAppGroupValueString, "chat-api", "80", nhost, nport);
                if (ret == 0) {
                    String finaUrl = nhost.toString() + ":" + nport.toString();
                    strUrlWs = "http://" + finaUrl;
                }
            }
        }

        currentUrlChatServerl = strUrlWs;
        // 取服务地址中主机之后的部分作为 socket.io 的 path
        String path = null;
        try {
            String[] tempS = serverURL.replace("://", "").replace(":/", "").split("/");
            for (int i = 0; i < tempS.length; i++) {
                if (i + 1 < tempS.length) {
                    path = (path == null ? "" : path) + tempS[i + 1] + "/";
                }
            }
            // The trailing slash is cut, so "a/b/" becomes "a/b". With nothing after the host, or
            // with serverURL null, path stays null, proxyOptions throws, and the catch below logs
            // the error without building a socket.
            if (path != null) {
                path = path.substring(0, path.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "--SocketConnecting-->" + strUrlWs);
        if (!TextUtils.isEmpty(strUrlWs)) {
            try {

                Manager manager = new Manager(new URI(strUrlWs), proxyOptions(path));
                mSocket = manager.socket("/pb", proxyOptions(path));

                mSocket.on(Socket.EVENT_CONNECT, mConnectListener);
                mSocket.on(Socket.EVENT_DISCONNECT, mDisConnectListener);
                mSocket.on(Socket.EVENT_CONNECT_ERROR, mErrorListener);
                mSocket.on("connect_timeout", mTimeOutListener);
                mSocket.on("reconnect", mReConnectListener);
                mSocket.on("conn", onConn);
                mSocket.on("broadcastingListen", onBroadcast);
                // The lottery listener is null here, so processLotteryBroadcast is never reached
                // from a socket built by this overload.
                mSocketHandler = new SocketHandler(listerSocket, null);
            } catch (Exception e) {
                L.e(TAG, "socket url Error--->" + e.getMessage());
            }
        }
    }

    /**
     * Opens the socket built by SocketConnecting without touching mLiveUid. The connect listener
     * then registers with conn() or conn2(), depending on whether a room uid was set earlier.
     */
    public void connect() {
        if (mSocket != null) {
            mSocket.connect();
        }
    }

    /**
     * mLiveUid is stored before connecting because the connect listener reads it to choose conn().
     * The handler's copy is used for the PK-total and red-packet sender checks.
     */
    public void connect(String liveUid, String stream) {
        mLiveUid = liveUid;
        mStream = stream;
        if (mSocket != null) {
            mSocket.connect();
        }
        if (mSocketHandler != null) {
            mSocketHandler.setLiveUid(liveUid);
        }
    }

    /**
     * Tears everything down. It closes the socket and releases the handler's listeners, so
     * messages already queued are dropped at the top of handleMessage. It also cancels a pending
     * retry and clears the URL and listeners, so a proxy check already in flight does not rebuild.
     * A new socket requires another SocketConnecting call.
     */
    public void disConnect() {
        try {
            if (mSocket != null) {
                mSocket.close();
                mSocket.off();
            }
            mSocket = null;
            if (mSocketHandler != null) {
                mSocketHandler.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (delayHandle != null) {
            delayHandle.removeCallbacks(runabelDleay);
            delayHandle = null;
            // runabelDleay is set to null only when a retry was pending at the time of the call.
            runabelDleay = null;
        }
        mSocketHandler = null;
        mLiveUid = null;
        mStream = null;
        serverURL = null;
        listerSockets = null;
        listerSocketLotterys = null;
    }

    public boolean getIsCloseAdv() {
        return isCloseAdv;
    }

    /**
     * Emits a "broadcast" event with whatever bean.create() returns. Without a socket the message
     * is silently dropped, and exceptions from create() are only printed.
     */
    public void send(SocketSendBean bean) {
        try {
            if (mSocket != null) {
                mSocket.emit("broadcast", bean.create());//创建消息
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast text follows the new value; apart from that, the flag is only stored.
     */
    public void setCloseAdv(boolean isCloseAdv) {
        if (isCloseAdv) {
            ToastUtils.show(WordUtil.getString(R.string.live_close_adv));
        } else {
            ToastUtils.show(WordUtil.getString(R.string.live_open_adv));
        }
        this.isCloseAdv = isCloseAdv;
    }

    /**
     * Runs on the Looper of the thread that constructed it and turns messages from the socket
     * callbacks into listener calls. Each instance built by SocketConnecting holds only one
     * listener, so either processBroadcast (room) or processLotteryBroadcast (lobby) handles
     * what=1.
     */
    private static class SocketHandler extends Handler {
        /**
         * Static, so the 5000 ms window in isFastClick is shared by every handler instance.
         */
        private static long lastClickTime;
        private static final int FAST_CLICK_DELAY_TIME = 5000;  // 快速点击间隔
        private SocketMessageListener mListener;
        private SocketLotteryMessageListener mLotteryListener;
        /**
         * Room uid used to match a PK gift's roomnum and a red packet's sender. It is null in the
         * lobby and after a rebuild until setLiveUid is called.
         */
        private String mLiveUid;
        private int index = 0;
        /**
         * False until the first SystemNot, which is always shown as type 1. Only creating a new
         * handler resets it.
         */
        private boolean isFirst = false;

        public SocketHandler(SocketMessageListener listener, SocketLotteryMessageListener listener2) {
            mListener = new WeakReference<>(listener).get();
            mLotteryListener = new WeakReference<>(listener2).get();
        }

        public void setLiveUid(String liveUid) {
            mLiveUid = liveUid;
        }

        @Override
        public void handleMessage(Message msg) {
            // After release() both listeners are null, so messages still queued from the socket
            // threads are discarded here.
            if (mListener == null && mLotteryListener == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    if (mListener != null) {
                        // obj is the Boolean posted by onConn, true only for the code "ok".
                        mListener.onConnect((Boolean) msg.obj);
                    }

                    if (mLotteryListener != null) {
                        mLotteryListener.onConnect((Boolean) msg.obj);
                    }

                    break;
                case 1:
                    if (mListener != null && msg.obj != null) {

                        processBroadcast(msg.obj);

                    }
                    // The lobby path skips the "stopplay" string, which only the room listener
                    // handles.
                    if (mLotteryListener != null && msg.obj != null && !(msg.obj instanceof String)) {

                        processLotteryBroadcast(msg.obj);
                    }

                    break;
                case 2:
                    if (mListener != null) {
                        mListener.onDisConnect();
                    }

                    if (mLotteryListener != null) {
                        mLotteryListener.onDisConnect();
                    }

                    break;
                default:
                    Log.e("eeee", msg.what + "");
                    break;
            }
        }

        /**
         * 解析彩票大厅的消息
         */
        private void processLotteryBroadcast(Object object) {
            // Converts the posted HashMap to JSON text and parses it into a fastjson JSONObject
            // with the same string values, then dispatches on _method_. Methods without a branch
            // only reach the default log.
            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(JSON.toJSONString((HashMap<String, String>) object));
            if (data != null && data.getString("_method_") != null) {
                switch (data.getString("_method_")) {

                    case "LotterySync":
                        if (mLotteryListener != null) {
                            mLotteryListener.onLotterySync(data);
                        }
                        break;
                    case "LotteryOpenAward":
                        mLotteryListener.onLotteryOpenAward(data);
                        break;

                    case "LotteryAward":
                        Log.e("SOCKET_SHOW_AWARD", "barrage_arrssss");
                        // award_money and the coin name are the two format arguments of the
                        // congratulation resource. The text is put back into data as ct, but only
                        // the amount is passed to the listener.
                        String money = data.getString("award_money");
                        String ct = WordUtil.getString(R.string.congratuation_Barray, money, AppConfig.getInstance().getCoinName());
                        data.put("ct", ct);
                        if (mLotteryListener != null) {
                            mLotteryListener.onLotteryAward(money);
                        }
                        break;

                    case "moneyChange":
                        if (mLotteryListener != null) {
                            mLotteryListener.onLotteryMoneyChange(data);
                        }
                        break;
                    case "LotteryBet":
                        //彩票下注
                        mLotteryListener.onLotteryMsgNew(data);
                        break;
                    case "LotteryBarrage":
                        // barrage_arr is parsed twice: first the outer array here, then each
                        // element below, which must be a JSON string. The element
                        // {"ct":"x","lt":"3","lid":"7","st":"1"} leads to onShowBarrage(1, "3", 7,
                        // "x").
                        com.alibaba.fastjson.JSONArray barrage_arr = com.alibaba.fastjson.JSONArray.parseArray(data.getString("barrage_arr"));
                        String str = String.valueOf(barrage_arr);
                        Log.e("barrage_arr", "2 = " + str);
                        Iterator<Object> iterator = barrage_arr.iterator();//使用获取一个迭代器的方法，对List进行遍历
                        while (iterator.hasNext()) {
                            if (mLotteryListener != null) {
                                com.alibaba.fastjson.JSONObject datas = com.alibaba.fastjson.JSONObject.parseObject((String) iterator.next());//强制转换为String类型
                                int st = Integer.parseInt(datas.get("st").toString());
                                String lt = datas.get("lt").toString();
                                int lid = Integer.parseInt(datas.get("lid").toString());
                                String ct2 = datas.get("ct").toString();
                                // The try wraps only the listener call, so an exception thrown by
                                // onShowBarrage does not stop the remaining items.
                                try {
                                    if (mLotteryListener != null) {
                                        mLotteryListener.onShowBarrage(st, lt, lid, ct2);
                                    }

                                } catch (Exception e) {

                                }
                            }
                        }
                        break;
                    default:
                        Log.e("eeee", data.getString("_method_"));
                        break;

                }


            }
        }

        /**
         * 解析直播间的消息
         */
        private void processBroadcast(Object object) {
            // The "stopplay" string from onBroadcast goes to onSuperCloseLive before any JSON
            // work. Everything else is the map built there, converted to a JSONObject and
            // dispatched by _method_.
            if ("stopplay".equals(object)) {
                if (mListener != null) {
                    mListener.onSuperCloseLive();
                }
                return;
            }

            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSONObject.parseObject(JSON.toJSONString((HashMap<String, String>) object));


            if (data == null || data.getString("_method_") == null) {
                return;
            }
            switch (data.getString("_method_")) {
                case "SendMsg":
                    // msgtype splits SendMsg into chat (2), entering the room (0) and system
                    // actions (1). Other values are ignored.
                    String msgType = data.getString("msgtype");
                    if ("2".equals(msgType)) {
                        // retcode 409002 shows the shut-up toast instead of a chat line, and
                        // nothing reaches the listener.
                        if ("409002".equals(data.getString("retcode"))) {
                            ToastUtils.show(WordUtil.getString(R.string.live_you_are_shut));
                            return;
                        }
                        // onBroadcast stored ct as a JSON string, so it is parsed again here.
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(data.getString("ct"));
                        LiveChatBean bean = new LiveChatBean();
                        bean.setId(obj.getString("id"));
                        bean.setUserNiceName(obj.getString("user_nicename"));
                        bean.setLevel(obj.getIntValue("level"));
                        bean.setAnchor(obj.getBoolean("isAnchor"));
                        // usertype 40 marks a room manager. A positive heart switches the chat
                        // line to type 4.
                        bean.setManager(obj.getIntValue("usertype") == 40);
                        bean.setContent(data.getString("content"));
                        int heart = obj.getIntValue("heart");
                        bean.setHeart(heart);
                        if (heart > 0) {
                            bean.setType(4);
                        }
                        String liangName = obj.getString("liangname");
                        int vipType = obj.getIntValue("vip_type");
                        bean.setLiangName(liangName);
                        bean.setVipType(vipType);
                        bean.setKing_icon(obj.getString("king_icon"));
                        bean.setGuardType(obj.getIntValue("guard_type"));
                        bean.setLang(data.getString("lang"));

                        if (mListener != null) {
                            mListener.onChat(bean);
                        }
                    } else if ("0".equals(msgType)) {     // 进入房间消息
                        com.alibaba.fastjson.JSONObject ctJsonObj = JSON.parseObject(data.getString("ct"));
                        // The entering user's profile is mapped onto LiveUserGiftBean by field
                        // name. The vip, car and liang objects are then built from the flat ct
                        // fields and attached to that bean.
                        LiveUserGiftBean bean = JSON.toJavaObject(ctJsonObj, LiveUserGiftBean.class);
                        UserBean.Vip vip = new UserBean.Vip();
                        int VipType = ctJsonObj.getIntValue("vip_type");
                        vip.setType(VipType);
                        UserBean.Car car = new UserBean.Car();
                        car.setId(ctJsonObj.getIntValue("car_id"));
                        car.setSwf(ctJsonObj.getString("car_swf"));
                        car.setSwftime(ctJsonObj.getFloatValue("car_swftime"));
                        car.setWords(ctJsonObj.getString("car_words"));

                        UserBean.Liang liang = new UserBean.Liang();
                        String liangName = ctJsonObj.getString("liangname");
                        liang.setName(liangName);

                        LiveChatBean liveChatBean = new LiveChatBean();
                        // Type 3 is the enter-room chat line. Its text is the fixed
                        // live_enter_room resource, not anything from the server.
                        liveChatBean.setType(3);
                        if (bean != null) {
                            liveChatBean.setId(bean.getId());
                            liveChatBean.setUserNiceName(bean.getUserNiceName());
                            liveChatBean.setLevel(bean.getLevel());
                            bean.setLiang(liang);
                            bean.setCar(car);
                            bean.setVip(vip);
                        }

                        liveChatBean.setKing_icon(ctJsonObj.getString("king_icon"));
                        liveChatBean.setVipType(VipType);
                        liveChatBean.setLiangName(liangName);
                        liveChatBean.setManager(ctJsonObj.getIntValue("usertype") == 40);
                        liveChatBean.setContent(WordUtil.getString(R.string.live_enter_room));
                        liveChatBean.setGuardType(ctJsonObj.getIntValue("guard_type"));
                        // 用户为自己时 保持头像数据统一
                        if (bean != null && AppConfig.getInstance().getUserBean() != null && bean.getId().equals(AppConfig.getInstance().getUserBean().getId())) {
                            bean.setAvatar(AppConfig.getInstance().getUserBean().getAvatar());
                            bean.setAvatarThumb(AppConfig.getInstance().getUserBean().getAvatarThumb());
                        } else if (bean != null) {
                            bean.setAvatar(ctJsonObj.getString("avatar"));
                            bean.setAvatarThumb(ctJsonObj.getString("avatar_thumb"));
                        }

                        // Users with no vip, no guard and no king icon are announced immediately.
                        // Others wait until their avatar bitmap loads, and a failed load means no
                        // enter-room callback at all.
                        if (bean.getVipType() == 0 && liveChatBean.getGuardType() == 0 && TextUtils.isEmpty(liveChatBean.getKing_icon())) {
                            if (mListener != null) {
                                mListener.onEnterRoom(new LiveEnterRoomBean(bean, liveChatBean));
                            }
                        } else {
                            ImgLoader.displayBitmap(bean.getAvatar(), new ImgLoader.BitmapCallback() {
                                @Override
                                public void callback(Bitmap bitmap) {
                                    if (mListener != null) {
                                        mListener.onEnterRoom(new LiveEnterRoomBean(bean, liveChatBean));
                                    }
                                }

                                @Override
                                public void displayFail(String errorStr) {
                                }
                            });
                        }
                    } else if ("1".equals(msgType)) {     // 系统消息
                        int action = data.getIntValue("action");
                        // Only action 18 is acted on; it ends the live.
                        if (action == 18) {
                            if (mListener != null) {
                                mListener.onLiveEnd();
                            }
                        }
                    }
                    break;
                case "SystemNot":
                    // Each notice is also stored through SystemMessageActivity.addMessage. The
                    // condition reads (non-null and longer than 50 characters) or first notice. A
                    // 10-character first notice gets type 1, a second 10-character one type 12,
                    // and a 60-character one type 1 again.
                    String ct = data.getString("ct");
                    SystemMessageActivity.addMessage(ct);
                    LiveChatBean b = new LiveChatBean();
                    b.setContent(ct);
                    if (ct != null && ct.length() > 50 || !isFirst) {
                        b.setType(1);
                        isFirst = true;
                    } else {
                        b.setType(12);
                    }
                    if (mListener != null) {
                        mListener.onChat(b);
                    }
                    break;
                case "SendGift":

                    // ct holds the gift fields. The sender's name and avatar come from the
                    // top-level uname and uhead.
                    LiveReceiveGiftBean receiveGiftBean = JSON.parseObject(data.getString("ct"), LiveReceiveGiftBean.class);
                    receiveGiftBean.setAvatar(data.getString("uhead"));
                    receiveGiftBean.setUserNiceName(data.getString("uname"));
                    LiveChatBean giftChatBean = new LiveChatBean();
                    giftChatBean.setUserNiceName(receiveGiftBean.getUserNiceName());
                    giftChatBean.setLevel(receiveGiftBean.getLevel());
                    giftChatBean.setId(data.getString("uid"));
                    // For the current user's own gift, a level mismatch is settled toward the
                    // higher value. Gift level 5 against a stored 3 updates the stored user to 5;
                    // gift level 2 against a stored 3 shows 3 in chat.
                    if (AppConfig.getInstance().getUserBean() != null && giftChatBean.getId().equals(AppConfig.getInstance().getUserBean().getId()) && giftChatBean.getLevel() != AppConfig.getInstance().getUserBean().getLevel()) {
                        if (giftChatBean.getLevel() > AppConfig.getInstance().getUserBean().getLevel()) {
                            AppConfig.getInstance().getUserBean().setLevel(giftChatBean.getLevel());
                        } else {
                            giftChatBean.setLevel(AppConfig.getInstance().getUserBean().getLevel());
                        }
                    }
                    String liangd = data.getString("liangname");
                    int vipTyped = data.getIntValue("vip_type");
                    giftChatBean.setLiangName(liangd);
                    giftChatBean.setVipType(vipTyped);
                    giftChatBean.setType(2);
                    // The content is the first resource piece, the count, the second piece and the
                    // gift name, for example part1 + "3" + part2 + gift name.
                    String content = WordUtil.getString(R.string.live_send_gift_1) + receiveGiftBean.getGiftCount() + WordUtil.getString(R.string.live_send_gift_2) + receiveGiftBean.getGiftName();
                    giftChatBean.setContent(content);
                    receiveGiftBean.setLiveChatBean(giftChatBean);
                    //礼物pk
                    if (data.getIntValue("ifpk") == 1) {
                        if (!TextUtils.isEmpty(mLiveUid)) {
                            if (mLiveUid.equals(data.getString("roomnum"))) {
                                if (mListener != null) {
                                    mListener.onSendGift(receiveGiftBean);
                                }
                                mListener.onSendGiftPk(data.getLongValue("pktotal1"), data.getLongValue("pktotal2"));

                            } else {
                                if (mListener != null) {
                                    mListener.onSendGiftPk(data.getLongValue("pktotal2"), data.getLongValue("pktotal1"));
                                }
                            }
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onSendGift(receiveGiftBean);
                        }
                    }

                    break;
                case "ConnectVideo": // 主播与观众连麦
                    // The action-coded payload goes to the audience link-mic helper. The two cases
                    // after this one use the anchor link and PK helpers below.
                    processLinkMic(data);
                    break;
                case "LiveConnect": // 主播与主播连麦
                    processLinkMicAnchor(data);
                    break;
                case "LivePK": //主播PK
                    processAnchorLinkMicPk(data);
                    break;
                case "disconnect":
                    // ct holds the leaving user's id, nickname, avatar and level, which are mapped
                    // onto UserBean by field name.
                    UserBean bean = JSON.parseObject(data.getString("ct"), UserBean.class);
                    if (mListener != null) {
                        mListener.onLeaveRoom(bean);
                    }
                    break;
                case "SendBarrage":
                    LiveDanMuBean liveDanMuBean = new LiveDanMuBean();
                    liveDanMuBean.setUid(data.getString("uid"));
                    // level is parsed with Integer.parseInt, while the other fields are passed
                    // through as text.
                    liveDanMuBean.setLevel(Integer.parseInt(data.getString("level")));
                    liveDanMuBean.setContent(data.getString("content"));
                    liveDanMuBean.setAvatar(data.getString("uhead"));
                    liveDanMuBean.setUserNiceName(data.getString("uname"));
                    liveDanMuBean.setVotes(data.getString("votestotal"));
                    if (mListener != null) {
                        mListener.onSendDanMu(liveDanMuBean);
                    }
                    break;
                case "requestFans":
                    // ct, info and list are nested JSON read one level at a time. list becomes the
                    // LiveUserGiftBean entries passed to addFakeFans.
                    List<LiveUserGiftBean> beans = JSON.parseArray(data.getJSONObject("ct").getJSONObject("info").getString("list"), LiveUserGiftBean.class);
                    if (mListener != null) {
                        mListener.addFakeFans(beans);
                    }
                    break;
                case "updateVotes":
                    if (mListener != null) {
                        mListener.onUpdateVotes(data.getString("uid"), data.getString("votes"), data.getIntValue("isfirst"));
                    }
                    break;
                case "light":
                    if (mListener != null) {
                        mListener.onLight();
                    }
                    break;
                case "changeLive":
                    if (mListener != null) {
                        // type_val is parsed as a Float, and roomType, which onBroadcast fills
                        // from roomType or type, is read as an int.
                        mListener.onChangeTimeCharge(Float.valueOf(data.getString("type_val")), data.getIntValue("roomType"));
                    }

                    break;
                case "StartEndLive":
                    if (mListener != null) {
                        mListener.onLiveEnd();
                    }
                    break;
                case "KickUser":
                    // Kick, shut-up and set-admin all first show ct as a type-12 notice in chat,
                    // then notify the listener with the target uid.
                    insertShowChatMessage(data.getString("ct"));
                    if (mListener != null) {
                        mListener.onKick(data.getString("touid"));
                    }
                    break;
                case "ShutUpUser":
                    String shutUpstr = data.getString("ct");
                    insertShowChatMessage(shutUpstr);
                    if (mListener != null) {
                        mListener.onShutUp(data.getString("touid"), shutUpstr);
                    }
                    break;
                case "setAdmin":
                    insertShowChatMessage(data.getString("ct"));
                    if (mListener != null) {
                        mListener.onSetAdmin(data.getString("touid"), data.getIntValue("action"));
                    }
                    break;

                case "BuyGuard":
                    LiveBuyGuardMsgBean guardMsgBean = new LiveBuyGuardMsgBean();
                    guardMsgBean.setUid(data.getString("uid"));
                    guardMsgBean.setUserName(data.getString("uname"));
                    guardMsgBean.setVotes(data.getString("votestotal"));
                    try {
                        // guard_nums and guard_type are read inside a try that catches only
                        // NumberFormatException, so a bad value leaves the bean's defaults.
                        guardMsgBean.setGuardNum(data.getIntValue("guard_nums"));
                        guardMsgBean.setGuardType(data.getIntValue("guard_type"));
                    } catch (NumberFormatException e) {
                    }
                    if (mListener != null) {
                        mListener.onBuyGuard(guardMsgBean);
                    }
                    break;
                case "SendRed":
                    String redUid = data.getString("uid");
                    // A red packet without a sender uid is dropped before any bean is built.
                    if (TextUtils.isEmpty(redUid)) {
                        return;
                    }
                    LiveChatBean redBean = new LiveChatBean();
                    redBean.setType(5);
                    redBean.setId(redUid);
                    String userNmae = data.getString("uname");
                    // When the sender is the room owner, the anchor label replaces the name. The
                    // chat text is that name directly followed by ct.
                    if (redUid.equals(mLiveUid)) {
                        userNmae = WordUtil.getString(R.string.live_anchor);
                    }
                    String redC = userNmae + data.getString("ct");
                    redBean.setContent(redC);
                    if (mListener != null) {
                        mListener.onRedPack(redBean);
                    }
                    break;
                case "moneyChange":
                    if (mListener != null) {
                        mListener.onLotteryMoneyChange(data);
                    }
                    break;
                case "LotterySync":
                    if (mListener != null) {
                        mListener.onLotterySync(data);
                    }
                    break;
                case "LotteryOpenAward":
                    //开奖的内容
                    if (mListener != null) {
                        mListener.onLotteryOpenAward(data);
                    }
                    // mLotteryListener is null for handlers built by the room overload, so for
                    // those sockets only mListener receives this.
                    if (mLotteryListener != null) {
                        mLotteryListener.onLotteryOpenAward(data);
                    }
                    break;
                case "kyGame":
                    //棋牌
                    if (mListener != null) {
                        mListener.onKyGameMsg(data);
                    }
                    break;
                case "platGame":
                    //棋牌
                    if (mListener != null) {
                        mListener.onplatGameMsg(data);
                    }
                    break;
                case "LotteryProfit":
                    if (mListener != null) {
                        mListener.onLotteryProfit(data);
                    }
                    break;
                case "LotteryBet":
                    if (mListener != null) {
                        mListener.onLotteryBet(data);
                    }
                    break;
                case "LotteryDividend":
                    if (mListener != null) {
                        mListener.onLotteryDividend(data);
                    }
                    break;
                case "LotteryAward":
                    Log.e("SOCKET_SHOW_AWARD", "barrage_arrssss");
                    String awardMoney = data.getString("award_money");
                    // Same text as the lobby path: the award amount and coin name fill the
                    // congratulation resource and replace ct. The listeners get only the amount.
                    data.put("ct", WordUtil.getString(R.string.congratuation_Barray, awardMoney, AppConfig.getInstance().getCoinName()));
                    if (mListener != null) {
                        mListener.onLotteryAward(awardMoney);
                    }
                    if (mLotteryListener != null) {
                        mLotteryListener.onLotteryAward(awardMoney);
                    }
                    break;
                case "LotteryBarrage":
                    // Same two-level parsing as the lobby path: an outer JSON array whose elements
                    // are JSON strings. st and lid are read as ints, and lt and ct as text.
                    com.alibaba.fastjson.JSONArray barrageArr = com.alibaba.fastjson.JSONArray.parseArray(data.getString("barrage_arr"));
                    Log.e("barrage_arr", "2 = " + barrageArr);
                    Iterator<Object> barrageIterator = barrageArr.iterator();
                    while (barrageIterator.hasNext()) {
                        if (mListener != null) {
                            com.alibaba.fastjson.JSONObject barrageItem = com.alibaba.fastjson.JSONObject.parseObject((String) barrageIterator.next());
                            int st = Integer.parseInt(barrageItem.get("st").toString());
                            String lt = barrageItem.get("lt").toString();
                            int lid = Integer.parseInt(barrageItem.get("lid").toString());
                            String barrageCt = barrageItem.get("ct").toString();
                            try {
                                if (mListener != null) {
                                    mListener.onShowBarrage(st, lt, lid, barrageCt);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                case "SendContactInfo":
                    String contactInfo = data.getString("ct");
                    if (mListener != null) {
                        mListener.onContactInfo(contactInfo);
                    }
                    break;
                case "TranslateContent":
                    String ctFanyi = data.getString("ct");
                    String contentFanyi = data.getString("content");
                    if (mListener != null) {
                        mListener.onTranslateMsg(ctFanyi, contentFanyi);
                    }
                    break;
                default:
                    break;

            }
        }

        // 在聊天区插入一条提示消息
        private void insertShowChatMessage(String content) {
            LiveChatBean addBean = new LiveChatBean();
            addBean.setContent(content);
            // Type 12 is the same chat type used for repeated short system notices.
            addBean.setType(12);
            mListener.onChat(addBean);
        }

        /**
         * 处理主播与主播连麦
         */
        private void processLinkMicAnchor(com.alibaba.fastjson.JSONObject data) {
            // Dispatches anchor-to-anchor link requests by action. Only action 1 builds a UserBean
            // (from uid, uname, uhead, sex, level and level_anchor) for the apply callback.
            // Actions without a case, such as 2 or 6, are ignored.
            switch (data.getIntValue("action")) {
                case 1:
                    UserBean bean = new UserBean();
                    bean.setId(data.getString("uid"));
                    bean.setUserNiceName(data.getString("uname"));
                    bean.setAvatar(data.getString("uhead"));
                    bean.setSex(data.getIntValue("sex"));
                    bean.setLevel(data.getIntValue("level"));
                    bean.setLevelAnchor(data.getIntValue("level_anchor"));
                    mListener.onLinkMicAnchorApply(bean, data.getString("stream"));

                    break;
                case 3: // 连麦主播拒绝连麦
                    mListener.onLinkMicAnchorRefuse();
                    break;
                case 4:
                    // Action 4 passes the peer's pkuid and pkpull to the listener for playback.
                    mListener.onLinkMicAnchorPlayUrl(data.getString("pkuid"), data.getString("pkpull"));
                    break;
                case 5: // 连麦主播关闭连麦
                    mListener.onLinkMicAnchorClose();
                    break;
                case 7: // 连麦主播忙
                    mListener.onLinkMicAnchorBusy();
                    break;
                case 8: // 连麦主播没响应
                    mListener.onLinkMicAnchorNotResponse();
                    break;
            }
        }

        /**
         * 处理主播端 pk
         */
        private void processAnchorLinkMicPk(com.alibaba.fastjson.JSONObject data) {
            // Uses the same action layout as processLinkMicAnchor, plus action 9, which reports
            // the winner uid. Here action 4 passes only pkuid.
            switch (data.getIntValue("action")) {
                case 1:
                    /**
                     * uid：当前用户id
                     * uname：用户名称
                     * stream：推流地址
                     * uhead：用户头像
                     * sex:性别
                     * level:等级
                     * level_anchor:主播等级
                     */
                    UserBean bean = new UserBean();
                    bean.setId(data.getString("uid"));
                    bean.setUserNiceName(data.getString("uname"));
                    bean.setAvatar(data.getString("uhead"));
                    bean.setSex(data.getIntValue("sex"));
                    bean.setLevel(data.getIntValue("level"));
                    bean.setLevelAnchor(data.getIntValue("level_anchor"));
                    mListener.onLinkMicPkApply(bean, data.getString("stream"));
                    break;
                case 3: // 连麦用户拒绝连麦
                    mListener.onLinkMicPkRefuse();
                    break;
                case 4: // 同意PK请求
                    mListener.onLinkMicPkStart(data.getString("pkuid"));
                    break;
                case 5: // 连麦用户关闭连麦
                    mListener.onLinkMicPkClose();
                    break;
                case 7: // 连麦用户忙
                    mListener.onLinkMicPkBusy();
                    break;
                case 8: // 连麦用户没响应
                    mListener.onLinkMicPkNotResponse();
                    break;
                case 9:  // 赢家uid
                    mListener.onLinkMicPkEnd(data.getString("win_uid"));
                    break;
            }
        }

        /**
         * 处理主播 连麦消息
         */
        private void processLinkMic(com.alibaba.fastjson.JSONObject data) {
            // Audience-anchor link-mic, by action. Accept, refuse, busy and no-response (2, 3, 7,
            // 8) fire only when touid is the current user, so other viewers ignore replies meant
            // for someone else. Actions 5, 6 and 9 are passed on for everyone.
            switch (data.getIntValue("action")) {
                case 1:
                    UserBean bean = new UserBean();
                    // uid：当前用户id uname：用户名称 uhead：用户头像
                    bean.setId(data.getString("uid"));
                    bean.setUserNiceName(data.getString("uname"));
                    bean.setAvatar(data.getString("uhead"));
                    // sex:性别 level:等级
                    bean.setSex(data.getIntValue("sex"));
                    bean.setLevel(data.getIntValue("level"));
                    mListener.onAudienceApplyLinkMic(bean);
                    break;
                case 2: // touid：主播用户id  uid：当前用户id
                    if (data.getString("touid").equals(AppConfig.getInstance().getUid())) {
                        mListener.onAnchorAcceptLinkMic();
                    }
                    break;
                case 3:
                    if (data.getString("touid").equals(AppConfig.getInstance().getUid())) {
                        mListener.onAnchorRefuseLinkMic();
                    }
                    break;
                case 4: // uid：当前用户id  uname：用户名称  playurl:播放地址
                    // The current user's own published stream is skipped, as is an empty uid, so
                    // only other audience streams reach onAudienceSendLinkMicUrl.
                    String audienceId = data.getString("uid");
                    // 如果是自己就不管了
                    if (TextUtils.isEmpty(audienceId) || audienceId.equals(AppConfig.getInstance().getUid())) {
                        return;
                    }
                    String audienceName = data.getString("uname");
                    String audienceStream = data.getString("playurl");
                    mListener.onAudienceSendLinkMicUrl(audienceId, audienceName, audienceStream);
                    break;
                case 5: // uid：当前用户id  uname：用户名称
                    String audienceCloseId = data.getString("uid");
                    String audienceCloseName = data.getString("uname");
                    mListener.onAudienceCloseLinkMic(audienceCloseId, audienceCloseName);
                    break;
                case 6: // touid：主播用户id  uname：用户名称
                    String touid = data.getString("touid");
                    String uname = data.getString("uname");
                    mListener.onAnchorCloseLinkMic(touid, uname);
                    break;

                case 7:
                    if (data.getString("touid").equals(AppConfig.getInstance().getUid())) {
                        mListener.onAnchorBusy();
                    }
                    break;
                case 8:
                    if (data.getString("touid").equals(AppConfig.getInstance().getUid())) {
                        mListener.onAnchorNotResponse();
                    }
                    break;
                case 9:
                    mListener.onAudienceLinkMicExitRoom(data.getString("touid"));
                    break;
            }
        }

        /**
         * Returns true when called again within 5000 ms of the previous call on any handler, and
         * records the time on every call. Calls at 0, 3000 and 9000 ms, after a long gap, return
         * false, true and false.
         */
        public boolean isFastClick() {
            synchronized (this) {
                boolean flag = true;
                long currentClickTime = System.currentTimeMillis();

                if ((currentClickTime - lastClickTime) >= FAST_CLICK_DELAY_TIME) {
                    flag = false;
                }
                lastClickTime = currentClickTime;
                return flag;
            }
        }

        /**
         * Drops both listeners. handleMessage then returns early, and none of the helpers are
         * reached for messages still queued.
         */
        public void release() {
            mListener = null;
            mLotteryListener = null;
        }
    }


}
