package com.albetix.phone.bean;

/**
 * A "guard bought" room message: who bought, how many guards the room now has, the
 * anchor's new vote total and the guard type bought.
 */
public class LiveBuyGuardMsgBean {

    private String uid;
    private String userName;
    private int guardNum;
    private String votes;
    private int guardType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGuardNum() {
        return guardNum;
    }

    public void setGuardNum(int guardNum) {
        this.guardNum = guardNum;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }
}
