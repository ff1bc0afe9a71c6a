/*
 * Callback contract for lottery-lobby socket traffic: a connection-state change, then one method
 * per event. Most methods receive the event's fastjson JSONObject unparsed, while the award and
 * barrage callbacks receive values already taken out of it.
 */
package com.albetix.phone.socket;

import com.alibaba.fastjson.JSONObject;

/**
 * Lottery lobby socket events, delivered by SocketClient on the main thread.
 */
public interface SocketLotteryMessageListener {

    void onConnect(boolean successConn);

    void onDisConnect();

    void onLotterySync(JSONObject jsonObject);

    void onLotteryOpenAward(JSONObject jsonObject);

    void onLotteryAward(String awardMoney);

    void onLotteryMoneyChange(JSONObject jsonObject);

    void onLotteryProfit(JSONObject jsonObject);

    void onLotteryMsg(JSONObject jsonObject);

    void onLotteryMsgNew(JSONObject jsonObject);

    void onShowBarrage(int showType, String lotteryType, int liveUid, String content);
}
