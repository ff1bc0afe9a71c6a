/*
 * A plain holder with no annotations, so any JSON mapping uses the property names as they stand:
 * uid, userNiceName, avatar, level, content and votes.
 */
package com.albetix.phone.bean;

/**
 * One bullet-comment (danmaku) shown over a live room, with the sender and the anchor's vote
 * total after it.
 */
public class LiveDanMuBean {

    private String uid;
    private String userNiceName;
    private String avatar;
    private int level;
    private String content;
    /**
     * Held as a String, so the vote total passes through without any numeric parsing.
     */
    private String votes;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }
}
