/*
 * Continues after the speed test, acting only on a null key: it fetches the URL list when
 * closeShildLogic is set, or checks the shield domain list otherwise; a non-null key is ignored.
 */
package com.albetix.phone.http;

import com.albetix.phone.interfaces.CommonCallback;

class ShieldCheckCallback extends CommonCallback<String> {

    final DomainCheckTask task;
    ShieldCheckCallback(DomainCheckTask task) {
        this.task = task;
    }
    @Override
    public void callback(String key) {
        if (key == null){
            if (task.sort.closeShildLogic){
                task.sort.getUrlList(task.comCallback);
            }else{
                task.sort.starCheckShildDomainsList(new ShieldDomainCallback(ShieldCheckCallback.this));
            }
        }

    }
}
