/*
 * Holds cost text fields and a list of ContactListItem entries. Setters store them exactly as
 * given, with no parsing or checks.
 */
package com.albetix.phone.bean;

import java.util.List;

public class CostBean {
    /**
     * consumption_f and contact_cost_f are Strings. They keep whatever formatting they arrive in
     * and must be parsed before any arithmetic.
     */
    private String consumption_f;
    private String contact_cost_f;
    private String contact_info;
    private List<ContactListItem> contact_list;

    public String getConsumption_f() {
        return consumption_f;
    }

    public String getContact_cost_f() {
        return contact_cost_f;
    }

    public String getContact_info() {
        return contact_info;
    }

    public List<ContactListItem> getContact_list() {
        return contact_list;
    }

    public void setConsumption_f(String consumption_f) {
        this.consumption_f = consumption_f;
    }

    public void setContact_cost_f(String contact_cost_f) {
        this.contact_cost_f = contact_cost_f;
    }

    public void setContact_info(String contact_info) {
        this.contact_info = contact_info;
    }

    /**
     * Stores the caller's list reference itself. A null list stays null.
     */
    public void setContact_list(List<ContactListItem> contact_list) {
        this.contact_list = contact_list;
    }
}
