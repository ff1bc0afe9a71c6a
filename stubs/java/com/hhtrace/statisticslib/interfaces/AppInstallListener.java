// Stand-in for the HHTrace install-attribution SDK (com.hhtrace.statisticslib).
package com.hhtrace.statisticslib.interfaces;

import android.util.Log;

public abstract class AppInstallListener {

    public abstract void onSuccess(String channel, String paramDic);

    public void onFail(String msg) {
        Log.w("HHTrace", "install trace failed: " + msg);
    }
}
