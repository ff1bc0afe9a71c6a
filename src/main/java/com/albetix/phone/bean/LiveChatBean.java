package com.albetix.phone.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * One line of a live room's chat. type says what the line is: 0 chat, 1 system notice, 2 gift,
 * 3 room entry, 4 light, 5 red packet, 6 game message, 7 lottery profit, 8 lottery bet,
 * 9 lottery dividend, 10 platform game message, 11 guard purchase, 12 tip. The message setters
 * for the game and lottery payloads also set the matching type.
 */
public class LiveChatBean {

    private String id;
    private String userNiceName;
    private int level;
    private boolean anchor;
    private boolean manager;
    private String content;
    private int heart;
    private int type;
    private String liangName;
    private int vipType;
    private String king_icon;
    private int guardType;
    private String lang;
    private JSONObject kyGameMsg;
    private JSONObject platGameMsg;
    private JSONObject lotteryBetMsg;
    private JSONObject lotteryProfitMsg;
    private JSONObject lotteryDividendMsg;
    private JSONObject lotteryNewMsg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isAnchor() {
        return anchor;
    }

    /**
     * A missing flag (null) counts as not the anchor.
     */
    public void setAnchor(Boolean anchor) {
        this.anchor = anchor != null && anchor;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLiangName() {
        return liangName;
    }

    public void setLiangName(String liangName) {
        this.liangName = liangName;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getKing_icon() {
        return king_icon;
    }

    public void setKing_icon(String king_icon) {
        this.king_icon = king_icon;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public JSONObject getKyGameMsg() {
        return kyGameMsg;
    }

    public void setKyGameMsg(JSONObject kyGameMsg) {
        this.kyGameMsg = kyGameMsg;
        this.type = 6;
    }

    public JSONObject getplatGameMsg() {
        return platGameMsg;
    }

    public void setplatGameMsg(JSONObject platGameMsg) {
        this.platGameMsg = platGameMsg;
        this.type = 10;
    }

    public JSONObject getLotteryBetMsg() {
        return lotteryBetMsg;
    }

    public void setLotteryBetMsg(JSONObject lotteryBetMsg) {
        this.lotteryBetMsg = lotteryBetMsg;
        this.type = 8;
        // the line that the socket made of it ("ct") is what the chat shows
        this.userNiceName = "";
        this.content = lotteryBetMsg.getString("ct");
    }

    public JSONObject getLotteryProfitMsg() {
        return lotteryProfitMsg;
    }

    public void setLotteryProfitMsg(JSONObject lotteryProfitMsg) {
        this.lotteryProfitMsg = lotteryProfitMsg;
        this.type = 7;
        // the line that the socket made of it ("ct") is what the chat shows
        this.userNiceName = "";
        this.content = lotteryProfitMsg.getString("ct");
    }

    public JSONObject getLotteryDividendMsg() {
        return lotteryDividendMsg;
    }

    public void setLotteryDividendMsg(JSONObject lotteryDividendMsg) {
        this.lotteryDividendMsg = lotteryDividendMsg;
        this.type = 9;
    }

    public JSONObject getLotteryNewMsg() {
        return lotteryNewMsg;
    }

    public void setLotteryNewMsg(JSONObject lotteryNewMsg) {
        this.lotteryNewMsg = lotteryNewMsg;
    }
}
