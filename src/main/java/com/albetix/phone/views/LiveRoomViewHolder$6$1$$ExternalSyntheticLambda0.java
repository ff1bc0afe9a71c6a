/*
 * Adapts a DialogUitl.SimpleCallback to a LiveRoomViewHolder$6$1 instance: when the confirm action
 * fires, the dialog and its String are handed to that instance's onSuccessConfirmClick.
 */
package com.albetix.phone.views;

import android.app.Dialog;

import com.albetix.phone.utils.DialogUitl;

public final class LiveRoomViewHolder$6$1$$ExternalSyntheticLambda0 implements DialogUitl.SimpleCallback {
    public final LiveRoomViewHolder$6$1 f$0;

    public LiveRoomViewHolder$6$1$$ExternalSyntheticLambda0(LiveRoomViewHolder$6$1 callback) {
        this.f$0 = callback;
    }

    @Override // com.albetix.phone.utils.DialogUitl.SimpleCallback
    public final void onConfirmClick(Dialog dialog, String str) {
        // Both arguments pass through without checks or changes.
        this.f$0.onSuccessConfirmClick(dialog, str);
    }
}
