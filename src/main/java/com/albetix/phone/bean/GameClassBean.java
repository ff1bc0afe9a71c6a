/*
 * Holds five strings, kindID, meunName, plat, type and urlName, with getters and setters. None is
 * validated and all start null.
 */
package com.albetix.phone.bean;

public class GameClassBean {
    /**
     * The fields are protected, so subclasses and classes in this package can use them directly
     * without going through the setters.
     */
    protected String kindID;
    protected String meunName;
    protected String plat;
    protected String type;
    protected String urlName;

    public String getKindID() {
        return kindID;
    }

    public String getMeunName() {
        return meunName;
    }

    public String getPlat() {
        return plat;
    }

    public String getType() {
        return type;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setKindID(String kindID) {
        this.kindID = kindID;
    }

    public void setMeunName(String meunName) {
        this.meunName = meunName;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }
}
