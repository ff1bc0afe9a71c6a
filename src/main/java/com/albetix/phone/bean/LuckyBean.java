package com.albetix.phone.bean;

/**
 * Result of one spin of the lucky wheel: the prize won, the prize pool after it and the spins left.
 */
public class LuckyBean {

    private PrizeBean reward;
    private String luckydraw_money_pool;
    private String left_times;

    public PrizeBean getReward() {
        return reward;
    }

    public void setReward(PrizeBean reward) {
        this.reward = reward;
    }

    public String getLuckydraw_money_pool() {
        return luckydraw_money_pool;
    }

    public void setLuckydraw_money_pool(String luckydraw_money_pool) {
        this.luckydraw_money_pool = luckydraw_money_pool;
    }

    public String getLeft_times() {
        return left_times;
    }

    public void setLeft_times(String left_times) {
        this.left_times = left_times;
    }
}
