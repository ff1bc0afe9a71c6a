/*
 * Holds a response code, a message and an array of info strings, read and written through getters
 * and setters. code is 0 until set, and info and msg stay null until set.
 */
package com.albetix.phone.http;

public class Data {
    private String[] info;
    private String msg;
    private int code = 0;
    public Data() {

    }

    public int getCode() {
        return code;
    }

    public String[] getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(String[] info) {
        this.info = info;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
