package com.albetix.phone.bean;

/**
 * One winning line of the slot machine: the three cell indices (0 to 8) it passes through.
 */
public class WinPosListBean {

    private int[] line;

    public int[] getLine() {
        return line;
    }

    public void setLine(int[] line) {
        this.line = line;
    }
}
