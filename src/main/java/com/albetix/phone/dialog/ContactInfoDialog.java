/*
 * Non-cancelable dialog that shows one contact string and lets the user copy it to the clipboard
 * or close the dialog. The caller passes the string through setValues before the dialog is shown.
 * onCreateDialog builds the Dialog itself: it inflates the layout into this class's own mRootView,
 * applies the style and cancel flags, and sizes the window to 280×220 dp. onActivityCreated then
 * wires the close and copy buttons and fills in the text.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.WordUtil;

// 普通联系方式
public class ContactInfoDialog extends AbsDialogFragment {

    /**
     * Defaults to empty, so without setValues the dialog shows and copies an empty string.
     */
    private String values="";
    protected Context mContext;
    protected View mRootView;

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_contactinfo;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView.findViewById(R.id.cloce_t).setOnClickListener(v->dismiss());
        mRootView.findViewById(R.id.copy_t).setOnClickListener(v->{
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy reads values when the button is clicked, so it uses the latest value even
            // if the text shown is older.
            ClipData clipData = ClipData.newPlainText("Label", values);
            clipboard.setPrimaryClip(clipData);
            ToastUtils.show(WordUtil.getString(R.string.publictool_copy_success));
        });
        ((TextView) mRootView.findViewById(R.id.phone_t)).setText(values);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        mRootView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        Dialog dialog = new Dialog(mContext, getDialogStyle());
        dialog.setContentView(mRootView);
        // canCancel returns false, so back and outside touches do nothing and only the close
        // button dismisses the dialog.
        dialog.setCancelable(canCancel());
        dialog.setCanceledOnTouchOutside(canCancel());
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }



    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(280);
        params.height = DpUtil.dp2px(220);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /**
     * Call before the dialog is shown so the text view picks up the value.
     */
    public void setValues(String values) {
        this.values = values;
    }
}
