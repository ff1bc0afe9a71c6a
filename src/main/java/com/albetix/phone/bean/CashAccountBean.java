/*
 * Holds one withdrawal account with a getter and setter per field. type is an int code, and
 * bankName names the bank of a bank-card account.
 */
package com.albetix.phone.bean;

/**
 * A withdrawal account of the user. type 3 is a bank card.
 */
public class CashAccountBean {

    private String id;
    /**
     * A primitive int, so it stays 0 when the data gives no type. 0 is not the bank-card code 3.
     */
    private int type;
    private String bankName;
    private String account;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
