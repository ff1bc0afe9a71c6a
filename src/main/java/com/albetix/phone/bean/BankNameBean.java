package com.albetix.phone.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.io.Serializable;

/**
 * One bank of a region. pinyin is filled in by the app (for Chinese names) to sort and search by.
 */
public class BankNameBean implements Serializable, IPickerViewData {

    private String bankName;
    private String pinyin;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String getPickerViewText() {
        return bankName;
    }
}
