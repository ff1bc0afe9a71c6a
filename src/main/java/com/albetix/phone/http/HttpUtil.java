package com.albetix.phone.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.albetix.phone.AppConfig;
import com.albetix.phone.activity.SystemMessageActivity;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.event.FollowEvent;
import com.albetix.phone.interfaces.CommonCallback;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The server's API. Every call posts to host + "/api/public/?service=" + the service name
 * ("Class.method"); uid, token and language are added by ParamsInterceptor.
 */
public class HttpUtil {

    /**
     * Times a failed guest login has been tried again; the login screen resets it.
     */
    public static int numberTryLogin = 0;
    private static final int MAX_TRY_LOGIN = 3;

    private static PostRequest<JsonBean> post(String service, String tag) {
        return HttpClient.getInstance().post(service, tag);
    }

    /**
     * Cancels the requests made with this tag.
     */
    public static void cancel(String tag) {
        HttpClient.InstanceGet().cancel(tag);
    }

    //------------------------------------------------------------------ login and user

    /**
     * Asks for the SMS code sent to a phone number.
     */
    public static void getRegisterCode(String mobile, String countryCode, HttpCallback callback) {
        post("Login.getCode", "getRegisterCode")
                .params("mobile", mobile)
                .params("country_code", countryCode)
                .execute(callback);
    }

    /**
     * Logs in (or registers) with a phone number and its SMS code.
     */
    public static void login(Context context, String mobile, String code, HttpCallback callback) {
        post("Login.userLogin", "setLoginInfo")
                .params("user_login", mobile)
                .params("code", code)
                .params("device_id", AppConfig.getInstance().getPhoneDeviceId())
                .execute(callback);
    }

