/*
 * Supplies one set of answers for the DifferenceClass hooks. It reports isPlay as true, restyles
 * the main screen's bottom bar, opens a task dialog at start-up and forwards the link-mic request
 * to the anchor activity. Every other hook, including the beauty, camera and lifecycle ones, does
 * nothing. Callers reach these methods through the DifferenceClass type, so an empty override
 * means the shared code runs with no extra step for that hook.
 */
package com.albetix.phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.albetix.phone.activity.LiveAnchorActivity;
import com.albetix.phone.activity.MainActivity;
import com.albetix.phone.dialog.LiveRoomTypeDialogFragment;
import com.albetix.phone.dialog.TaskDialogFragment;
import com.albetix.phone.views.AbsLivePushViewHolder;
import com.albetix.phone.views.LiveReadyViewHolder;

public class MDifferenceClass extends DifferenceClass {

    @Override
    public boolean isPlay() {
        return true;
    }

    @Override
    public void initFaceunity(Application application) {

    }

    @Override
    public void mainInit(Activity activity) {
        ((ImageView) activity.findViewById(R.id.btn_start)).setImageResource(R.mipmap.main_bottom_baoxian);
        ((FrameLayout) activity.findViewById(R.id.bottom)).setBackgroundResource(R.mipmap.main_bottom_bg_visitor);
        ((TextView) activity.findViewById(R.id.textView13)).setText(activity.getResources().getString(R.string.baoxiang));

    }

    @Override
    public void showStartDialog(MainActivity mainActivity) {
        // The fragment is built before the null check. When mainActivity is null it is dropped and
        // nothing is shown.
        TaskDialogFragment TaskDialogFragment = new TaskDialogFragment();
        if (mainActivity != null)
            TaskDialogFragment.show(mainActivity.getSupportFragmentManager(), "TaskDialogFragment");
    }

    @Override
    public void btnTask(Context context) {

    }

    @Override
    public void liveAnchorInit(AppCompatActivity modleClaa, ViewGroup rootView) {

    }

    @Override
    public void liveAnchorBeforeCamera(LiveAnchorActivity liveAnchorActivity) {

    }

    @Override
    public AbsLivePushViewHolder liveAnchorNewLiveksyPushView(Context mContext, ViewGroup parent) {
        // Callers get no push view holder from this hook and must cope with null.
        return null;
    }

    @Override
    public void liveAnchorToggleCamera(LiveAnchorActivity liveAnchorActivity) {

    }

    @Override
    public void liveAnchorBeauty(AppCompatActivity activity, ViewGroup rootView, LiveReadyViewHolder liveReadyViewHolder) {

    }

    @Override
    public void liveAnchorOnResume(AbsLivePushViewHolder liveksyPushViewHolder) {

    }

    @Override
    public void liveAnchorOnPause(AbsLivePushViewHolder liveksyPushViewHolder) {

    }

    @Override
    public void liveAnchorRelease() {

    }

    @Override
    public void liveAnchorOnBackPressed() {

    }

    @Override
    public void liveAnchorOnBackPressed(LiveAnchorActivity liveAnchorActivity) {

    }

    @Override
    public void liveAnchorOpenLinkMicAnchorWindow(LiveAnchorActivity liveAnchorActivity) {
        // Unlike the other live-anchor hooks this one acts, so a null activity here throws.
        liveAnchorActivity.openLinkMicAnchorWindow();
    }

    @Override
    public void liveAnchorChooseLiveType(LiveRoomTypeDialogFragment liveRoomTypeDialogFragment, LiveAnchorActivity mContext) {

    }
}
