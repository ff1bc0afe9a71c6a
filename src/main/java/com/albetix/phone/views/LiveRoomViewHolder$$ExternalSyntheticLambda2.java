/*
 * Binds a LiveRoomViewHolder, an int and a String at construction and, on each click, passes all
 * three plus the clicked view to onShowBarrageFirstClick.
 */
package com.albetix.phone.views;

import android.view.View;

public final class LiveRoomViewHolder$$ExternalSyntheticLambda2 implements View.OnClickListener {
    public final LiveRoomViewHolder f$0;
    public final int f$1;
    public final String f$2;

    public LiveRoomViewHolder$$ExternalSyntheticLambda2(LiveRoomViewHolder liveRoomViewHolder, int i, String str) {
        this.f$0 = liveRoomViewHolder;
        this.f$1 = i;
        this.f$2 = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Arguments go in the order f$1, f$2, then view, the order onShowBarrageFirstClick takes
        // them.
        this.f$0.onShowBarrageFirstClick(this.f$1, this.f$2, view);
    }
}
