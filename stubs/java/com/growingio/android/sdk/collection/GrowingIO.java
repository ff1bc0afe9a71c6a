// Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk.collection): nothing is sent.
package com.growingio.android.sdk.collection;

import android.util.Log;

public class GrowingIO {

    private static final String TAG = "GrowingIO";
    private static final GrowingIO INSTANCE = new GrowingIO();

    private GrowingIO() {
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO track(String eventName) {
        Log.d(TAG, "track " + eventName);
        return this;
    }
}
