/*
 * fastjson fills the socket fields through the setters. The keys giftname, gifticon, giftcount,
 * type and votestotal differ from the Java names, so each getter and setter pair carries the same
 * annotation. The chat line for the gift is a separate LiveChatBean held alongside the socket
 * fields and set through setLiveChatBean.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A gift sent in a live room as the socket reports it, plus the chat line built for it. gifType 1
 * marks a gift with a full-screen animation file (swf).
 */
public class LiveReceiveGiftBean {

    private String avatar;
    private String userNiceName;
    private int level;
    private String giftName;
    private String giftIcon;
    private String giftCount;
    /**
     * The field is named gifType, but its accessors read and write the JSON key type. This keeps
     * the property name apart from the key while the data still maps to it.
     */
    private int gifType;
    private String swf;
    private String votes;
    /**
     * This is not one of the socket fields. It holds the LiveChatBean that shows this gift in chat
     * and is set through setLiveChatBean.
     */
    private LiveChatBean liveChatBean;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    @JSONField(name = "giftname")
    public String getGiftName() {
        return giftName;
    }

    @JSONField(name = "giftname")
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    @JSONField(name = "gifticon")
    public String getGiftIcon() {
        return giftIcon;
    }

    @JSONField(name = "gifticon")
    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    @JSONField(name = "giftcount")
    public String getGiftCount() {
        return giftCount;
    }

    @JSONField(name = "giftcount")
    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    @JSONField(name = "type")
    public int getGifType() {
        return gifType;
    }

    @JSONField(name = "type")
    public void setGifType(int gifType) {
        this.gifType = gifType;
    }

    public String getSwf() {
        return swf;
    }

    public void setSwf(String swf) {
        this.swf = swf;
    }

    /**
     * The JSON key votestotal fills votes with the vote total sent along with the gift, kept as
     * text.
     */
    @JSONField(name = "votestotal")
    public String getVotes() {
        return votes;
    }

    @JSONField(name = "votestotal")
    public void setVotes(String votes) {
        this.votes = votes;
    }

    public LiveChatBean getLiveChatBean() {
        return liveChatBean;
    }

    public void setLiveChatBean(LiveChatBean liveChatBean) {
        this.liveChatBean = liveChatBean;
    }
}
