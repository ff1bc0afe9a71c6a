// Stand-in for the hb dialog library (com.hb.dialog.myDialog).
package com.hb.dialog.myDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input dialog with a title, one EditText and up to two buttons. Buttons do not close the
 * dialog by themselves: their listeners call dismiss().
 */
public class MyAlertInputDialog {

    private final Context mContext;
    private AlertDialog mDialog;
    private EditText mEditText;
    private Button mPositiveButton;
    private Button mNegativeButton;

    public MyAlertInputDialog(Context context) {
        mContext = context;
    }

    public MyAlertInputDialog builder() {
        float density = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);
        mEditText = new EditText(mContext);
        mEditText.setSingleLine(true);
        content.addView(mEditText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNegativeButton = new Button(mContext);
        mNegativeButton.setVisibility(View.GONE);
        mPositiveButton = new Button(mContext);
        mPositiveButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(mNegativeButton, lp);
        buttons.addView(mPositiveButton, new LinearLayout.LayoutParams(lp));
        content.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog = new AlertDialog.Builder(mContext).setView(content).create();
        return this;
    }

    public MyAlertInputDialog setTitle(String title) {
        mDialog.setTitle(title);
        return this;
    }

    /** The text shown in the empty input field. */
    public MyAlertInputDialog setEditText(String hint) {
        mEditText.setHint(hint);
        return this;
    }

    /** One of the android.text.InputType values. */
    public MyAlertInputDialog setEditType(int inputType) {
        mEditText.setInputType(inputType);
        return this;
    }

    public MyAlertInputDialog setPositiveButton(String text, View.OnClickListener listener) {
        mPositiveButton.setText(text);
        mPositiveButton.setOnClickListener(listener);
        mPositiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        mNegativeButton.setText(text);
        mNegativeButton.setOnClickListener(listener);
        mNegativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public String getResult() {
        return mEditText.getText().toString();
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
