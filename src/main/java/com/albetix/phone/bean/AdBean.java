/*
 * Holds an image string, an integer position and a URL behind plain getters and setters. Nothing
 * is validated, and fields start as null or 0.
 */
package com.albetix.phone.bean;

public class AdBean {

    private String image;
    private int pos;
    private String url;

    public String getImage() {
        return image;
    }

    public int getPos() {
        return pos;
    }

    public String getUrl() {
        return url;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
