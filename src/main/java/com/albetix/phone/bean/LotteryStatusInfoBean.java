package com.albetix.phone.bean;

import com.albetix.phone.adapter.SingleCheckAdapter;

/**
 * One status choice of the bet-record filter: its id and name.
 */
public class LotteryStatusInfoBean implements SingleCheckAdapter.SingleCheckData {

    private String sid;
    private String sname;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    /** The name that the filter's choice grid shows. */
    @Override
    public String getTitle() {
        return sname;
    }
}
