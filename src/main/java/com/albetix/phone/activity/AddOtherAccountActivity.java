/*
 * Binds a non-bank account whose kind is named by the "type" intent extra. The user enters a real
 * name and an account, which can be pasted from the clipboard, and the form is submitted through
 * HttpUtil.addCashAccount. The label and hint are formatted with the type, and the "tag" extra is
 * forwarded as the account-type argument. A successful response closes the screen.
 */
package com.albetix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.WordUtil;

/**
 * 信息录入界面
 */
public class AddOtherAccountActivity extends AbsActivity implements View.OnClickListener {


    private EditText bank_realNameLabel;
    private TextView bank_accountLabel;
    /**
     * Looked up by the same id as mBankAccount, so both fields refer to one view: the hint is set
     * through this one and the text is read through the other.
     */
    private EditText bank_account;
    private TextView mBankAccount;
    private String typeBank;
    private Button mBtnAdd;
    /**
     * Taken from the "tag" extra, defaulting to 0, and passed where AddBankAccountActivity passes
     * 3.
     */
    private int tagBank;
    RadioGroup rgType;
    /**
     * Hides the soft keyboard of the focused view using flag 2, HIDE_NOT_ALWAYS; exceptions are
     * printed, not rethrown.
     */
    public static void hideKeyboard(Activity context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                if (context != null) {
                    try {
                        if (context.getCurrentFocus() != null
                                && context.getCurrentFocus().getWindowToken() != null) {
                            inputMethodManager.hideSoftInputFromWindow(context
                                    .getCurrentFocus().getWindowToken(), 2);

                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_other_account;
    }

    @Override
    protected void main() {
        Intent intent = getIntent();
        typeBank = intent.getStringExtra("type");
        tagBank = intent.getIntExtra("tag", 0);
        rgType = findViewById(R.id.rgType);
        mBankAccount = findViewById(R.id.bank_account);
        mBtnAdd = findViewById(R.id.btn_add_bank_account);
        bank_realNameLabel=findViewById(R.id.bank_realNameLabel);
        findViewById(R.id.tvPaste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account field is replaced only when the clipboard yields non-empty text, so
                // an empty clipboard leaves any typed value in place.
                String strPaste= CommonUtil.getPasteInfo(getApplicationContext());
                if (!TextUtils.isEmpty(strPaste)){
                    mBankAccount.setText(strPaste);
                }
            }
        });

        bank_accountLabel=(TextView)findViewById(R.id.bank_accountLabel);//绑定账户的标签
        bank_account=(EditText) findViewById(R.id.bank_account);//绑定账户的内容输入框

        // Both strings are format resources that take the account type as their argument.
        bank_accountLabel.setText(WordUtil.getString(R.string.activity_add_other_account_address,typeBank));
        bank_account.setHint(WordUtil.getString(R.string.activity_add_other_account_address_tips,typeBank));

        mBtnAdd.setOnClickListener(this);
        mBankAccount.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_bank_account:
                // Both fields are required; TextUtils.isEmpty rejects empty text but accepts text
                // of only spaces.
                if (TextUtils.isEmpty(bank_realNameLabel.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_real_name));
                    return;
                }
                if (TextUtils.isEmpty(mBankAccount.getText().toString())) {
                    ToastUtils.show(WordUtil.getString(R.string.AddBankAccountActivity_input_bank_number));
                    return;
                }
                // The type is sent as the bank name, and region id, province and branch are sent
                // as empty strings.
                HttpUtil.addCashAccount(mBankAccount.getText().toString(), bank_realNameLabel.getText().toString(), "",
                        typeBank,"", "", tagBank,new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // The screen closes only when code is 0 and info is non-empty; the server
                        // message is shown for any response with non-null info.
                        if (info != null) {
                            if (code == 0 && info.length > 0) {
                                    finish();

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
