/*
 * Finishes the shield domain check. A found host becomes the app host, is logged with a code
 * marking it as local, proxy or ordinary, is handed to waiting callHosts on the main thread and
 * finally goes to the task's callback. With no host, the proxy is switched on for HTTP and
 * websocket, the stored API list is replaced by the proxy domain alone, and the proxy domain check
 * starts with RetryCallback.
 */
package com.albetix.phone.http;

import com.alibaba.fastjson.JSONArray;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.SpDeviceUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

class ShieldDomainCallback extends CommonCallback<String> {

    final ShieldCheckCallback outer;

    ShieldDomainCallback(ShieldCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void callback(String serviceLink) {
        if (serviceLink != null) {
            AppConfig.setHost(serviceLink);
            //选定通用域名后，开始切换到通用域名
            if (serviceLink.contains("127.0.0")) {
                // Codes 30001, 20001 and 10001 mark a local-address host, a host containing the
                // proxy domain, and any other host, tested in that order.
                outer.task.sort.callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_domainCheckEnd) + "_30001..." + serviceLink + "---");
            } else if (serviceLink.contains(outer.task.sort.proxyDomainStr())) {
                outer.task.sort.callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_domainCheckEnd) + "_20001..." + serviceLink + "---");
            } else {
                outer.task.sort.callLogList.callbackLogsStr("\n" + WordUtil.getString(R.string.launchAppP_domainCheckEnd) + "_10001..." + serviceLink + "---");
            }

            // Waiters in callHosts are called through the main handler, so they run on the main
            // thread while the task's callback below runs on the current thread.
            ListDomainSort.mMainHandler.post(new HostPostRunnable(ShieldDomainCallback.this,serviceLink));

            outer.task.comCallback.callback(serviceLink);
        } else {
            //流程结束后依旧没有找到能用的首选域名，开启代理状态，重新执行
            outer.task.sort.setIsOpenProxy(true);
            outer.task.sort.setIsWebSocketOpenProxy(true);

            List<String> value = new ArrayList<>();
            value.add(outer.task.sort.proxyDomainStr());
            // API_LIST is saved as a one-element JSON array holding only the proxy domain string.
            SpDeviceUtil.getInstance().setStringValue("API_LIST", JSONArray.toJSONString(value));

            outer.task.sort.checkProxyDomain(new RetryCallback(ShieldDomainCallback.this));
        }
    }

}
