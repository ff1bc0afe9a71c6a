/*
 * Starts one domain-selection run, choosing its first step from the shared proxy flag: with the
 * proxy open it asks for a proxy domain through ProxyDomainCallback, otherwise it starts the speed
 * test through ShieldCheckCallback. Each callback keeps a reference back to this task, so later
 * steps reach the same ListDomainSort and the caller's final callback through it.
 */
package com.albetix.phone.http;

import android.util.Log;

import com.albetix.phone.R;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.WordUtil;

class DomainCheckTask implements Runnable {

    final ListDomainSort sort;
    final CommonCallback comCallback;
    DomainCheckTask(ListDomainSort sort, CommonCallback comCallback) {
        this.sort = sort;
        this.comCallback = comCallback;
    }

    @Override
    public void run() {
        if (sort.getIsOpenProxy()){
            // The progress log sink may be null, so every log line is guarded before it is sent.
            if (ListDomainSort.getSortUtil().callLogList != null){
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_domainCheckingLine2));
            }
            Log.e("请求日志", "准备开始获取线路2");
            sort.checkProxyDomain(new ProxyDomainCallback(DomainCheckTask.this));
        }else {
            if (ListDomainSort.getSortUtil().callLogList != null){
                ListDomainSort.getSortUtil().callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_domainCheckingSpeedReady));
            }
            Log.e("请求日志", "直接准备执行测速");
            sort.startCheckDomianing(new ShieldCheckCallback(DomainCheckTask.this));
        }
    }
}
