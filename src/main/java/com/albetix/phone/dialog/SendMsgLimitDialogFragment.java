/*
 * Dialog that fills the LivePlay_SayRule text with data and offers two ways out. Cancel opens the
 * gift window of the hosting LiveActivity and confirm opens the charge screen; both then close the
 * dialog. setData must be called before onActivityCreated, since the text is formed there.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albetix.phone.R;
import com.albetix.phone.activity.ChargeActivity;
import com.albetix.phone.activity.LiveActivity;
import com.albetix.phone.utils.WordUtil;

public class SendMsgLimitDialogFragment extends AbsDialogFragment {
    /**
     * Stays null in the formatted text if setData was not called before the view is set up.
     */
    private String data;
    private TextView tv_content;
    private TextView tv_sure;
    private TextView tv_cancel;

    @Override
    protected boolean canCancel() {
        return true;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sendmsg_limit;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        tv_content = mRootView.findViewById(R.id.al_content);
        tv_cancel = mRootView.findViewById(R.id.al_cancel);
        tv_sure = mRootView.findViewById(R.id.al_sure);


        // The cast requires the dialog to be shown over a LiveActivity.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ((LiveActivity)mContext).showGiftWindow();
                dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ChargeActivity.forward(mContext);
                dismiss();
            }
        });


        String content = WordUtil.getString(R.string.LivePlay_SayRule, data);
        tv_content.setText(content);
    }

    public void setData( String data) {
        this.data = data;
    }
    @Override
    protected void setWindowAttributes( Window window ) {
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }
}
