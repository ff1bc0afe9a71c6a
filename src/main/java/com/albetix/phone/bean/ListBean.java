/*
 * A fastjson-mapped holder with no logic of its own: each instance is filled from one JSON object
 * and read back through its getters.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One row of the lottery profit ranking.
 */
public class ListBean {

    private String avatar;
    private String userNiceName;
    private String profit;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Both accessors carry the same name, so parsing and serializing both use the key
     * user_nicename rather than userNiceName.
     */
    @JSONField(name = "user_nicename")
    public String getUserNiceName() {
        return userNiceName;
    }

    @JSONField(name = "user_nicename")
    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
