/*
 * Pairs current_region with the regions map of string keys to string values. The map reference is
 * stored and returned as given, so changes made through it show up in this bean.
 */
package com.albetix.phone.bean;

import java.util.Map;

public class ProvinceBean {
    private String current_region;
    private Map<String, String> regions;

    public String getCurrent_region() {
        return current_region;
    }

    public void setCurrent_region(String current_region) {
        this.current_region = current_region;
    }

    public Map<String, String> getRegions() {
        return regions;
    }

    public void setRegions(Map<String, String> regions) {
        this.regions = regions;
    }
}
