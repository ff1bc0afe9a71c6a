/*
 * Opens one private SharedPreferences file, once, through a lazily created shared instance, and
 * offers only string reads and writes over it.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.albetix.phone.MyApplicationAssistant;

/**
 * Device-scoped values (install channel, API line cache, ...), kept apart from the user
 * preferences in SpUtil. A missing string reads as "".
 */
public class SpDeviceUtil {
    private static final String SP_NAME = "DeviceSharedPreferences";
    private static volatile SpDeviceUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpDeviceUtil() {
        // MyApplicationAssistant.sInstance must be set before the first getInstance call, since
        // the file is opened through it.
        mSharedPreferences = MyApplicationAssistant.sInstance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpDeviceUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpDeviceUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpDeviceUtil();
                }
            }
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value even if the disk write is still pending.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, "");
    }
}
