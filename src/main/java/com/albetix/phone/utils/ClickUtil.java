/*
 * Throttles clicks app-wide: canClick returns true only when at least 800 ms have passed since the
 * last accepted click.
 */
package com.albetix.phone.utils;

public class ClickUtil {
    private static long sLastClickTime;

    public static boolean canClick() {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - sLastClickTime) < 800) {
            return false;
        }
        sLastClickTime = curClickTime;
        return true;
    }
}
