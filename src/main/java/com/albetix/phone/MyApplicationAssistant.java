/*
 * Keeps process-wide application state behind a lazily created singleton and runs start-up work
 * from onCreate. That work stores the Application in sInstance, prepares HTTP and domain sorting,
 * toasts, language and two analytics SDKs, and registers activity lifecycle callbacks. The
 * callbacks count activities to detect a return from the background; if the current user's lock
 * flag is set, they open PatternCheckingActivity. The static helpers read sInstance, so onCreate
 * must run first. setDifferenceClass must be called before onCreate, because onCreate reaches
 * differenceClass through initFaceunity.
 */
package com.albetix.phone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.hjq.toast.ToastUtils;
import com.ryan.baselib.util.AppUtils;
import com.albetix.phone.activity.PatternCheckingActivity;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplicationAssistant {
    private static volatile MyApplicationAssistant mSingleton;
    private static int mIndex;
    private DifferenceClass differenceClass;
    private boolean mBeautyInited;
    public static Application sInstance;
    public static boolean sDeBug;
    public static String appNameStr = "";
    private Handler delayHandle;

    private MyApplicationAssistant() {
    }

    /**
     * Uses double-checked locking. The volatile field lets the unlocked first check see a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static MyApplicationAssistant getInstance() {
        if (mSingleton == null) {
            synchronized (MyApplicationAssistant.class) {
                if (mSingleton == null) {
                    mSingleton = new MyApplicationAssistant();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Scans the running processes for this pid and returns that process's name. It returns null
     * for a null context, when no entry matches, or when the lookup throws.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isGo = false;

    /**
     * Only the first call sets the flag and logs; later calls do nothing.
     */
    public void initBeautySdk(String licenceStr) {
        if (!mBeautyInited) {
            mBeautyInited = true;
            L.e("萌颜初始化------->");
        }
    }

    public boolean firstEnterAPP = true;
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * sInstance is assigned before the toast, faceunity, language and SDK setup calls that read
     * it, and before initBackgroundCallBack registers callbacks on it.
     */
    public void onCreate(Application mContext) {

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        sInstance = mContext;
        sDeBug = AppConfig.DEBUG;
        ListDomainSort sort = ListDomainSort.getSortUtil();
        HttpClient.getInstance();


        firstEnterAPP = true;
        // autoExchange is set to true on each start while userSetAutoExchange reads false, so the
        // default holds until that flag is set.
        if (!SpUtil.getInstance().getBooleanValue("userSetAutoExchange")) {
            SpUtil.getInstance().setBooleanValue("autoExchange", true);
        }

        ToastUtils.init(this.sInstance);

        initFaceunity();
        AppUtils.setBaseContext(sInstance);
        AppConfig.getInstance().switchLanguage(sInstance);


        UMConfigure.init(this.sInstance, AppConfig.umengAppkey, AppConfig.DefaultChannelStr, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        // The attribution SDK starts only when its key has at least two characters. Both listener
        // outcomes are only logged.
        if (AppConfig.AppsFlyerkey.length() > 1) {
            AppsFlyerLib.getInstance().init(AppConfig.AppsFlyerkey, null, sInstance);
            AppsFlyerLib.getInstance().start(sInstance, AppConfig.AppsFlyerkey, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("MobclickAgent", "Launch sent successfully, got 200 response code from server");
                }

                @Override
                public void onError(int i, String s) {
                    Log.d("MobclickAgent", "Launch failed to be sent:\n" +
                            "Error code: " + i + "\n"
                            + "Error description: " + s);
                }
            });
        }
        initBackgroundCallBack();

    }

    static boolean isShowingNetState;

    /**
     * Waits 100 ms on the main looper, then reports true if either a mobile or a Wi-Fi connection
     * is up and false otherwise. A null callback is tolerated, and sInstance must already be set.
     */
    public void checkNet(final CommonCallback<Boolean> comCallback) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isMobile = isMobileConnection(sInstance);
                boolean isWifi = isWIFIConnection(sInstance);
                if (isMobile || isWifi) {
                    if (comCallback != null) {
                        comCallback.callback(true);
                    }
                } else {
                    if (comCallback != null) {
                        comCallback.callback(false);
                    }
                }
            }
        }, 100L);
    }

    /**
     * A thrown exception, a missing ConnectivityManager or a null or disconnected NetworkInfo all
     * count as not connected.
     */
    public static boolean isMobileConnection(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isWIFIConnection(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void checkDomains() {
        ListDomainSort sort = ListDomainSort.getSortUtil();
        sort.startSort(false, new CommonCallback<String>() {
            @Override
            public void callback(String domainModel) {
            }
        });
    }

    /**
     * Returns true only when this pid's process name equals the package name. A process with any
     * other name, or a pid missing from the list, gives false.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) sInstance.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return sInstance.getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    public void initFaceunity() {
        differenceClass.initFaceunity(sInstance);
    }

    private int countActivity = 0;
    private boolean isBackground = false;

    /**
     * 获取应用包名
     *
     * @return
     */
    public static String getAppName() {
        // The package name is cached in appNameStr after the first successful lookup. If the
        // lookup fails, the string stays empty and the next call tries again.
        if (!appNameStr.isEmpty()) {
            return appNameStr;
        }
        PackageManager packageManager = sInstance.getPackageManager();
        try {
            appNameStr += packageManager.getPackageInfo(sInstance.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appNameStr;
    }

    public void setGo(boolean go) {
        isGo = go;
    }

    public boolean isGo() {
        return isGo;
    }

    private void initBackgroundCallBack() {
        sInstance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                // countActivity rises in both onActivityStarted and onActivityResumed and falls in
                // both onActivityPaused and onActivityStopped. One activity coming up therefore
                // moves it 0, 1, 2 and going away brings it back to 0. The lock check runs only on
                // the step from 0 to 1, and only if isBackground is set and firstEnterAPP is
                // false.
                countActivity++;
                if (countActivity == 1) {
                    if (isBackground && !firstEnterAPP) { // 切换到前台
                        isBackground = false;
                        // The lock flag is stored per user id; logged out, there is none.
                        if (SpUtil.getInstance().getBooleanValue("setLock" + AppConfig.getInstance().getUid(), false)) {
                            Intent Intent = new Intent(activity, PatternCheckingActivity.class);
                            activity.startActivity(Intent);
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

                countActivity++;
                if (countActivity == 1) {
                    if (isBackground && !firstEnterAPP) { // 切换到前台
                        isBackground = false;
                        if (SpUtil.getInstance().getBooleanValue("setLock" + AppConfig.getInstance().getUid(), false)) {
                            Intent Intent = new Intent(activity, PatternCheckingActivity.class);
                            activity.startActivity(Intent);
                        }
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

                countActivity--;
                // A count of 0 marks the app as backgrounded; the next step from 0 to 1 in
                // onActivityStarted or onActivityResumed reads this flag.
                if (countActivity == 0) {
                    if (!isBackground) { // 从前台切换到后台
                        isBackground = true;
                    }
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {
                countActivity--;
                if (countActivity == 0) {
                    if (!isBackground) { // 从前台切换到后台
                        isBackground = true;
                    }
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    /**
     * Also resets the activity count to 0, so the next started or resumed activity counts as the
     * first and can trigger the lock check.
     */
    public void setBackground(boolean background) {
        isBackground = background;
        countActivity = 0;
    }

    public DifferenceClass getDifferenceClass() {
        return differenceClass;
    }

    public void setDifferenceClass(DifferenceClass differenceClass) {
        this.differenceClass = differenceClass;
    }


}
