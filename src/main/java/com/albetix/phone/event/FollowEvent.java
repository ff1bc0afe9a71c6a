package com.albetix.phone.event;

/**
 * Posted when the user follows (1) or unfollows (0) the user toUid.
 */
public class FollowEvent {
    private final String mToUid;
    private final int mIsAttention;

    public FollowEvent(String toUid, int isAttention) {
        mToUid = toUid;
        mIsAttention = isAttention;
    }

    public String getToUid() {
        return mToUid;
    }

    public int getIsAttention() {
        return mIsAttention;
    }
}
