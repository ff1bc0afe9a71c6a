/*
 * A fastjson-mapped gift entry. The name, icon and price use the lower-case keys giftname,
 * gifticon and needcoin through annotated accessors, while id and type map by their own names.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One gift of the gift panel: its id, name, icon and price in coins. type is sent with the gift
 * message.
 */
public class LiveGiftBean {

    private String id;
    private int type;
    private String giftName;
    private String giftIcon;
    /**
     * The price stays a String as it arrives. Code doing arithmetic on it must parse it first and
     * handle a blank or non-numeric value.
     */
    private String needCoin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    @JSONField(name = "needcoin")
    public String getNeedCoin() {
        return needCoin;
    }

    @JSONField(name = "needcoin")
    public void setNeedCoin(String needCoin) {
        this.needCoin = needCoin;
    }
}
