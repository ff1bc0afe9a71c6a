/*
 * Declares, with no default behaviour, every hook a variant supplies: isPlay, application and
 * main-screen setup, the start dialog, the task button, and each step of an anchor's session, from
 * setup and camera through pause, release, back presses, link-mic and room type. AppContext
 * installs an MDifferenceClass instance. Every method is abstract, so a concrete subclass has to
 * define all of them, even as empty bodies.
 */
package com.albetix.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.dialog.LiveRoomTypeDialogFragment;
import com.albetix.phone.views.AbsLivePushViewHolder;
import com.albetix.phone.views.LiveReadyViewHolder;

/**
 * Hooks that differ between build variants. MyApplicationAssistant holds one instance.
 */
public abstract class DifferenceClass {

    public abstract boolean isPlay();

    public abstract void initFaceunity(Application application);

    public abstract void mainInit(Activity activity);

    public abstract void showStartDialog(MainActivity mainActivity);

    public abstract void btnTask(Context context);

    public abstract void liveAnchorInit(AppCompatActivity activity, ViewGroup rootView);

    public abstract void liveAnchorBeforeCamera(LiveAnchorActivity liveAnchorActivity);

    /**
     * The only hook that returns a view holder; the subclass builds it for the given parent.
     */
    public abstract AbsLivePushViewHolder liveAnchorNewLiveksyPushView(Context context, ViewGroup parent);

    public abstract void liveAnchorToggleCamera(LiveAnchorActivity liveAnchorActivity);

    public abstract void liveAnchorBeauty(AppCompatActivity activity, ViewGroup rootView, LiveReadyViewHolder liveReadyViewHolder);

    public abstract void liveAnchorOnResume(AbsLivePushViewHolder pushViewHolder);

    public abstract void liveAnchorOnPause(AbsLivePushViewHolder pushViewHolder);

    public abstract void liveAnchorRelease();

    /**
     * Overloaded: one form takes no argument and the other takes the anchor activity, and since
     * both are abstract a subclass defines each.
     */
    public abstract void liveAnchorOnBackPressed();

    public abstract void liveAnchorOnBackPressed(LiveAnchorActivity liveAnchorActivity);

    public abstract void liveAnchorOpenLinkMicAnchorWindow(LiveAnchorActivity liveAnchorActivity);

    public abstract void liveAnchorChooseLiveType(LiveRoomTypeDialogFragment liveRoomTypeDialogFragment, LiveAnchorActivity liveAnchorActivity);
}
