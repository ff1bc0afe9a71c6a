/*
 * Holds four String fields, each with a plain getter and setter and no validation or logic.
 */
package com.albetix.phone.bean;

public class WangzheVIPBean {

    /**
     * Kept as text like the other three fields, so numeric use needs parsing by the caller; unset
     * fields read as null.
     */
    private String week_reward;
    private String levelup_reward;
    private String c_charge;
    private String level;


    public String getC_charge() {
        return c_charge;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelup_reward() {
        return levelup_reward;
    }

    public String getWeek_reward() {
        return week_reward;
    }

    public void setC_charge(String c_charge) {
        this.c_charge = c_charge;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelup_reward(String levelup_reward) {
        this.levelup_reward = levelup_reward;
    }

    public void setWeek_reward(String week_reward) {
        this.week_reward = week_reward;
    }
}
