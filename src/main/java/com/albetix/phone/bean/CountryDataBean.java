package com.albetix.phone.bean;

/**
 * A region that lives, games or payments can be filtered by: its code, display name and flag
 * icon.
 */
public class CountryDataBean {

    private String countryCode;
    private String name;
    private String icon;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
