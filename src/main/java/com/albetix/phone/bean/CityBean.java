package com.albetix.phone.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One region row of the bank-region picker: the region key sent to the server and its display
 * name.
 */
public class CityBean implements IPickerViewData {

    private String key;
    private String name;

    public CityBean(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
