/*
 * Shows a non-cancelable centre dialog with a title, a message and two buttons whose texts the
 * caller supplies. The setters only store values; initView copies them into the views once, inside
 * onCreateView, so they must be called before the dialog creates its view. The left button only
 * dismisses, while the right button only notifies the listener and leaves closing the dialog to
 * it.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

public class TipDialog4 extends BaseCenterDialog{
    private onClickListener mOnClickListener;
    private View mRootView;
    private String title;
    private String contact;
    private String left;
    private String right;

    {
        // The title defaults to a string resource and is replaced if setTitle is called before the
        // view is built.
        title = WordUtil.getString(R.string.dialog_tip4_important_hint);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip4, null, false);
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

        btn_left.setOnClickListener(v -> dismiss());

        // With no listener set, the right button does nothing and the dialog stays open.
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

    public void setmOnClickListener(TipDialog4.onClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public interface onClickListener {
        void onRight();
    }
}
