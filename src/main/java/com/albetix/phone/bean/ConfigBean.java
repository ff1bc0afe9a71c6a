package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The app configuration the server returns at start-up. AppConfig keeps the raw JSON as well and
 * reads the other settings from it; this bean holds the share link of live rooms (the live uid is
 * appended to it).
 */
public class ConfigBean {

    private String liveWxShareUrl;

    @JSONField(name = "live_wx_share_url")
    public String getLiveWxShareUrl() {
        return liveWxShareUrl;
    }

    @JSONField(name = "live_wx_share_url")
    public void setLiveWxShareUrl(String liveWxShareUrl) {
        this.liveWxShareUrl = liveWxShareUrl;
    }
}
