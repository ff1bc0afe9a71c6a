package com.albetix.phone.bean;

/**
 * One contact entry of an anchor's card: app name, app logo and the account in that app.
 */
public class ContactListItem {

    private String app_name;
    private String app_logo;
    private String info;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
