/*
 * Carries three strings, appid, prarms and channel, behind plain getters and setters that store
 * and return each value unchanged, with no checks.
 */
package com.albetix.phone.bean;

public class OpBean {

    private String appid;
    private String prarms;
    private String channel;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPrarms() {
        return prarms;
    }

    public void setPrarms(String prarms) {
        this.prarms = prarms;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
