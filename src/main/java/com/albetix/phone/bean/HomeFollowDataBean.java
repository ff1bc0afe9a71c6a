/*
 * A tagged row: type says which kind of row this is and which other fields matter. title and more
 * go with title rows, follow with followed lives, and live with recommended lives. Nothing
 * enforces this pairing, so fields unused by a row stay null.
 */
package com.albetix.phone.bean;

/**
 * One row of the follow page: a section title, a no-data placeholder, a followed live or a
 * recommended live.
 */
public class HomeFollowDataBean {

    /**
     * Four constants. A row whose type was never set returns null from getType.
     */
    public enum Type {
        TypeTitle,
        TypeNoData,
        TypeFollow,
        TypeLive
    }

    private Type type;
    private String title;
    private String more;
    private LiveBean follow;
    private LiveBean live;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public LiveBean getFollow() {
        return follow;
    }

    public void setFollow(LiveBean follow) {
        this.follow = follow;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }
}
