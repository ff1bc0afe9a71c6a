package com.albetix.phone.bean;

import java.util.List;

/**
 * The lucky wheel of a live room: its prizes (at most ten slots), the user's remaining spins, the
 * prize pool, the HTML tip and the rules.
 */
public class LuckyDrawBean {

    private List<PrizeBean> reward;
    private String left_times;
    private String pool;
    private String process_tip;
    private String rule;

    public List<PrizeBean> getReward() {
        return reward;
    }

    public void setReward(List<PrizeBean> reward) {
        this.reward = reward;
    }

    public String getLeft_times() {
        return left_times;
    }

    public void setLeft_times(String left_times) {
        this.left_times = left_times;
    }

    public String getPool() {
        return pool;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public String getProcess_tip() {
        return process_tip;
    }

    public void setProcess_tip(String process_tip) {
        this.process_tip = process_tip;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
