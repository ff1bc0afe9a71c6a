/*
 * Plain holder with a getter and setter for each of its six string fields. HomeLiveDataBean
 * carries one as the recommended tile of a feed row.
 */
package com.albetix.phone.bean;

/**
 * One configured ad or game tile: its name, image source, link, description and the game it
 * opens (plat plus kindID).
 */
public class AdConfigBean {

    private String name;
    private String src;
    private String dump_url;
    private String desc;
    /**
     * plat and kindID are plain strings with no checks. Either stays null if the data leaves it
     * out, and nothing here ties the two together.
     */
    private String plat;
    private String kindID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDump_url() {
        return dump_url;
    }

    public void setDump_url(String dump_url) {
        this.dump_url = dump_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getKindID() {
        return kindID;
    }

    public void setKindID(String kindID) {
        this.kindID = kindID;
    }
}
