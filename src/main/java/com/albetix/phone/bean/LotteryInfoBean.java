package com.albetix.phone.bean;

import com.albetix.phone.adapter.SingleCheckAdapter;

/**
 * One lottery choice of the bet-record filter: its id and name.
 */
public class LotteryInfoBean implements SingleCheckAdapter.SingleCheckData {

    private String lid;
    private String lname;

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    /** The name that the filter's choice grid shows. */
    @Override
    public String getTitle() {
        return lname;
    }
}
