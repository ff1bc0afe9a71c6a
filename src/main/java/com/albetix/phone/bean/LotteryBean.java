package com.albetix.phone.bean;

/**
 * One lottery game that can be played in a room: its type id, name and logo.
 */
public class LotteryBean {

    private String lotteryType;
    private String name;
    private String logo;

    public String getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(String lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
