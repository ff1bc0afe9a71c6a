/*
 * Lazily builds one shared instance over the application's Resources. The status bar height is
 * looked up once in the constructor and cached, while screen width and height are read from the
 * current display metrics on each call, so they follow later changes such as rotation. The
 * application instance must already exist before the first getInstance call.
 */
package com.albetix.phone.utils;

import android.content.res.Resources;

import com.albetix.phone.MyApplicationAssistant;

/**
 * Screen size and status bar height of the device, from the application's resources.
 */
public class ScreenDimenUtil {
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile ScreenDimenUtil sInstance;
    private final Resources mResources;
    private final int mStatusBarHeight;

    private ScreenDimenUtil() {
        mResources = MyApplicationAssistant.sInstance.getResources();
        int resId = mResources.getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimen can be absent; an id of 0 gives a height of 0 instead of a resource
        // lookup on a bad id.
        mStatusBarHeight = resId > 0 ? mResources.getDimensionPixelSize(resId) : 0;
    }

    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            synchronized (ScreenDimenUtil.class) {
                if (sInstance == null) {
                    sInstance = new ScreenDimenUtil();
                }
            }
        }
        return sInstance;
    }

    public int getScreenWdith() {
        return mResources.getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return mResources.getDisplayMetrics().heightPixels;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }
}
