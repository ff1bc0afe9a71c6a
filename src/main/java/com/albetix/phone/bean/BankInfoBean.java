/*
 * Wraps one list of BankNameBean entries under bank_info, with no default. The getter returns null
 * until a list is set.
 */
package com.albetix.phone.bean;

import java.util.List;

/**
 * The banks available in one region.
 */
public class BankInfoBean {

    private List<BankNameBean> bank_info;

    public List<BankNameBean> getBank_info() {
        return bank_info;
    }

    public void setBank_info(List<BankNameBean> bank_info) {
        this.bank_info = bank_info;
    }
}
