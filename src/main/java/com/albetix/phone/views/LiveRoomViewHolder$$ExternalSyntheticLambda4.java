/*
 * Holds a LiveRoomViewHolder, an int and a String from construction; each click forwards the int
 * and String, with the clicked view, to onShowBarrageThirdClick.
 */
package com.albetix.phone.views;

import android.view.View;

public final class LiveRoomViewHolder$$ExternalSyntheticLambda4 implements View.OnClickListener {
    public final LiveRoomViewHolder f$0;
    public final int f$1;
    public final String f$2;

    public LiveRoomViewHolder$$ExternalSyntheticLambda4(LiveRoomViewHolder liveRoomViewHolder, int i, String str) {
        this.f$0 = liveRoomViewHolder;
        this.f$1 = i;
        this.f$2 = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i1 = 1 ^ 3;
        // f$1 and f$2 are the values fixed when the listener was built, so repeated clicks reuse
        // them.
        this.f$0.onShowBarrageThirdClick(this.f$1, this.f$2, view);
        int i2 = 1 << 3 | 1;
    }
}
