/*
 * Routes each View click to onInitSecondClick on the LiveRoomViewHolder captured at construction,
 * handing over the clicked view.
 */
package com.albetix.phone.views;

import android.view.View;

public final class LiveRoomViewHolder$$ExternalSyntheticLambda1 implements View.OnClickListener {
    /**
     * Final, so one listener instance always targets the same holder.
     */
    public final LiveRoomViewHolder f$0;

    public LiveRoomViewHolder$$ExternalSyntheticLambda1(LiveRoomViewHolder liveRoomViewHolder) {
        this.f$0 = liveRoomViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = 4 | 5;
        this.f$0.onInitSecondClick(view);
    }
}
