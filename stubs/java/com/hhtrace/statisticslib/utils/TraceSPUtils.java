// Stand-in for the HHTrace install-attribution SDK (com.hhtrace.statisticslib): no trace code is ever stored.
package com.hhtrace.statisticslib.utils;

import android.content.Context;

public final class TraceSPUtils {

    public static final TraceSPUtils INSTANCE = new TraceSPUtils();

    private TraceSPUtils() {
    }

    public String getTraceCodeStr(Context context) {
        return "";
    }
}
