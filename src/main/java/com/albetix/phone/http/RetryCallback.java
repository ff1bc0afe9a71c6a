/*
 * Takes the proxy domain lookup started after the shield check found nothing: a null or empty
 * result retries through ListDomainSort, otherwise the domain reaches the original caller through
 * the chain of outer references.
 */
package com.albetix.phone.http;

import android.text.TextUtils;

import com.albetix.phone.interfaces.CommonCallback;

class RetryCallback extends CommonCallback<String>{
    final ShieldDomainCallback outer;

    RetryCallback(ShieldDomainCallback outer) {
        this.outer = outer;
    }

    @Override
    public void callback(String key) {
        if (TextUtils.isEmpty(key)) {
            outer.outer.task.sort.retryAgian(outer.outer.task.comCallback);
        } else {
            outer.outer.task.comCallback.callback(key);
        }
    }
}
