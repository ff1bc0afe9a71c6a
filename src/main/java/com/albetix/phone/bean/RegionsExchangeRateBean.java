/*
 * Describes one region's currency: id, region, region_curreny, exchange_rate, and the
 * region_curreny_char and region_curreny_icon strings. It implements Serializable, and because
 * every field is a String, default Java serialization covers the whole object without further
 * code.
 */
package com.albetix.phone.bean;

import java.io.Serializable;

public class RegionsExchangeRateBean implements Serializable {
    private String id;
    private String region;
    private String region_curreny;
    /**
     * Kept as text, so any calculation must convert it to a number first. A value such as "6.5" is
     * usable only after parsing, and a blank or malformed value makes the parse fail.
     */
    private String exchange_rate;
    private String region_curreny_char;
    private String region_curreny_icon;


    public String getRegion_curreny_char() {
        return region_curreny_char;
    }

    public void setRegion_curreny_char(String region_curreny_char) {
        this.region_curreny_char = region_curreny_char;
    }

    public String getRegion_curreny_icon() {
        return region_curreny_icon;
    }

    public void setRegion_curreny_icon(String region_curreny_icon) {
        this.region_curreny_icon = region_curreny_icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion_curreny() {
        return region_curreny;
    }

    public void setRegion_curreny(String region_curreny) {
        this.region_curreny = region_curreny;
    }

    public String getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(String exchange_rate) {
        this.exchange_rate = exchange_rate;
    }
}
