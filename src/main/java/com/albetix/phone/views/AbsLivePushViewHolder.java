package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The camera push view of an anchor's live room. A build variant supplies it through
 * DifferenceClass.liveAnchorNewLiveksyPushView.
 */
public abstract class AbsLivePushViewHolder extends AbsViewHolder {

    public AbsLivePushViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }
}
