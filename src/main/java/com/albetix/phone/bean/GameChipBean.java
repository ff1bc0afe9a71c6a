package com.albetix.phone.bean;

import com.albetix.phone.R;

/**
 * One chip placed on a betting area: its amount, the area, the user who placed it and the index
 * of the view it flies from. The chip image follows the amount.
 */
public class GameChipBean {

    private int amount;
    private int resId;
    private String area;
    private String uid;
    private int startViewIndex;

    public int getAmount() {
        return amount;
    }

    /**
     * Also picks the chip image: 2, 10, 100, 200, 500 and 1000 have their own, any other amount
     * uses ic_chip_7.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        if (amount == 2) {
            this.resId = R.mipmap.ic_chip_1;
        } else if (amount == 10) {
            this.resId = R.mipmap.ic_chip_2;
        } else if (amount == 100) {
            this.resId = R.mipmap.ic_chip_3;
        } else if (amount == 200) {
            this.resId = R.mipmap.ic_chip_4;
        } else if (amount == 500) {
            this.resId = R.mipmap.ic_chip_5;
        } else if (amount == 1000) {
            this.resId = R.mipmap.ic_chip_6;
        } else {
            this.resId = R.mipmap.ic_chip_7;
        }
    }

    public int getResId() {
        return resId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getStartViewIndex() {
        return startViewIndex;
    }

    public void setStartViewIndex(int startViewIndex) {
        this.startViewIndex = startViewIndex;
    }
}
