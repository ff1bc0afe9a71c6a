/*
 * Serializable holder for one bet record, with a getter and setter per field. Every value is kept
 * as a string, including the amounts, profit, balance and time. No conversion happens here, so
 * callers parse totalMoney, profit, afterCoin and tm themselves. stateString is the one field
 * meant to be filled after loading.
 */
package com.albetix.phone.bean;

import java.io.Serializable;

/**
 * One lottery bet of the user. state is the status id (matched against the status list's sid);
 * stateString is its display name, filled in by the app. tm is the bet time in Unix seconds.
 */
public class BetRecordBean implements Serializable {

    private String orderid;
    private String lotteryName;
    private String issue;
    private String way;
    private String totalMoney;
    private String profit;
    private String afterCoin;
    /**
     * Seconds, not milliseconds: multiply by 1000 before passing it to APIs that take
     * milliseconds. For example, "60" becomes 60000.
     */
    private String tm;
    private String state;
    /**
     * A plain field of a Serializable class, so this display name travels with the record whenever
     * the record is serialized.
     */
    private String stateString;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getAfterCoin() {
        return afterCoin;
    }

    public void setAfterCoin(String afterCoin) {
        this.afterCoin = afterCoin;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateString() {
        return stateString;
    }

    public void setStateString(String stateString) {
        this.stateString = stateString;
    }
}
