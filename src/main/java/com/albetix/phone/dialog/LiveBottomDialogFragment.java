package com.albetix.phone.dialog;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.albetix.phone.R;

/**
 * A live room sheet: full width at the bottom of the screen, slides up, closes on back or on a tap
 * outside.
 */
public abstract class LiveBottomDialogFragment extends AbsDialogFragment {

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected void setWindowAttributes(Window window) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
