package com.albetix.phone.bean;

/**
 * Guard state of a live room: how many guards it has and the guard type the current user holds
 * there (0 none).
 */
public class LiveGuardInfo {

    private int guardNum;
    private int myGuardType;

    public int getGuardNum() {
        return guardNum;
    }

    public void setGuardNum(int guardNum) {
        this.guardNum = guardNum;
    }

    public int getMyGuardType() {
        return myGuardType;
    }

    public void setMyGuardType(int myGuardType) {
        this.myGuardType = myGuardType;
    }
}
