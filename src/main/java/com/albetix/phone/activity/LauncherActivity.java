package com.albetix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.albetix.phone.AppConfig;
import com.albetix.phone.bean.ConfigBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;

/**
 * Start screen: picks the server line, then opens login when nobody is signed in, or loads the
 * config and user info and goes on to the launch ad (and from there to the main screen).
 */
public class LauncherActivity extends AppCompatActivity {

    /**
     * The device id kept by AppConfig in the device-scoped preferences; it survives logouts.
     */
    public static String deviceID = AppConfig.getInstance().getPhoneDeviceId();

    private int mRequestCount;

    /**
     * Drops the stored login and makes sure a device id exists before a guest login. Calls back
     * true when the guest login may go ahead.
     */
    public static void resetTokenDevice(CommonCallback<Boolean> callback) {
        deviceID = AppConfig.getInstance().getPhoneDeviceId();
        AppConfig.getInstance().clearLoginInfo();
        if (callback != null) {
            callback.callback(!TextUtils.isEmpty(deviceID));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second launch from the launcher icon while the app is running just resumes the task.
        if (!isTaskRoot() && getIntent() != null && Intent.ACTION_MAIN.equals(getIntent().getAction())
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            finish();
            return;
        }
        ListDomainSort.getSortUtil().startSort(false, new CommonCallback<String>() {
            @Override
            public void callback(String domain) {
                route();
            }
        });
    }

    private void route() {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(AppConfig.getInstance().getUid()) || TextUtils.isEmpty(AppConfig.getInstance().getToken())) {
            LoginActivity.forward();
            finish();
            return;
        }
        mRequestCount = 0;
        HttpUtil.getConfig(true, new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean bean) {
                onRequestDone();
            }
        });
        HttpUtil.getBaseInfo(new CommonCallback<UserBean>() {
            @Override
            public void callback(UserBean bean) {
                onRequestDone();
            }
        });
    }

    private void onRequestDone() {
        mRequestCount++;
        if (mRequestCount >= 2 && !isFinishing()) {
            startActivity(new Intent(this, LaunchAdActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        HttpUtil.cancel("getBaseInfo");
        super.onDestroy();
    }
}
