/*
 * Holds one recharge option with a getter and setter per string field. The amounts stay unparsed
 * text.
 */
package com.albetix.phone.bean;

/**
 * One coin package of the recharge list: coins, bonus coins and the price.
 */
public class CoinBean {

    private String id;
    private String coin;
    /**
     * Bonus coins, kept apart from coin. Adding the two together needs both parsed as numbers
     * first.
     */
    private String give;
    private String money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getGive() {
        return give;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
