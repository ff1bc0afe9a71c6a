package com.albetix.phone.bean;

/**
 * One line of a follow-bet order: the amount per bet, how many times it is placed, the option
 * (select) within the play (content), and the display names of both.
 */
public class LotteryOrderBean {

    private int money;
    private int count;
    private String select;
    private String selectSt;
    private String content;
    private String contentSt;

    public LotteryOrderBean(int money, int count, String select, String selectSt, String content, String contentSt) {
        this.money = money;
        this.count = count;
        this.select = select;
        this.selectSt = selectSt;
        this.content = content;
        this.contentSt = contentSt;
    }

    public int getMoney() {
        return money;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSelect() {
        return select;
    }

    public String getSelectSt() {
        return selectSt;
    }

    public String getContent() {
        return content;
    }

    public String getContentSt() {
        return contentSt;
    }
}
