/*
 * Captures a LiveRoomViewHolder with an int and a String, and on every click calls
 * onShowBarrageSecondClick with those two values and the clicked view.
 */
package com.albetix.phone.views;

import android.view.View;

public final class LiveRoomViewHolder$$ExternalSyntheticLambda3 implements View.OnClickListener {
    public final LiveRoomViewHolder f$0;
    public final int f$1;
    public final String f$2;

    /**
     * Values are stored as given and never reassigned, so each click repeats the same arguments.
     */
    public LiveRoomViewHolder$$ExternalSyntheticLambda3(LiveRoomViewHolder liveRoomViewHolder, int i, String str) {
        this.f$0 = liveRoomViewHolder;
        this.f$1 = i;
        this.f$2 = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.f$0.onShowBarrageSecondClick(this.f$1, this.f$2, view);
        int i = 1 >> 5 ^ 2;
    }
}
