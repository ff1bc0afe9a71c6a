/*
 * Describes one chip whose image resource is chosen by setAmount. It also has a selected flag that
 * starts false.
 */
package com.albetix.phone.bean;

import com.albetix.phone.R;

public class ChipBean {

    private int amount;
    /**
     * Has no setter, so it stays 0 until setAmount runs.
     */
    private int resId;
    private boolean selected = false;

    public int getAmount() {
        return amount;
    }

    public int getResId() {
        return resId;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only the exact amounts 2, 10, 100, 200, 500 and 1000 map to ic_chip_1 through ic_chip_6. Any
     * other value, such as 0, 50 or a negative, gets ic_chip_7.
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

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
