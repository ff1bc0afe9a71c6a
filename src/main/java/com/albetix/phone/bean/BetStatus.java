package com.albetix.phone.bean;

/**
 * Event posted when a lottery betting window opens ("0") or closes ("1").
 */
public class BetStatus {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
