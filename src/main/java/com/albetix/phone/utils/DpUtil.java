/*
 * Converts dp to pixels using the application instance's density, rounding to the nearest pixel,
 * so callers need no Context.
 */
package com.albetix.phone.utils;

import com.albetix.phone.MyApplicationAssistant;

public class DpUtil {

    public static int dp2px(int dpVal) {
        float scale = MyApplicationAssistant.sInstance.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }
}
