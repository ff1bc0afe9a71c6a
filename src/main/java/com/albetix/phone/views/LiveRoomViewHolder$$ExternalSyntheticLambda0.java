/*
 * Forwards each View click to onInitFirstClick on the LiveRoomViewHolder fixed at construction,
 * passing the clicked view through unchanged.
 */
package com.albetix.phone.views;

import android.view.View;

public final class LiveRoomViewHolder$$ExternalSyntheticLambda0 implements View.OnClickListener {
    public final LiveRoomViewHolder f$0;

    public LiveRoomViewHolder$$ExternalSyntheticLambda0(LiveRoomViewHolder liveRoomViewHolder) {
        this.f$0 = liveRoomViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0.onInitFirstClick(view);
    }
}
