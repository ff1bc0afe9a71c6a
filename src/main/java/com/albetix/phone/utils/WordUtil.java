package com.albetix.phone.utils;

import com.albetix.phone.MyApplicationAssistant;

/**
 * Strings from the application's resources, in the language the app has switched to.
 */
public class WordUtil {

    public static String getString(int resId) {
        return MyApplicationAssistant.sInstance.getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return MyApplicationAssistant.sInstance.getResources().getString(resId, formatArgs);
    }
}
