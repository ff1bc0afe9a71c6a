/*
 * Holds one platform entry: plat, logo, name and a coin value. The accessors store and return
 * values unchanged.
 */
package com.albetix.phone.bean;

public class PlatInfoBean{
    private String plat;
    private String logo;
    private String name;
    /**
     * A float defaults to 0 until it is set and cannot hold every decimal exactly.
     */
    private float coin;

    public float getCoin() {
        return coin;
    }

    public void setCoin(float coin) {
        this.coin = coin;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
