package com.albetix.phone.bean;

/**
 * One chip placed on a betting area: its amount, the area, the user who placed it and the index
 * of the view it flies from. Amount and chip image are ChipBean's.
 */
public class GameChipBean extends ChipBean {

    private String area;
    private String uid;
    private int startViewIndex;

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