    /**
     * Logs in as a guest with the device id. On success the login is stored and the callback
     * gets true. A request that fails on the network is tried again (at most MAX_TRY_LOGIN
     * times) when retry is true; otherwise the callback gets false.
     */
    public static void guestlogin(final Context context, final boolean retry, final CommonCallback<Boolean> callback) {
        post("Login.guestLogin", "setLoginInfo")
                .params("device_id", AppConfig.getInstance().getPhoneDeviceId())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info != null && info.length > 0) {
                            JSONObject obj = JSON.parseObject(info[0]);
                            String uid = obj.getString("id");
                            String token = obj.getString("token");
                            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                                AppConfig.getInstance().setLoginInfo(uid, token, true);
                                callback.callback(true);
                                return;
                            }
                        }
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                        callback.callback(false);
                    }

                    @Override
                    public void onError() {
                        if (retry && numberTryLogin < MAX_TRY_LOGIN) {
                            numberTryLogin++;
                            guestlogin(context, retry, callback);
                        } else {
                            callback.callback(false);
                        }
                    }
                });
    }

    /**
     * Tells the server how a new user came (after the first registration).
     */
    public static void reportOP(String uid, boolean natural) {
        post("User.reportOP", "reportOP")
                .params("uid", uid)
                .params("natural", natural ? 1 : 0)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {

                    }
                });
    }

    /**
     * Loads the logged-in user's info, stores it in AppConfig and calls back with it. The
     * callback is always called: when the request fails it gets the stored info (or null).
     */
    public static void getBaseInfo(final CommonCallback<UserBean> callback) {
        post("User.getBaseInfo", "getBaseInfo")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        UserBean bean = null;
                        if (code == 0 && info != null && info.length > 0) {
                            try {
                                bean = AppConfig.getInstance().setUserInfo(info[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (bean == null) {
                            bean = AppConfig.getInstance().getUserBean();
                        }
                        if (callback != null) {
                            callback.callback(bean);
                        }
                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.callback(AppConfig.getInstance().getUserBean());
                        }
                    }
                });
    }

    /**
     * Loads the server config, stores it in AppConfig and calls back with it (callback may be
     * null). The callback is always called: when the request fails it gets the stored config.
     * isLogin says the config is loaded for a new login or language, so the user must see why
     * it failed.
     */
    public static void getConfig(final boolean isLogin, final CommonCallback<ConfigBean> callback) {
        post("Home.getConfig", "getConfig")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        ConfigBean bean = null;
                        if (code == 0 && info != null && info.length > 0) {
                            try {
                                bean = AppConfig.getInstance().setConfig(info[0]);
                                for (String message : AppConfig.getInstance().getSystemMsg()) {
                                    SystemMessageActivity.addMessage(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (isLogin && !TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                        if (bean == null) {
                            bean = AppConfig.getInstance().getConfig();
                        }
                        if (callback != null) {
                            callback.callback(bean);
                        }
                    }

                    @Override
                    public void onError() {
                        if (callback != null) {
                            callback.callback(AppConfig.getInstance().getConfig());
                        }
                    }
                });
    }

    /**
     * Binds a phone number to the account, checked with its SMS code.
     */
    public static void bindphonenumber(String mobile, String code, HttpCallback callback) {
        post("User.bindMobile", "updateFields")
                .params("mobile", mobile)
                .params("code", code)
                .execute(callback);
    }

    /**
     * Saves one contact entry (e.g. a messenger id) the anchor shows to viewers.
     */
    public static void updateContacts(String content, String id, HttpCallback callback) {
        post("User.updateContacts", "updateFields")
                .params("id", id)
                .params("content", content)
                .execute(callback);
    }

    /**
     * Follows the user touid. The callback gets 1 when the user is now followed, 0 when not.
     */
    public static void setAttention(int from, String touid, final CommonCallback<Integer> callback) {
        post("User.setAttent", "setAttention")
                .params("touid", touid)
                .params("from", from)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 0 && info != null && info.length > 0) {
                            int isAttention = JSON.parseObject(info[0]).getIntValue("isattent");
                            EventBus.getDefault().post(new FollowEvent(touid, isAttention));
                            if (callback != null) {
                                callback.callback(isAttention);
                            }
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    public static void getBillHistory(int page, String type, String startTime, String endTime, HttpCallback callback) {
        post("User.getBillHistory", "getBillHistory")
                .params("p", page)
                .params("type", type)
                .params("start_time", startTime)
                .params("end_time", endTime)
                .execute(callback);
    }

    public static void getFengLuVIP(HttpCallback callback) {
        post("User.getFengLuVIP", "getFengLuVIP")
                .execute(callback);
    }

    public static void getRegionsExchangeRate(HttpCallback callback) {
        post("User.getRegionsExchangeRate", "getRegionsExchangeRate")
                .execute(callback);
    }

    /**
     * Sets the region (currency) the user's money is shown in.
     */
    public static void changeExchangeRateRegion(String regionId, HttpCallback callback) {
        post("User.changeExchangeRateRegion", "changeExchangeRateRegion")
                .params("region_id", regionId)
                .execute(callback);
    }

    //------------------------------------------------------------------ cash accounts and withdraw

    public static void getCashAccountList(HttpCallback callback) {
        post("Cash.getAccountList", "GetUserAccountList")
                .execute(callback);
    }

    /**
     * Adds a bank card, USDT address or e-wallet account (type says which).
     */
    public static void addCashAccount(String account, String name, String regionId, String bankName, String province,
                                      String bankGate, int type, HttpCallback callback) {
        post("Cash.addAccount", "addCashAccount")
                .params("account", account)
                .params("name", name)
                .params("region_id", regionId)
                .params("account_bank", bankName)
                .params("province", province)
                .params("bank_gate", bankGate)
                .params("type", type)
                .execute(callback);
    }

    public static void deleteCashAccount(String id, HttpCallback callback) {
        post("Cash.delAccount", "deleteCashAccount")
                .params("id", id)
                .execute(callback);
    }

    public static void getProvinceList(HttpCallback callback) {
        post("Cash.getProvinceList", "getProvinceList")
                .execute(callback);
    }

    public static void getBankNameList(String region, HttpCallback callback) {
        post("Cash.getBankList", "getBankNameList")
                .params("region", region)
                .execute(callback);
    }

    /**
     * What the user can withdraw from the game balance.
     */
    public static void getWithdraw(HttpCallback callback) {
        post("Cash.getWithdraw", "getWithdraw")
                .execute(callback);
    }

    /**
     * Withdraws money (ten times the coin amount shown) from the game balance to an account.
     */
    public static void gameWithdraw(double money, String accountId, HttpCallback callback) {
        post("Cash.gameWithdraw", "gameWithdraw")
                .params("money", money)
                .params("accountid", accountId)
                .execute(callback);
    }

    //------------------------------------------------------------------ promotion

    public static void getPopularizeInfo(HttpCallback callback) {
        post("Agent.getPopularizeInfo", "getPopularizeInfo")
                .execute(callback);
    }

    /**
     * Moves promotion reward coins to the balance.
     */
    public static void chargeInto(float amount, HttpCallback callback) {
        post("Agent.chargeInto", "chargeInto")
                .params("amount", amount)
                .execute(callback);
    }

    /**
     * Withdraws promotion reward coins to an account.
     */
    public static void withdraw(int money, String accountId, HttpCallback callback) {
        post("Agent.withdraw", "withdraw")
                .params("money", money)
                .params("accountid", accountId)
                .execute(callback);
    }

    //------------------------------------------------------------------ recharge

    /**
     * The pay channels of the pay region picked in CountryFilterActivity (the server's default
     * region when none was picked).
     */
    public static void getPayConfig(HttpCallback callback) {
        CountryDataBean region = CountryFilterActivity.getSelectedPayRegion();
        post("Charge.getPayConfig", "getPayConfig")
                .params("region", region != null ? region.getCountryCode() : "")
                .execute(callback);
    }

    /**
     * Places a recharge order on a channel. name and extra are what the channel asks the user
     * for (e.g. the payer's name and a note).
     */
    public static void newOrder(String money, int channelId, String name, String extra, HttpCallback callback) {
        post("Charge.newOrder", "newOrder")
                .params("money", money)
                .params("channel_id", channelId)
                .params("name", name)
                .params("extra", extra)
                .execute(callback);
    }

    /**
     * Places a recharge order paid with a channel that needs a password.
     */
    public static void newOrder(String password, String money, int channelId, String name, String extra, HttpCallback callback) {
        post("Charge.newOrder", "newOrder")
                .params("password", password)
                .params("money", money)
                .params("channel_id", channelId)
                .params("name", name)
                .params("extra", extra)
                .execute(callback);
    }

    //------------------------------------------------------------------ home lists

    public static void getHot(int page, String region, HttpCallback callback) {
        post("Home.getHot", "getHot")
                .params("p", page)
                .params("region", region)
                .execute(callback);
    }

    public static void getFollow(int page, HttpCallback callback) {
        post("Home.getFollow", "getFollow")
                .params("p", page)
                .execute(callback);
    }

    public static void getLiveListByType(int page, String region, int type, HttpCallback callback) {
        post("Home.getLiveListByType", "getLiveListByType")
                .params("p", page)
                .params("region", region)
                .params("type", type)
                .execute(callback);
    }

    public static void lotteryProfitRankList(String type, int page, HttpCallback callback) {
        post("Home.lotteryProfitRankList", "lotteryProfitRankList")
                .params("type", type)
                .params("p", page)
                .execute(callback);
    }

    //------------------------------------------------------------------ live rooms

    /**
     * What kind of room this is (normal, password, paid, timed) before entering it.
     */
    public static void checkLive(String liveUid, String stream, HttpCallback callback) {
        post("Live.checkLive", "checkLive")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * Pays for entering a paid room.
     */
    public static void roomCharge(String liveUid, String stream, HttpCallback callback) {
        post("Live.roomCharge", "roomCharge")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    public static void enterRoom(String liveUid, String stream, HttpCallback callback) {
        post("Live.enterRoom", "enterRoom")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * Pays the next period of a timed room.
     */
    public static void timeCharge(String liveUid, String stream, HttpCallback callback) {
        post("Live.timeCharge", "timeCharge")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    public static void getUserList(String liveUid, String stream, HttpCallback callback) {
        post("Live.getUserLists", "getUserList")
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    public static void getLiveInfo(int liveUid, HttpCallback callback) {
        post("Live.getLiveInfo", "getLiveInfo")
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * The anchor's own live state.
     */
    public static void getLiveStatus(HttpCallback callback) {
        post("Live.getLiveStatus", "getLiveStatus")
                .execute(callback);
    }

    /**
     * The anchor ends the live show of this stream.
     */
    public static void stopRoom(String stream, HttpCallback callback) {
        post("Live.stopRoom", "stopRoom")
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * Pays for a danmu; the reply's barragetoken is then sent on the socket.
     */
    public static void sendDanmu(String content, String liveUid, String stream, HttpCallback callback) {
        post("Live.sendBarrage", "sendDanmu")
                .params("content", content)
                .params("liveuid", liveUid)
                .params("stream", stream)
                .execute(callback);
    }

    public static void getLiveContact(String liveUid, HttpCallback callback) {
        post("Live.getLiveContact", "getLiveContact")
                .params("liveuid", liveUid)
                .execute(callback);
    }

    public static void getDayGiftRank(HttpCallback callback) {
        post("Live.getDayGiftRank", "getDayGiftRank")
                .execute(callback);
    }

    /**
     * Opens a room. contactIndex is the row chosen in the config's live_contact_cost, type the
     * room kind (0 normal, 1 password, 2 paid, 3 timed) with its price typeVal or password
     * pwd; thumb is the cover picture (may be null).
     */
    public static void createRoom(String title, int contactIndex, int liveClassId, int type, float typeVal, int pwd,
                                  File thumb, String lotteryType, HttpCallback callback) {
        PostRequest<JsonBean> request = post("Live.createRoom", "createRoom")
                .params("title", title)
                .params("contact_index", contactIndex)
                .params("liveclassid", liveClassId)
                .params("type", type)
                .params("type_val", typeVal)
                .params("pwd", pwd)
                .params("lotteryType", lotteryType);
        if (thumb != null && thumb.exists()) {
            request.params("file", thumb);
        }
        request.execute(callback);
    }

    //------------------------------------------------------------------ lottery

    public static void getLotteryList(HttpCallback callback) {
        post("Lottery.getLotteryList", "getLotteryList")
                .execute(callback);
    }

    /**
     * The running round of a lottery in a room (liveUid "0" outside rooms).
     */
    public static void getBetViewInfo(String lotteryType, String liveUid, HttpCallback callback) {
        post("Lottery.getBetViewInfo", "getBetViewInfo")
                .params("lotteryType", lotteryType)
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * The running round of a lottery table outside rooms, with its lobby socket address.
     */
    public static void getHomeBetViewInfo(String lotteryType, HttpCallback callback) {
        post("Lottery.getHomeBetViewInfo", "getHomeBetViewInfo")
                .params("lotteryType", lotteryType)
                .execute(callback);
    }

    public static void getBetTop5Info(String lotteryType, String liveUid, HttpCallback callback) {
        post("Lottery.getBetTop5", "getBetTop5Info")
                .params("lotteryType", lotteryType)
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * Places bets: money and way are JSON arrays of the same length (one amount per option),
     * time the client's unix time in seconds, optionName the name of the play.
     */
    public static void Betting(String lotteryType, String money, String way, long time, String issue, String optionName,
                               String liveUid, HttpCallback callback) {
        post("Lottery.betting", "Betting")
                .params("lotteryType", lotteryType)
                .params("money", money)
                .params("way", way)
                .params("time", time)
                .params("issue", issue)
                .params("optionName", optionName)
                .params("liveuid", liveUid)
                .execute(callback);
    }

    /**
     * One spin of the slot game: bets per line and the number of lines.
     */
    public static void LB_Betting(String bets, String lines, HttpCallback callback) {
        post("Lottery.lbBetting", "Betting")
                .params("bets", bets)
                .params("lines", lines)
                .execute(callback);
    }

    /**
     * The user's bets. startTime and endTime are epoch milliseconds.
     */
    public static void getBetList2(String lotteryType, String status, long startTime, long endTime, int page, HttpCallback callback) {
        post("Lottery.getBetList", "GETBETLIST2")
                .params("lotteryType", lotteryType)
                .params("status", status)
                .params("start_time", startTime)
                .params("end_time", endTime)
                .params("p", page)
                .execute(callback);
    }

    public static void getOpenHistory(String lotteryType, int page, HttpCallback callback) {
        post("Lottery.getOpenHistory", "getOpenHistory")
                .params("lotteryType", lotteryType)
                .params("p", page)
                .execute(callback);
    }

    public static void getOpenAwardList(String lotteryType, String subType, int page, HttpCallback callback) {
        post("Lottery.getOpenAwardList", "getOpenAwardList")
                .params("lotteryType", lotteryType)
                .params("t", subType)
                .params("p", page)
                .execute(callback);
    }

    //------------------------------------------------------------------ lucky draw

    public static void getLuckyDraw(HttpCallback callback) {
        post("Lucky.getLuckyDraw", "getLuckyDraw")
                .execute(callback);
    }

    public static void doLuckyDraw(HttpCallback callback) {
        post("Lucky.doLuckyDraw", "doLuckyDraw")
                .execute(callback);
    }

    public static void getLuckRecords(String type, HttpCallback callback) {
        post("Lucky.getRecords", "luckdrawRecord")
                .params("type", type)
                .execute(callback);
    }

    //------------------------------------------------------------------ lucky pot (YYKJ)

    public static void getFuckActivityInfo(HttpCallback callback) {
        post("YYKJ.getInfo", "getFuckActivityInfo")
                .execute(callback);
    }

    public static void fuckActivityBet(int amount, HttpCallback callback) {
        post("YYKJ.bet", "fuckActivityBet")
                .params("amount", amount)
                .execute(callback);
    }

    public static void getFuckActivityBetInfo(HttpCallback callback) {
        post("YYKJ.getBetInfo", "getFuckActivityBetInfo")
                .execute(callback);
    }

    public static void getFuckActivityOpenRecord(int page, HttpCallback callback) {
        post("YYKJ.getOpenRecord", "getFuckActivityOpenRecord")
                .params("p", page)
                .execute(callback);
    }

    //------------------------------------------------------------------ tasks

    /**
     * The task list; the callback gets one object per task, or null when it could not be
     * loaded.
     */
    public static void getTaskList(final CommonCallback<List<JSONObject>> callback) {
        post("Task.getTaskList", "getTaskList")
                .execute(new JsonListCallback(callback));
    }

    public static void getTaskReward(int taskId, HttpCallback callback) {
        post("Task.getTaskReward", "getTaskReward")
                .params("taskid", taskId)
                .execute(callback);
    }

    //------------------------------------------------------------------ third-party games

    /**
     * The game menu; the callback gets one object per menu entry, or null when it could not
     * be loaded.
     */
    public static void getGamePlats(final CommonCallback<List<JSONObject>> callback) {
        post("Game.getGamePlats", "getGamePlats")
                .execute(new JsonListCallback(callback));
    }

    /**
     * Opens a game of a platform; with autoExchange the balance is moved into the game first.
     */
    public static void enterGame(String plat, String gameCode, boolean autoExchange, HttpCallback callback) {
        post("Game.enterGame", "enterGame")
                .params("plat", plat)
                .params("gameCode", gameCode)
                .params("autoExchange", autoExchange ? 1 : 0)
                .execute(callback);
    }

    /**
     * The wallet balance and each platform's balance.
     */
    public static void getBalanceNew(HttpCallback callback) {
        post("Game.getBalance", "getBalanceNew")
                .execute(callback);
    }

    /**
     * Moves amount between the wallet and a platform: type "in" into the game, "out" back.
     */
    public static void convertCoin(String plat, String type, int amount, HttpCallback callback) {
        post("Game.convertCoin", "convertCoin")
                .params("plat", plat)
                .params("type", type)
                .params("amount", amount)
                .execute(callback);
    }

    /**
     * Moves every platform's balance back to the wallet.
     */
    public static void backAllCoin(HttpCallback callback) {
        post("Game.backAllCoin", "backAllCoin")
                .execute(callback);
    }

    /**
     * Hands each element of info (one object each) to the callback as a list; null when the
     * request failed or the code is not 0.
     */
    private static class JsonListCallback extends HttpCallback {

        private final CommonCallback<List<JSONObject>> mCallback;

        JsonListCallback(CommonCallback<List<JSONObject>> callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            List<JSONObject> list = null;
            if (code == 0 && info != null) {
                list = new ArrayList<>();
                for (String item : info) {
                    if (!TextUtils.isEmpty(item)) {
                        list.add(JSON.parseObject(item, Feature.OrderedField));
                    }
                }
            } else if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }
            if (mCallback != null) {
                mCallback.callback(list);
            }
        }

        @Override
        public void onError() {
            if (mCallback != null) {
                mCallback.callback(null);
            }
        }
    }
}
