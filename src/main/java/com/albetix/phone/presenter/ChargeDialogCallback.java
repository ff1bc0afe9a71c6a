/*
 * Links the pay-room prompt to the presenter: confirming sends the room charge request, and
 * cancelling asks the presenter's listener to leave the room.
 */
package com.albetix.phone.presenter;

import android.app.Dialog;

import com.albetix.phone.utils.DialogUitl;

class ChargeDialogCallback implements DialogUitl.SimpleCallback2 {

    final LiveRoomCheckLivePresenter presenter;

    ChargeDialogCallback(LiveRoomCheckLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfirmClick(Dialog dialog, String content) {
        presenter.roomCharge();
    }

    @Override
    public void onCancelClick() {
        // The listener is null after cancel(), so cancelling the prompt then does nothing.
        if (presenter.mActionListener != null) {
            presenter.mActionListener.onExitRoom();
        }
    }
}
