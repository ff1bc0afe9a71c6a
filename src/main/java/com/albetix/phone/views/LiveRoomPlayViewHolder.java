/*
 * Declares what a live room needs from its player: play, stop, pause and resume a stream url, set
 * or hide a cover, take key and uid values, switch between three layout modes, and hand out the
 * small, right and PK containers. Each subclass implements all of them.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The video player of a live room. Subclasses wrap one player library.
 */
public abstract class LiveRoomPlayViewHolder extends AbsViewHolder {

    public LiveRoomPlayViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public abstract void play(String url);

    public abstract void stopPlay();

    public abstract void resumePlay();

    public abstract void pausePlay();

    /**
     * Redeclared abstract so every subclass must write its own release.
     */
    @Override
    public abstract void release();

    public abstract void setCover(String coverUrl);

    public abstract void hideCover();

    public abstract void setKey(String randomKey);

    public abstract void setUid(int uid);

    public abstract void setVideoEnable();

    public abstract void changeToBig();

    public abstract void changeToLeft();

    public abstract void changeToSmall();

    public abstract ViewGroup getSmallContainer();

    public abstract ViewGroup getRightContainer();

    public abstract ViewGroup getPkContainer();
}
