// Stand-in for the Aliyun YunCeng shield SDK (com.aliyun.security.yunceng.android.sdk): the shield service cannot run here.
package com.aliyun.security.yunceng.android.sdk;

public final class YunCeng {

    /** Returned when no shield proxy is available. */
    public static final int SC_NOT_AVAILABLE = -1;

    private YunCeng() {
    }

    /**
     * Asks the shield for a proxy address of the domain; here none exists, so the error code is
     * returned and the output buffers stay empty.
     */
    public static int getProxyTcpByDomain(String token, String groupName, String domain, String port,
                                          StringBuffer outHost, StringBuffer outPort) {
        return SC_NOT_AVAILABLE;
    }
}
