// Stand-in for the HHTrace install-attribution SDK (com.hhtrace.statisticslib): attribution is not available here.
package com.hhtrace.statisticslib;

import android.os.Handler;
import android.os.Looper;

import com.hhtrace.statisticslib.interfaces.AppInstallListener;

public final class HHTrace {

    private HHTrace() {
    }

    /** Reports failure to the listener on the main thread. */
    public static void getStartInstallTrace(final AppInstallListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail("not available");
            }
        });
    }
}
