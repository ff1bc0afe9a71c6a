// Stand-in for the ryan base library (com.ryan.baselib).
package com.ryan.baselib.util;

import android.content.Context;

public final class AppUtils {

    private static Context sBaseContext;

    private AppUtils() {
    }

    /** Keeps the application context for the library's helpers. */
    public static void setBaseContext(Context context) {
        sBaseContext = context == null ? null : context.getApplicationContext();
    }
}
