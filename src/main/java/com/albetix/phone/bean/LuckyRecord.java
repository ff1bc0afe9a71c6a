package com.albetix.phone.bean;

import java.util.List;

/**
 * Lucky wheel records, one display line each.
 */
public class LuckyRecord {

    private List<String> record;

    public List<String> getRecord() {
        return record;
    }

    public void setRecord(List<String> record) {
        this.record = record;
    }
}
