/*
 * Runs a screen that binds a phone number to the account. main() sets the country picker's default
 * from the device locale, formats the phone field as "xxx xxxx xxxx" and wires both buttons.
 * getCode sends the number and the picker's country code through HttpUtil.getRegisterCode. Its
 * reply starts a 60-second countdown on the send button, driven by mHandler, while mHandlerDelay
 * holds a 60-second timeout. bindPhone submits the number and code, and on success marks AppConfig
 * as bound and finishes. The isclickGetCode flag blocks repeat sends until a reply, the timeout or
 * onDestroy clears it.
 */
package com.albetix.phone.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.hbb20.CountryCodePicker;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.WordUtil;

import java.util.Locale;

public class BindPhoneNumberActivity extends AbsActivity implements View.OnClickListener {

    private CountryCodePicker et_country;
    private EditText mEditPhone;
    private EditText mEditPwd;
    private TextView mBtnCode;
    private TextView mBtnLogin;
    private Handler mHandler;
    /**
     * Length of the resend countdown in seconds; mCount counts down from it and is put back to
     * TOTAL when the countdown ends and in getCodeTimeOut.
     */
    private static final int TOTAL = 60;
    private int mCount = TOTAL;
    /**
     * True from the moment a code request is sent until its callback, the timeout runnable or
     * onDestroy clears it.
     */
    private boolean isclickGetCode = false;
    /**
     * Bound to the main looper and used only for the 60-second timeout runnable, so onDestroy can
     * clear it apart from the countdown handler.
     */
    private final Handler mHandlerDelay = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_number;
    }


    @Override
    protected void main() {

        mEditPhone = (EditText) findViewById(R.id.tv_phone);
        mEditPwd = (EditText) findViewById(R.id.tv_code_verify);
        mBtnCode = (TextView) findViewById(R.id.tv_send_verify);

        mBtnLogin = (TextView) findViewById(R.id.tv_verify);
        mBtnLogin.setOnClickListener(
                view -> {
                    bindPhone();
                }
        );
        mBtnCode.setOnClickListener(
                view -> {
                    getCode();
                }
        );
        et_country = findViewById(R.id.ccp);
        et_country.setArrowColor(Color.BLACK);
        et_country.setContentColor(Color.BLACK);
        // The default locale may have no country part (for example "en"), so each branch below
        // supplies a fallback country for its language.
        String countryCode = java.util.Locale.getDefault().getCountry();

        // Compares whole locale strings, so "zh_TW" matches TAIWAN and "en" matches ENGLISH, while
        // "en_US" falls through to the final branch, which also picks English.
        if (this.getResources().getConfiguration().locale.toString().equals(Locale.TAIWAN.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.CHINESE_TRADITIONAL);
            if (countryCode.length() < 1)
                countryCode = Locale.TAIWAN.getCountry();
        } else if (this.getResources().getConfiguration().locale.toString().equals(Locale.CHINA.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.CHINESE_SIMPLIFIED);
            if (countryCode.length() < 1)
                countryCode = "CN";
        } else if (this.getResources().getConfiguration().locale.toString().equals(Locale.ENGLISH.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
            if (countryCode.length() < 1)
                countryCode = "US";
        } else if (this.getResources().getConfiguration().locale.toString().equals(Locale.JAPANESE.toString()) |
                this.getResources().getConfiguration().locale.toString().equals(Locale.JAPAN.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.JAPANESE);
            if (countryCode.length() < 1)
                countryCode = "JP";
        } else {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
            if (countryCode.length() < 1)
                countryCode = "US";
        }


        if (countryCode != null && countryCode.length() > 0) {
            et_country.setDefaultCountryUsingNameCode(countryCode);
        } else {
            et_country.setDefaultCountryUsingNameCode(Locale.ENGLISH.getCountry());
        }
        // Applies the default country just set, so the picker shows it on open.
        et_country.resetToDefaultCountry();
        int maxLength;
        // 13 fits an 11-digit number plus the two spaces the formatter inserts; this first limit
        // uses the device country, and beforeTextChanged later replaces it based on the picker.
        if (countryCode.equals("CN")) {
            maxLength = 13;
        } else {
            maxLength = 20;
        }
        mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        TextWatcher phoneWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEditPhone.getText().toString();
                String code = mEditPwd.getText().toString();
                mBtnLogin.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code));

                // Reformat the number as "xxx xxxx xxxx", keeping the cursor in place
                if (s == null || s.length() == 0) return;
                // Drops spaces except at indexes 3 and 8, and inserts a space whenever the builder
                // reaches length 4 or 9; "13812345678" becomes "138 1234 5678".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // setText fires this watcher again, but the second pass rebuilds the same string,
                // so this check stops the recursion.
                if (!sb.toString().equals(s.toString())) {
                    // After one typed character the cursor belongs at start + 1. If that position
                    // now holds an inserted space, typing moves past it and deleting moves before
                    // it. Typing the fourth digit of "1381" gives start 3 and "138 1" with a space
                    // at 3, so the cursor lands at 5, after the "1".
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    mEditPhone.setText(sb.toString());
                    // Clamped because a deletion can leave the text shorter than the computed
                    // index.
                    mEditPhone.setSelection(Math.min(index, sb.length()));
                }
            }

            // Runs before every edit, so the limit follows whichever country is selected at that
            // moment; setFilters replaces the whole filter array, not just the length filter.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 获取当前选择的国家码
                String selectedCountryCode = et_country.getSelectedCountryCode();

                // 根据选择的国家码设置输入框最大长度
                int maxLength;
                if (selectedCountryCode.equals("86")) { // 中国的国家码为 "86"
                    maxLength = 13;
                } else {
                    maxLength = 20; // 其他国家的默认最大长度
                }

                // 设置输入框最大长度
                mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // The code field only toggles the submit button's selected state; its content is not
        // reformatted.
        TextWatcher pwdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEditPhone.getText().toString();
                String code = mEditPwd.getText().toString();
                mBtnLogin.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mEditPhone.addTextChangedListener(phoneWatcher);
        mEditPwd.addTextChangedListener(pwdWatcher);
        // Each message decrements mCount and schedules the next tick one second later. The first
        // message, sent from mGetCodeCallback, shows "59s", and the label and enabled state return
        // when mCount reaches 0.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mCount--;
                if (mCount > 0) {
                    mBtnCode.setText(mCount + "s");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(0, 1000);
                    }
                } else {
                    mBtnCode.setText(R.string.loginActivity_sendmsgcode);
                    mCount = TOTAL;
                    if (mBtnCode != null) {
                        mBtnCode.setEnabled(true);
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
    }

    /**
     * A single callback shared by every getCode call. Both paths clear isclickGetCode, so the
     * pending timeout runnable does nothing when it fires.
     */
    private HttpCallback mGetCodeCallback = new HttpCallback() {
        @Override
        public void onError(Response<JsonBean> response) {
            LmiotDialog.hidden();
            super.onError(response);
            isclickGetCode = false;
            // Puts the send button back to its "resend" label and enables it, so the user can
            // retry at once.
            getCodeTimeOut();
            if (response != null) {
                Throwable tr = response.getException();
                String exception = null;
                if (tr instanceof Throwable && tr != null) {
                    exception = (String) tr.getMessage();
                }
                // Shows the HTTP status and the exception message, which may be null when no
                // exception is attached.
                ToastUtils.show("code:" + response.code() + "msg:" + exception);
            } else {
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_senderrorretry));
            }
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            LmiotDialog.hidden();
            // Code 0 means the code was sent: the button stays disabled while the countdown runs.
            // Any other code resets the button and shows the server's message.
            if (code == 0) {
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendsuccess));
                if (mBtnCode != null)
                    mBtnCode.setEnabled(false);
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(0);
                }
            } else {
                if (mEditPhone != null) {
                    mEditPhone.clearFocus();
                }
                if (mEditPwd != null) {
                    mEditPwd.clearFocus();
                }
                getCodeTimeOut();
                ToastUtils.show(msg);
            }
            isclickGetCode = false;
        }
    };

    private void getCode() {
        String phoneNum = mEditPhone.getText().toString().trim();
        // A second tap while a request is pending only shows a warning; no new request or timeout
        // is started.
        if (isclickGetCode) {
            ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendingcodewarning));
            return;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            mEditPhone.setError(WordUtil.getString(R.string.loginActivity_reg_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        // Set before the timeout is posted so the runnable sees the request as pending.
        isclickGetCode = true;
        // A runnable posted by an earlier call stays posted. Each such runnable acts only if a
        // request is still pending when it fires.
        mHandlerDelay.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isclickGetCode) {
                    // Cancels by the request tag, so a late reply to this request is dropped and
                    // the dialog is hidden here instead.
                    HttpUtil.cancel("getRegisterCode");
                    getCodeTimeOut();
                    LmiotDialog.hidden();
                    ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendingcodetimeoutretry));
                }
            }
        }, 60000L);
        // The formatter's spaces are stripped so only digits are sent; the country code from the
        // picker (for example "86") goes as its own argument.
        phoneNum = phoneNum.replaceAll(" ", "");
        mEditPwd.requestFocus();
        LmiotDialog.show(this, WordUtil.getString(R.string.loginActivity_sendingcode));
        HttpUtil.getRegisterCode(phoneNum, et_country.getSelectedCountryCode(), mGetCodeCallback);


    }

    /**
     * Shared reset used by the error callback, by non-zero replies and by the timeout runnable.
     */
    private void getCodeTimeOut() {
        isclickGetCode = false;
        mCount = TOTAL;
        if (mBtnCode != null) {
            mBtnCode.setText(R.string.loginActivity_resend);
            mBtnCode.setEnabled(true);
        }
    }

    /**
     * Checks the phone field first, then the code field; an empty one gets an inline error and
     * focus, and no request is sent.
     */
    public void bindPhone() {
        String phoneNum = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            mEditPhone.setError(WordUtil.getString(R.string.loginActivity_login_input_phone));
            mEditPhone.requestFocus();
            return;
        }
        // Final because the anonymous callback captures it, and it is the number stored as the
        // user's login on success.
        final String finalPhoneNum = phoneNum.replaceAll(" ", "");

        String pwd = mEditPwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            mEditPwd.setError(WordUtil.getString(R.string.loginActivity_login_input_pwd));
            mEditPwd.requestFocus();
            return;
        }
        HttpUtil.bindphonenumber(finalPhoneNum, pwd, new HttpCallback() {
            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                LmiotDialog.hidden();
                ToastUtils.show(WordUtil.getString(R.string.load_failure_2));

            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // On code 0 the shared AppConfig is marked as bound and its user bean takes
                    // the number without spaces before the screen closes; any other code leaves
                    // the screen open with the server's message.
                    AppConfig.getInstance().setIsBindMobile(true);
                    AppConfig.getInstance().getUserBean().setUser_login(finalPhoneNum);
                    ToastUtils.show(msg);
                    BindPhoneNumberActivity.this.finish();
                } else {
                    ToastUtils.show(msg);
                }
            }
        });
    }

    /**
     * Cancels both request tags and clears every queued countdown message and timeout runnable, so
     * no callback touches the views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        HttpUtil.cancel("updateFields");
        HttpUtil.cancel("getRegisterCode");
        isclickGetCode = false;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandlerDelay.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
