package com.albetix.phone.bean;

/**
 * The look of one user level: the colour of the user's name in chat ("#rrggbb") and the level
 * badge image.
 */
public class LevelBean {

    private String color;
    private String thumb;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
