/*
 * Takes the proxy domain result for DomainCheckTask: a null or empty key restarts the check
 * through ListDomainSort with the caller's callback, and any other key goes straight to that
 * callback.
 */
package com.albetix.phone.http;

import android.text.TextUtils;

import com.albetix.phone.interfaces.CommonCallback;

class ProxyDomainCallback extends CommonCallback<String>{

    final DomainCheckTask task;

    ProxyDomainCallback(DomainCheckTask task) {
        this.task = task;
    }

    @Override
    public void callback(String key) {
        if (TextUtils.isEmpty(key)) {
            task.sort.retryAgian(task.comCallback);
        } else {
            task.comCallback.callback(key);
        }
    }
}
