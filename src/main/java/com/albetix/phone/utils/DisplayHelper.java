/*
 * Converts dp to pixels and pixels to sp using the given context's display metrics (density and
 * scaledDensity), and reads the screen width in pixels.
 */
package com.albetix.phone.utils;

import android.content.Context;

public class DisplayHelper {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to nearest: density 1.5 turns 13dp into (int)(19.5 +
        // 0.5) = 20.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2sp(Context context, int pxValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int getScreenWidthPix(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
