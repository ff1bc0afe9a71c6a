/*
 * Shows a non-cancelable centre dialog with a title, a message and two caller-labelled buttons
 * that both report to one listener. initView reads the values passed to the setters only once,
 * during onCreateView, so later calls do not change a dialog that is already shown. Neither button
 * dismisses on its own, so the listener's onLeft or onRight has to close the dialog.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.R;

public class TipDialog5 extends BaseCenterDialog{
    private onClickListener mOnClickListener;
    private View mRootView;
    /**
     * Defaults to an empty string, so the title view is blank when setTitle is not called; the
     * contact and button texts start as null.
     */
    private String title = "";
    private String contact;
    private String left;
    private String right;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip5, null, false);
        initView();
        return mRootView;
    }

    private void initView(){
        TextView tv_title = mRootView.findViewById(R.id.tv_title);
        tv_title.setText(title);

        TextView tv_contact = mRootView.findViewById(R.id.tv_contact);
        tv_contact.setText(contact);

        TextView btn_left = mRootView.findViewById(R.id.btn_left);
        TextView btn_right = mRootView.findViewById(R.id.btn_right);

        btn_left.setText(left);
        btn_right.setText(right);

        // Without a listener, neither button does anything when clicked.
        btn_left.setOnClickListener(v -> {
            if(mOnClickListener != null){
                mOnClickListener.onLeft();
            }
        });

        btn_right.setOnClickListener(v -> {
            if(mOnClickListener != null){
                mOnClickListener.onRight();
            }
        });

        isCancelable = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setmOnClickListener(TipDialog5.onClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public interface onClickListener {
        void onLeft();
        void onRight();
    }
}
