/*
 * Lets the user type or paste a USDT account address, pick a type from a radio group, and submit
 * it through HttpUtil.addCashAccount. main wires the paste link, the submit button and the account
 * field to click handlers. onClick reads the field text and the checked radio button only at
 * submit time, and the screen closes when the server reports success.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.WordUtil;

public class AddUSDTAccountActivity extends AbsActivity implements View.OnClickListener {

    private TextView mBankAccount;
    private Button mBtnAdd;
    RadioGroup rgType;

    /**
     * Hides the soft keyboard for whichever view has focus in the given activity. It does nothing
     * when the input service is inactive or no focused view with a window token exists, and any
     * exception is printed rather than thrown.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                if (activity != null && activity.getCurrentFocus() != null
                        && activity.getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(activity
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_usdt_account;
    }

    @Override
    protected void main() {

        rgType = findViewById(R.id.rgType);
        mBankAccount = (TextView) findViewById(R.id.bank_account);
        mBtnAdd = (Button) findViewById(R.id.btn_add_bank_account);
        findViewById(R.id.tvPaste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard text replaces the field only when it is non-empty, so an empty
                // clipboard keeps whatever was typed.
                String pasteInfo = CommonUtil.getPasteInfo(getApplicationContext());
                if (!TextUtils.isEmpty(pasteInfo)){
                    mBankAccount.setText(pasteInfo);
                }
            }
        });
        mBtnAdd.setOnClickListener(this);
        mBankAccount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_bank_account:
                // An empty account stops the submit with a toast, and no request is sent.
                if (TextUtils.isEmpty(mBankAccount.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_bank_number));
                    return;
                }
                // The label text of the checked radio button, not its id, is sent as the second
                // argument, alongside the fixed string USDT and the constant 6.
                HttpUtil.addCashAccount(mBankAccount.getText().toString(), ((RadioButton)findViewById(rgType.getCheckedRadioButtonId())).getText().toString(), "", "USDT", "", "", 6, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Nothing is shown when info is null. Otherwise the server message is
                        // always toasted, and the screen finishes only when code is 0 and info has
                        // at least one entry.
                        if (info != null) {
                            if (code == 0) {
                                if (info.length > 0) {
                                    finish();
                                }
                            }
                            ToastUtils.show(msg);
                        }
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
