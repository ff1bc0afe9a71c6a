/*
 * Holds an int pic, a String id and a light flag that defaults to false, behind plain getters and
 * setters.
 */
package com.albetix.phone.bean;

public class LaBaBean {

    private int pic;
    private String id;
    private boolean light;

    public String getId() {
        return id;
    }

    public int getPic() {
        return pic;
    }

    public boolean isLight() {
        return light;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
