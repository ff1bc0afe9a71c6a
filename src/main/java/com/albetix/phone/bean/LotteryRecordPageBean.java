/*
 * Holds one page of bet-record data: the start and end time, the lottery-type and status lists,
 * the bet records, and a totals object. Each setter stores the reference it is given and each
 * getter returns that same reference, so a list changed through one caller shows up in every other
 * holder of this bean.
 */
package com.albetix.phone.bean;

import java.util.List;

public class LotteryRecordPageBean {
    private String startTime;//时间设置
    private String endTime;//时间设置

    public List<LotteryInfoBean> getLotterysInfo() {
        return lotterysInfo;
    }

    public void setLotterysInfo(List<LotteryInfoBean> lotterysInfo) {
        this.lotterysInfo = lotterysInfo;
    }

    private List<LotteryInfoBean> lotterysInfo;//彩种
    private List<LotteryStatusInfoBean> statusInfo;//状态

    public List<BetRecordBean> getList() {
        return list;
    }

    public void setList(List<BetRecordBean> list) {
        this.list = list;
    }

    private List<BetRecordBean> list;//投注记录列表

    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    private TotalBean total;//统计

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<LotteryStatusInfoBean> getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(List<LotteryStatusInfoBean> statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * Declared as an inner, non-static class, so each TotalBean belongs to an enclosing
     * LotteryRecordPageBean and has to be created through an outer instance, as in page.new
     * TotalBean(). Both totals are strings, so they must be parsed before any arithmetic.
     */
    public class TotalBean{
        private String money;//投注金额
        private String profit;//中奖金额

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }
}
