// Stand-in for the Toast library (com.hjq.toast).
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/** Shows short toasts from any thread; a new toast replaces the one still on screen. */
public final class ToastUtils {

    private static Application sApplication;
    private static Handler sHandler;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
        sHandler = new Handler(Looper.getMainLooper());
    }

    /** An id of a string resource shows that string; any other number shows the number. */
    public static void show(int id) {
        // Before init this stub logs a warning and drops the toast, while the Toast library throws
        // an IllegalStateException when ToastUtils has not been initialized.
        if (!isInitialized()) {
            return;
        }
        CharSequence text;
        try {
            text = sApplication.getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(id);
        }
        show(text);
    }

    public static void show(final CharSequence text) {
        if (!isInitialized()) {
            return;
        }
        if (text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(text);
                }
            });
        }
    }

    private static void showNow(CharSequence text) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    private static boolean isInitialized() {
        if (sApplication == null) {
            Log.w("ToastUtils", "not initialized, toast dropped");
            return false;
        }
        return true;
    }
}
