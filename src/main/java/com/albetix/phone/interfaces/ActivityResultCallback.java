/*
 * Result callback: subclasses must handle onSuccess with the Intent; onFailure does nothing unless
 * overridden.
 */
package com.albetix.phone.interfaces;

import android.content.Intent;

public abstract class ActivityResultCallback {

    public abstract void onSuccess(Intent intent);

    public void onFailure() {

    }
}
