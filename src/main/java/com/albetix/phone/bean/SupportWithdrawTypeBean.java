package com.albetix.phone.bean;

/**
 * One withdrawal method the user may add an account for: its type (3 bank card, 6 USDT, others
 * generic) and display name.
 */
public class SupportWithdrawTypeBean {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
