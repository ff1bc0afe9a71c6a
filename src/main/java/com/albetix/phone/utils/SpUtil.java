/*
 * Keeps app preferences in a single private SharedPreferences file behind a lazily created shared
 * instance that uses double-checked locking. Typed getters fall back to "", false or a caller's
 * default when a key is missing. Every write, including removal, goes through apply(), so it
 * returns before the data reaches disk. Values of different types share one key space, so keys
 * must stay distinct across types.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.albetix.phone.MyApplicationAssistant;

/**
 * App preferences, kept in one SharedPreferences file. A missing string reads as "".
 */
public class SpUtil {
    private static final String SP_NAME = "SharedPreferences";
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile SpUtil sInstance;
    private final SharedPreferences mSharedPreferences;

    private SpUtil(String name) {
        mSharedPreferences = MyApplicationAssistant.sInstance.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil(SP_NAME);
                }
            }
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public void setBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as false; use the two-argument form when absence must mean true.
     */
    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public void setIntValue(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * The default is returned only when the key is missing, not when it holds 0.
     */
    public int getIntValue(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    /**
     * All keys are removed in one editor and committed together by a single apply(), so readers
     * never see only some of them gone; a call with no keys applies an empty edit.
     */
    public void removeValue(String... keys) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
