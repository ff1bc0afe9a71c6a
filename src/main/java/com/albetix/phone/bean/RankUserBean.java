/*
 * Mapped by fastjson from one ranking entry. uid, avatar and coin keep their own names as keys.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One user of the daily gift ranking; coin is the amount given, as text.
 */
public class RankUserBean {

    private String uid;
    private String userNiceName;
    private String avatar;
    /**
     * Held as text such as "1200", so sorting or summing by it needs parsing first.
     */
    private String coin;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Both accessors carry user_nicename, so reading and writing use that key instead of the Java
     * property name.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }
}
