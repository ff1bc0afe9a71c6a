/*
 * Drives the phone-number sign-in screen, where a user asks for an SMS code with a country dial
 * code, enters it and logs in, or logs in as a guest. main() wires the views, the country picker,
 * the phone-number formatter, the line-switch controls and the countdown handler. A login tap runs
 * login(), which may wait up to 5 s for install-channel data before loginAction() sends the
 * request. On success, onLoginSuccess() stores the session and waits for both config and user info
 * before opening MainActivity. The flags islogining and isclickGetCode, together with
 * mHandlerDelay watchdogs, stop duplicate requests and reset the screen when a request stalls.
 */
package com.albetix.phone.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yideng.loaddialoglibrary.LmiotDialog;
import com.growingio.android.sdk.collection.GrowingIO;
import com.hbb20.CountryCodePicker;
import com.hhtrace.statisticslib.HHTrace;
import com.hhtrace.statisticslib.interfaces.AppInstallListener;
import com.hhtrace.statisticslib.utils.TraceSPUtils;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.event.RegSuccessEvent;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AbsActivity {

    private EditText mEditPhone;
    private EditText mEditPwd;
    private TextView mBtnCode;
    private TextView tv_standby;
    private View mBtnLogin;
    private ConstraintLayout mContentView;
    private ImageView mClear;
    /**
     * Length of the SMS resend countdown in seconds; mCount counts down from here and is reset to
     * it.
     */
    private static final int TOTAL = 60;
    /**
     * Set from the "isagent" field of the login reply and passed on to MainActivity.
     */
    private boolean mShowInvite;//是否显示代理后台
    private Handler mHandler;
    /**
     * True when the login reply has "isreg" equal to 1, which marks a newly registered account.
     */
    private boolean mFirstLogin;//是否第一次登录
    private TextView mLoginText;
    private TextView contactKefu;
    private TextView contactKefu1;
    private TextView versionTextV;
    /**
     * Gates the copy-to-clipboard action on the version text, the line-sorting log feed and
     * showErrorLog().
     */
    private boolean isDebugVersion = true;
    private TextView guestLogin;//游客登录

    /**
     * True from the moment a login request starts until it fails, succeeds or is reset by the 60 s
     * watchdog; login() refuses a new request while it is set.
     */
    private boolean islogining = false;
    /**
     * True while an SMS code request is in flight; getCode() refuses a new request while it is
     * set, and the callback or the timeout clears it.
     */
    private boolean isclickGetCode = false;
    private int mCount = TOTAL;
    private RadioButton mradioButton;

    private CountryCodePicker et_country;

    /**
     * Bound to the main looper, so its delayed timeout and fallback runnables touch views on the
     * UI thread; onDestroy() clears it.
     */
    private final Handler mHandlerDelay = new Handler(Looper.getMainLooper());


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Starts from the application context, which is not an activity and so needs NEW_TASK;
     * CLEAR_TASK drops the existing task so this screen becomes its only activity.
     */
    public static void forward() {
        Intent intent = new Intent(MyApplicationAssistant.sInstance, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplicationAssistant.sInstance.startActivity(intent);
    }

    public static void umRegisterMethod() {
        TextUtils.isEmpty(SpDeviceUtil.getInstance().getStringValue("umfinishedRegister"));
    }

    @Override
    protected void main() {

        AppConfig.getInstance().switchLanguage(this);
        GrowingIO.getInstance().track("login_9");

        guestLogin = (TextView) findViewById(R.id.tv_login_guest);
        mContentView = (ConstraintLayout) findViewById(R.id.login_content);
        mEditPhone = (EditText) findViewById(R.id.et_phone);
        mEditPwd = (EditText) findViewById(R.id.et_verify_code);
        mLoginText = (TextView) findViewById(R.id.tv_login_txt);

        tv_standby =  findViewById(R.id.tv_standby);

        mradioButton=findViewById(R.id.radioButton7);
        mradioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state is flipped by hand and copied into checked, so a second tap
                // unchecks the button instead of leaving it checked as a plain RadioButton would.
                mradioButton.setSelected(!mradioButton.isSelected());
                mradioButton.setChecked(mradioButton.isSelected());
                if(view.isSelected()){
                    // isForceProxy on the shared sorter picks the standby line when true and the
                    // default line when false; startSort then re-sorts the lines and hides the
                    // progress dialog when it calls back.
                    ListDomainSort.getSortUtil().isForceProxy = true;
                    LmiotDialog.show(LoginActivity.this, WordUtil.getString(R.string.loginActivity_switchstandbyline));
                }else{
                    ListDomainSort.getSortUtil().isForceProxy = false;
                    LmiotDialog.show(LoginActivity.this, WordUtil.getString(R.string.loginActivity_switchdefaltline));
                }
                 ListDomainSort.getSortUtil().startSort(false,new CommonCallback<String>() {
                    @Override
                    public void callback(String msg) {
                        ToastUtils.show(WordUtil.getString(R.string.loginActivity_switchLinesuccess));
                        LmiotDialog.hidden();
                    }
                });
            }
        } );
        // 76 of 255 leaves the content background at about 30 % opacity.
        mContentView.getBackground().setAlpha(76);
        // The tag holds the standby-line state as a Boolean; it starts false and only checkState()
        // changes it.
        tv_standby.setTag(false);
        //切换备用线路
            tv_standby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag reads true when the standby line is active, so this tap turns it
                    // off, and false means this tap turns it on.
                    final boolean checked=(boolean)view.getTag();
                    if(checked){
                        ListDomainSort.getSortUtil().isForceProxy = false;
                        LmiotDialog.show(LoginActivity.this.mContext, WordUtil.getString(R.string.loginActivity_switchdefaltline));
                    }else{
                        ListDomainSort.getSortUtil().isForceProxy = true;
                        LmiotDialog.show(LoginActivity.this.mContext, WordUtil.getString(R.string.loginActivity_switchstandbyline));
                    }
                    ListDomainSort.getSortUtil().startSort(false,new CommonCallback<String>() {
                        @Override
                        public void callback(String msg) {
                            // The sort callback is posted through mHandler so the toast, dialog
                            // and icon update run on the UI thread; mHandler is assigned further
                            // down in this method, before any click can arrive.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(WordUtil.getString(R.string.loginActivity_switchLinesuccess));
                                    LmiotDialog.hidden();
                                    // The new state is stored only after sorting reports back, so
                                    // a second tap during a sort still sees the old tag value.
                                    checkState(!checked);
                                }
                            });
                        }
                    });

                }
            });

        mBtnLogin = findViewById(R.id.iv_login);
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        mLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              forwardTip();
            }
        });
        guestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guestloginAction();
            }
        });


        mBtnCode = (TextView) findViewById(R.id.tv_send_verify);
        mBtnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        mClear = (ImageView) findViewById(R.id.iv_clear);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditPhone.setText("");
            }
        });
        // The clear icon stays hidden until the phone field has text; the phone watcher toggles it
        // from then on.
        mClear.setVisibility(View.GONE);

        versionTextV = findViewById(R.id.versionTextV);
        versionTextV.setMovementMethod(ScrollingMovementMethod.getInstance());

        et_country =  findViewById(R.id.ccp);
        et_country.setArrowColor(0xffffffff);
        et_country.setContentColor(0xffffffff);
        // The device country fills the picker default; when it is empty, the UI locale supplies
        // one, for example a Simplified Chinese locale gives "CN" and any unlisted locale gives
        // "US".
        String country = Locale.getDefault().getCountry();
        Configuration config = getResources().getConfiguration();
        if (config.locale.toString().equals(Locale.TAIWAN.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.CHINESE_TRADITIONAL);
            if (country.length() < 1) {
                country = Locale.TAIWAN.getCountry();
            }
        } else if (config.locale.toString().equals(Locale.CHINA.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.CHINESE_SIMPLIFIED);
            if (country.length() < 1) {
                country = "CN";
            }
        } else if (config.locale.toString().equals(Locale.ENGLISH.toString())) {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
            if (country.length() < 1) {
                country = "US";
            }
        }else if ( config.locale.toString().equals(Locale.JAPANESE.toString())
                ||  config.locale.toString().equals(Locale.JAPAN.toString())){
            et_country.changeDefaultLanguage(CountryCodePicker.Language.JAPANESE);
            if (country.length() < 1) {
                country = "JP";
            }
        }else {
            et_country.changeDefaultLanguage(CountryCodePicker.Language.ENGLISH);
            if (country.length() < 1) {
                country = "US";
            }
        }
        if (country!=null && country.length()>0){
            et_country.setDefaultCountryUsingNameCode(country);
        }else{
            et_country.setDefaultCountryUsingNameCode(Locale.ENGLISH.getCountry());
        }
        et_country.resetToDefaultCountry();
        // A Chinese number formatted as "xxx xxxx xxxx" is 11 digits plus two spaces, which makes
        // 13 characters; other countries get 20.
        int mLengthLimit = 20;
        if (country.equals("CN")){
            //只有中国才限制输入11位手机号
            mLengthLimit =13;
        }
        this.mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLengthLimit)});



        contactKefu = findViewById(R.id.tv_login_kefu);
        contactKefu1 = findViewById(R.id.tv_login_kefu1);
        contactKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kefuAction();
            }
        });
        contactKefu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kefuAction();
            }
        });



        // Shows the title, the full version and the short version in brackets; debug log lines are
        // later appended to this same text.
        String versionStr = WordUtil.getString(R.string.launchAppP_versionTitle) + "V：" + VersionUtil.getVersion() + "（" + VersionUtil.getShortVersionStr() + "）";
        versionTextV.setText(versionStr);
        if (isDebugVersion) {
            versionTextV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText("测试日志", versionTextV.getText().toString()));
                    ToastUtils.show(WordUtil.getString(R.string.loginActivity_logsCopySuccess));
                }
            });
            // The domain sorter reports its progress here; each report gets a millisecond
            // timestamp and is appended 200 ms later, with clicks disabled until the text is
            // updated, so a copy never grabs a half-written log.
            ListDomainSort.getSortUtil().callLogList = new ListDomainSort.CallbackLogs() {
                @Override
                public void callbackLogsStr(String logsStr) {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss|SSS");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                    String date = dateFormat.format(new Date(System.currentTimeMillis()));

                    final String versionStr = logsStr + "  time:" + date;
                    if (versionTextV != null){
                        versionTextV.setClickable(false);
                        versionTextV.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (versionTextV != null){
                                    versionTextV.setText(versionTextV.getText().toString() + versionStr);
                                    versionTextV.setClickable(true);
                                }
                            }
                        },200);

                    }
                }
            };
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The length limit is chosen again on every edit from the picker's current dial
                // code, so switching the country to "86" tightens it to 13 characters and any
                // other code allows 20.
                int mLengthLimit =20;
                if (et_country.getSelectedCountryCode().equals("86")){
                    //只有中国才限制输入11位手机号
                    mLengthLimit =13;
                }
                mEditPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mLengthLimit)});
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEditPhone.getText().toString();
                String pwd = mEditPwd.getText().toString();
                // The login button looks active only when both the phone and the code fields have
                // text; pwdWatcher repeats the same check for edits to the code field.
                mBtnLogin.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd));
                if(!TextUtils.isEmpty(phone)){
                    mClear.setVisibility(View.VISIBLE);
                }else{
                    mClear.setVisibility(View.GONE);
                }
                // Rebuilds the text as "xxx xxxx xxxx". Spaces are dropped except at indexes 3 and
                // 8, and a space goes before the character that makes the builder 4 or 9 long.
                // Tracing "13812345678": after "1381" a space goes before the last 1, giving "138
                // 1"; after "138 12345" another goes before the 5, giving "138 1234 5678".
                if (s == null || s.length() == 0) return;
                // Format the number as "xxx xxxx xxxx"
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)) {
                            char c = sb.charAt(sb.length() - 1);
                            if (c != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // setText() fires this watcher again, but the rebuilt text already matches, so the
                // second pass stops here and does not loop.
                if (!sb.toString().equals(s.toString())) {
                    // The caret goes after the changed character, start + 1. If a space now sits
                    // at start, it moves one further on typing and one back on deleting; a plain
                    // one-character delete moves it back to start. Math.min keeps it inside the
                    // text.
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
                    mEditPhone.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        TextWatcher pwdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = mEditPhone.getText().toString();
                String pwd = mEditPwd.getText().toString();
                mBtnLogin.setSelected(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        mEditPhone.addTextChangedListener(watcher);
        mEditPwd.addTextChangedListener(pwdWatcher);
        EventBus.getDefault().register(this);
        // Drives the resend countdown at one message per second: each message lowers mCount and
        // shows "59s" down to "1s", and when the count reaches 0 the label is restored, mCount
        // goes back to 60 and the button is enabled again.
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

        // The install-channel lookup runs at startup only when no channel is stored yet; results
        // go to SpDeviceUtil, where login() checks them later.
        if (TextUtils.isEmpty(SpDeviceUtil.getInstance().getStringValue("new_user_channel"))){
            HHTrace.getStartInstallTrace(new AppInstallListener() {
                @Override
                public void onSuccess(String channel, String paramDic) {
                    if (!TextUtils.isEmpty(channel)){
                        SpDeviceUtil.getInstance().setStringValue("new_user_channel",channel);
                    }
                    String paramCode = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                    if (!TextUtils.isEmpty(paramCode)) {
                        SpDeviceUtil.getInstance().setStringValue("new_user_param_Code", paramCode);
                    }
                    if (!TextUtils.isEmpty(paramDic)){
                        SpDeviceUtil.getInstance().setStringValue("new_user_paramDic",paramDic);
                    }
                }
                @Override
                public void onFail(String msg) {
                    // On failure only the locally stored trace code is kept; no channel is
                    // written, so login() will try the lookup again.
                    super.onFail(msg);
                    String paramCode = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                    if (!TextUtils.isEmpty(paramCode)) {
                        SpDeviceUtil.getInstance().setStringValue("new_user_param_Code", paramCode);
                    }
                }
            });
        }
    }

    /**
     * setCompoundDrawables does not size the drawable, so its bounds are set first to its minimum
     * size; the tag keeps the same state that the tv_standby click handler reads.
     */
    private void checkState(boolean checked) {
        Drawable drawable = null;
        if(checked)drawable= mContext.getResources().getDrawable(R.mipmap.icon_circle_selected);
        else drawable =mContext. getResources().getDrawable(R.mipmap.icon_circle_default);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_standby.setCompoundDrawables(null, null, drawable, null);
        tv_standby.setTag(checked);
    }

    /**
     * 点击登录按钮
     */
    private void login() {
        if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            mEditPhone.setError(WordUtil.getString(R.string.loginActivity_login_input_phone));
            mEditPhone.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(mEditPwd.getText().toString().trim())) {
            mEditPwd.setError(WordUtil.getString(R.string.loginActivity_login_input_pwd));
            mEditPwd.requestFocus();
            return;
        }

        // A second tap while a login is running does not send again. It schedules a 60 s check
        // that cancels the "setLoginInfo" request and resets the state if still stuck. Each tap's
        // check stays posted and tests islogining itself.
        if (islogining) {

            ToastUtils.show(WordUtil.getString(R.string.loginActivity_login_warning));

            mHandlerDelay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (islogining) {
                        HttpUtil.cancel("setLoginInfo");
                        LmiotDialog.hidden();

                        islogining = false;
                        showErrorLog(null);
                    }
                }
            }, 60000);
            return;
        }

        // The flag and the dialog are set before either path starts, so every way out through
        // loginAction, onLoginSuccess or the watchdog has a state to clear.
        islogining = true;
        LmiotDialog.show(this, WordUtil.getString(R.string.loginActivity_login_ing));

        // With a stored channel there is nothing to wait for, so the request goes out at once.
        if (!TextUtils.isEmpty(SpDeviceUtil.getInstance().getStringValue("new_user_channel"))){
        loginAction();
        return;
    }


        //激活安装渠道查询
        isLoginBegain = false;
        HHTrace.getStartInstallTrace(new AppInstallListener() {
            @Override
            public void onSuccess(String channel, String paramDic) {
                if (!TextUtils.isEmpty(channel)){
                    SpDeviceUtil.getInstance().setStringValue("new_user_channel",channel);
                }
                if (!TextUtils.isEmpty(paramDic)){
                    SpDeviceUtil.getInstance().setStringValue("new_user_paramDic",paramDic);
                }
                String paramCode = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                if (!TextUtils.isEmpty(paramCode)) {
                    SpDeviceUtil.getInstance().setStringValue("new_user_param_Code", paramCode);
                }
                if (isLoginBegain) {
                    return;
                }
                isLoginBegain = true;
                loginAction();
            }
            @Override
            public void onFail(String msg) {
                // A failed lookup starts no request; the 5 s timeout below sends it instead.
                super.onFail(msg);
                String paramCode = TraceSPUtils.INSTANCE.getTraceCodeStr(mContext);
                if (!TextUtils.isEmpty(paramCode)) {
                    SpDeviceUtil.getInstance().setStringValue("new_user_param_Code", paramCode);
                }
            }
        });
        //设置5秒延迟溯源，超时则直接登陆
        mHandlerDelay.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLoginBegain) {
                    return;
                }
                isLoginBegain = true;
                loginAction();
            }
        }, 5000);
    }

    /**
     * Static, so it is shared by every instance of this activity; login() resets it to false
     * before each lookup race.
     */
    static boolean isLoginBegain;

    void loginAction(){
        // Spaces added by the phone formatter are removed before sending, so "138 1234 5678" is
        // sent as 13812345678.
        HttpUtil.login(LoginActivity.this, mEditPhone.getText().toString().trim().replaceAll(" ", ""),
                mEditPwd.getText().toString().trim(), new HttpCallback() {
                    @Override
                    public void onError(Response<JsonBean> response) {
                        super.onError(response);
                        LmiotDialog.hidden();

                        // A network error clears islogining so the next tap can try again, and in
                        // debug mode the response details are appended to the version text.
                        islogining = false;
                        ToastUtils.show(WordUtil.getString(R.string.loginActivity_login_error));
                        showErrorLog(response);
                    }

                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        onLoginSuccess(code, msg, info);
                    }
                });
    }

    private void forwardTip() {
        // Opens the privacy page in the web view, with the current language server value appended
        // to the base address.
        X5WebViewActivity.forward(this.mContext,  HtmlConfig.LOGIN_PRIVCAY
                +AppConfig.currentLanguageServer, true);
    }

    /**
     * 游客登录
     */
    private void guestloginAction() {
        LmiotDialog.show(LoginActivity.this, WordUtil.getString(R.string.loginActivity_login_ing));

        // resetTokenDevice decides whether guest login may go on; a false result only closes the
        // progress dialog.
        LauncherActivity.resetTokenDevice(new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean toLogin) {
                if (toLogin){
                    // The retry counter in HttpUtil is reset so this guest attempt starts fresh.
                    HttpUtil.numberTryLogin = 0;

                    HttpUtil.guestlogin(LoginActivity.this, true, new CommonCallback<Boolean>() {

                        @Override
                        public void callback(Boolean bean) {
                            LmiotDialog.hidden();
                            if (bean) {
                                //登录成功
                                getBaseUserInfo1(new CommonCallback<Boolean>() {
                                    @Override
                                    public void callback(Boolean flag) {
                                        MainActivity.forward(LoginActivity.this.mContext, mShowInvite);
                                    }
                                });
                            }
                        }
                    });

                }else{
                    LmiotDialog.hidden();
                }
            }
        });


    }

    /**
     * Counts how many of the two requests in getBaseUserInfo1 have called back.
     */
    int requestNumbers111 = 0;

    /**
     * Sends the config and base-info requests in parallel and calls back once the counter reaches
     * 2. For example, config answering first makes the count 1 and does nothing, and base info
     * then makes it 2 and fires the callback. The counter is reset on every call.
     */
    private void getBaseUserInfo1(CommonCallback<Boolean> callback) {
        requestNumbers111 = 0;
        HttpUtil.getConfig(true, new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                requestNumbers111++;
                if (requestNumbers111 >= 2) {
                    if (callback != null) {
                        callback.callback(true);
                    }
                }
            }
        });
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                requestNumbers111++;
                if (requestNumbers111 >= 2) {
                    if (callback != null) {
                        callback.callback(true);
                    }
                }
            }
        });
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(int code, String msg, String[] info) {
        try {
            // Success needs code 0 and a non-empty info array. info[0] is JSON carrying id, token,
            // dfk, dsm, isreg and isagent. Any parse or field error lands in the catch below,
            // which hides the dialog and clears the login state.
            if (code == 0 && info.length > 0) {
                // JSON.parseObject reads the first info entry as an object; a malformed string
                // throws into the catch below.
                JSONObject obj = JSON.parseObject(info[0]);
                String uid = obj.getString("id");
                String token = obj.getString("token");

                Boolean dfk = obj.getBoolean("dfk");

                Boolean dsm = obj.getBoolean("dsm");

                mFirstLogin = obj.getIntValue("isreg") == 1;
                mShowInvite = obj.getIntValue("isagent") == 1;
                // The id and token are stored before the follow-up requests, which need a
                // logged-in session.
                AppConfig.getInstance().setLoginInfo(uid, token, true);
                if (mFirstLogin) {
                    SpDeviceUtil.getInstance().setStringValue("new_user_register", "1");
                    // Unboxing dfk and dsm throws when either is missing, which goes to the catch.
                    // The second argument is true only when both are false, for example dfk false
                    // and dsm false give true, while dfk true gives false.
                    HttpUtil.reportOP(uid,!(dsm | dfk) );


                }
                // islogining stays true until both follow-up requests have called back, so taps
                // during that wait still hit the in-progress guard.
                getBaseUserInfo1(new CommonCallback<Boolean>() {
                    @Override
                    public void callback(Boolean bean) {
                        islogining = false;
                        if (mContext != null) {
                            MainActivity.forward(mContext, mShowInvite);
                            finish();
                            LmiotDialog.hidden();
                        }
                    }
                });
            } else {
                // A nonzero code or an empty info array shows the server's message and frees the
                // form for another try.
                ToastUtils.show(msg);

                islogining = false;
                LmiotDialog.hidden();
            }
        } catch (Exception e) {
            e.printStackTrace();
            islogining = false;
            LmiotDialog.hidden();
        }
    }
    private void kefuAction() {
        //接入新的客服，且只需要在打开时传用户呢称与用户id.
        String chatUrl = "";
        String defaultUrl  =  AppConfig.Kefu;
        String  tempId = "";
        // A non-empty chat server address from AppConfig replaces the built-in default; the later
        // empty check falls back to AppConfig.Kefu again.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getChatServerUrl())){
            defaultUrl =  AppConfig.getInstance().getChatServerUrl();
        }

        if (AppConfig.getInstance().getPhoneDeviceId() != null && AppConfig.getInstance().getPhoneDeviceId().length() > 8) {
            tempId =  AppConfig.getInstance().getPhoneDeviceId().substring(0, 8);
        }

        if (TextUtils.isEmpty(defaultUrl)) {
            defaultUrl  =  AppConfig.Kefu;
        }

        chatUrl = defaultUrl.replace("{uid}", tempId);
        chatUrl = chatUrl.replace("{name}", "未登录用户android");

        WebViewActivity.forward2(this.mContext, chatUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread; a registration finished elsewhere closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegSuccessEvent(RegSuccessEvent e) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and cancels the tagged requests so no callback reaches this
        // activity after it is gone.
        EventBus.getDefault().unregister(this);
        HttpUtil.cancel("setLoginInfo");
        HttpUtil.cancel("getQQLoginUnionID");
        HttpUtil.cancel("loginByThird");
        HttpUtil.cancel("getBaseInfo");
        // The sorter is a shared singleton, so its log callback is cleared here; otherwise it
        // would keep this activity and its views alive.
        ListDomainSort.getSortUtil().callLogList = null;
        if (mHandler != null) {
            // Removing every pending message stops the countdown and the delayed timeout and
            // fallback runnables from firing after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandlerDelay.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private HttpCallback mGetCodeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // The dialog is hidden first on both outcomes, and isclickGetCode is cleared at the
            // end so a new request is allowed.
            LmiotDialog.hidden();

            if (code == 0) {
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendsuccess));
                if (mBtnCode != null) {
                    // Code 0 means the SMS was sent; the button is disabled and the first
                    // countdown message is sent with no delay.
                    mBtnCode.setEnabled(false);
                }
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
                // A refused request puts the button back to its resend state without a countdown,
                // and the server's message is shown.
                getCodeTimeOut();
                ToastUtils.show(msg);
            }

            isclickGetCode = false;
        }

        @Override
        public void onError(Response<JsonBean> response) {
            LmiotDialog.hidden();
            super.onError(response);
            isclickGetCode = false;
            getCodeTimeOut();
            String error = null;
            if (response != null) {
                Throwable tb = response.getException();
                if (tb instanceof Throwable && tb != null) {
                    error = tb.getMessage();
                }
                // Shows the HTTP status and the exception message; error stays null when the
                // response carries no exception.
                ToastUtils.show("code:" + response.code() + "msg:" + error);
            } else {
                ToastUtils.show(WordUtil.getString(R.string.loginActivity_senderrorretry));
            }
            showErrorLog(response);
        }
    };

    private void getCode() {

        // isclickGetCode is tested before the empty check, so a tap during a pending request only
        // shows the warning.
        final String phoneStr = mEditPhone.getText().toString().trim();

        if (isclickGetCode) {
            ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendingcodewarning));
            return;
        }

        if (TextUtils.isEmpty(phoneStr)) {
            mEditPhone.setError(WordUtil.getString(R.string.loginActivity_reg_input_phone));
            mEditPhone.requestFocus();
            return;
        }

        isclickGetCode = true;
        // A 60 s watchdog: if the request is still pending, it cancels the "getRegisterCode"
        // request, resets the button and shows a timeout message. Once the callback has cleared
        // isclickGetCode, it does nothing.
        mHandlerDelay.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isclickGetCode) {
                    showErrorLog(null);
                    HttpUtil.cancel("getRegisterCode");

                    getCodeTimeOut();
                    LmiotDialog.hidden();

                    ToastUtils.show(WordUtil.getString(R.string.loginActivity_sendingcodetimeoutretry));
                }
            }
        }, 60000);

        // The spaces the formatter inserted are stripped before sending.
        String confirm = phoneStr.replaceAll(" ", "");


        // Focus moves to the code field so the user can type the code right after requesting it.
        mEditPwd.requestFocus();
        LmiotDialog.show(this, WordUtil.getString(R.string.loginActivity_sendingcode));

        // The number goes with the picker's dial code, such as "86", and mGetCodeCallback handles
        // the reply.
        HttpUtil.getRegisterCode(confirm, et_country.getSelectedCountryCode(), mGetCodeCallback);
    }

    /**
     * Shared reset for a failed or timed-out code request: it frees the guard, rewinds the
     * countdown to 60 and shows the resend label on an enabled button.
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
     * Debug-only log: it appends a "domainName:" line, then either the response code and exception
     * message, or "timeout" when called with null by a watchdog.
     */
    private void showErrorLog(Response<JsonBean> response) {
        if (!isDebugVersion) {
            return;
        }
        String allToastStr = versionTextV.getText() + "\ndomainName:";
        if (response != null) {
            String error = null;

            Throwable tb = response.getException();
            if (tb instanceof Throwable && tb != null) {
                error = tb.getMessage();
            }
            allToastStr = allToastStr + "\nerrorCode:" + response.code() + "\nerrorMsg:" + error;
        } else {
            allToastStr = allToastStr + "\ntimeout";
        }
        versionTextV.setText(allToastStr);
    }
}
