package com.albetix.phone.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.albetix.phone.AppConfig;
import com.albetix.phone.interfaces.CommonCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Chooses the server line the app uses. It starts from the configured host
 * (AppConfig.getHost()), which is the only direct line, so a check reports that host. The
 * standby line (a SOCKS proxy from the config's "proxy_list" leading to its "proxy_domain")
 * is used only when the code's own switches turn it on: isForceProxy, or a failed check.
 */
public class ListDomainSort {

    public interface CallbackLogs {
        void callbackLogsStr(String logsStr);
    }

    private static final String TAG = "ListDomainSort";
    /**
     * Stands for "no standby domain": it occurs in no address, so no url is taken for one.
     */
    private static final String NO_DOMAIN = "\u0000";
    private static final int MAX_RETRY = 2;

    public static final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Group name of the shield service; the shield stays off (closeShildLogic).
     */
    public static String SHILDAppGroupValueString = "";

    private static ListDomainSort sInstance;

    public CallbackLogs callLogList;
    /**
     * Callers that asked for a line while a check was already running; they get its result.
     */
    public List<CommonCallback<String>> callHosts = new ArrayList<>();
    public boolean closeShildLogic = true;
    /**
     * Set by the "standby line" switch on the login screen before startSort.
     */
    public boolean isForceProxy = false;

    private boolean mIsOpenProxy = false;
    private boolean mIsWebSocketOpenProxy = false;
    private String mProxyHostName;
    private int mProxyHostPort;
    private String mProxyUserName;
    private String mProxyPassWord;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private boolean mSorting;
    private int mRetryCount;
    /**
     * Gets the line the running check settles on.
     */
    private CommonCallback<String> mSortCallback;

    private ListDomainSort() {
    }

    public static synchronized ListDomainSort getSortUtil() {
        if (sInstance == null) {
            sInstance = new ListDomainSort();
        }
        return sInstance;
    }

    public static boolean currentDomainIsProxy() {
        return AppConfig.getHost().contains(getSortUtil().proxyDomainStr());
    }

    /**
     * Checks the lines and calls back on the main thread with the host in use. When a check is
     * already running and mustCheck is false, the callback waits for that check instead.
     */
    public void startSort(boolean mustCheck, final CommonCallback<String> callback) {
        synchronized (this) {
            if (mSorting && !mustCheck) {
                if (callback != null) {
                    callHosts.add(callback);
                }
                return;
            }
            mSorting = true;
            mRetryCount = 0;
        }
        setIsOpenProxy(isForceProxy);
        setIsWebSocketOpenProxy(isForceProxy);
        Log.e(TAG, "startSort proxy: " + isForceProxy);
        final CommonCallback<String> sortCallback = new CommonCallback<String>() {
            @Override
            public void callback(String host) {
                finishSort(host, callback);
            }
        };
        executeCheck(sortCallback);
    }

    private void executeCheck(final CommonCallback<String> sortCallback) {
        final Runnable task = new DomainCheckTask(this, sortCallback);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mSortCallback = sortCallback;
                task.run();
            }
        });
    }

    private void finishSort(final String host, final CommonCallback<String> callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ListDomainSort.this) {
                    mSorting = false;
                }
                // The client is rebuilt for the proxy state the check left, and requests go to
                // the chosen host.
                HttpClient.getInstance().resetUrl();
                log("\n" + "host: " + host);
                if (callback != null) {
                    callback.callback(host);
                }
                List<CommonCallback<String>> waiting = new ArrayList<>(callHosts);
                callHosts.clear();
                for (CommonCallback<String> c : waiting) {
                    c.callback(host);
                }
            }
        });
    }

    /**
     * Times the configured host. If it answers it is the line; if not, the callback gets null
     * and the check goes on to the address list.
     */
    void startCheckDomianing(CommonCallback<String> callback) {
        String host = AppConfig.getHost();
        float time = PingTools.getPingUtil().pingUrl(host);
        log("\n" + host + " " + (time >= PingTools.FAIL_TIME ? "--" : (int) time + "ms"));
        if (time < PingTools.FAIL_TIME && mSortCallback != null) {
            mSortCallback.callback(host);
        } else {
            callback.callback(null);
        }
    }

    /**
     * The addresses to try when the host did not answer: there is one, the configured host.
     */
    void getUrlList(CommonCallback<String> callback) {
        callback.callback(AppConfig.getHost());
    }

    /**
     * The shield service's addresses; with the shield off, the configured host.
     */
    void starCheckShildDomainsList(final CommonCallback<String> callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(AppConfig.getHost());
            }
        });
    }

    /**
     * Picks the fastest proxy of the config's "proxy_list" and calls back with the standby
     * domain (now the host), or null when there is no usable proxy or no standby domain.
     */
    void checkProxyDomain(final CommonCallback<String> callback) {
        final String domain = proxyDomainStr();
        String listJson = AppConfig.getInstance().getConfigString("proxy_list");
        List<Map<String, String>> list = null;
        if (!TextUtils.isEmpty(listJson)) {
            try {
                List<Map<String, Object>> raw = new Gson().fromJson(listJson, new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                list = new ArrayList<>();
                for (Map<String, Object> item : raw) {
                    // "ti" and the other numbers stay Double, as ProxyHandle reads them.
                    @SuppressWarnings("unchecked")
                    Map<String, String> entry = (Map<String, String>) (Map) item;
                    list.add(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (NO_DOMAIN.equals(domain) || list == null || list.isEmpty()) {
            log("\n" + "proxy: none");
            callback.callback(null);
            return;
        }
        ProxyHandle.updateProxyInfo(list, null, new CommonCallback<String>() {
            @Override
            public void callback(String proxyHost) {
                if (TextUtils.isEmpty(proxyHost)) {
                    callback.callback(null);
                } else {
                    AppConfig.setHost(domain);
                    callback.callback(domain);
                }
            }
        });
    }

    /**
     * Tries the check again; after MAX_RETRY failed tries the proxy is turned off and the
     * configured host is kept.
     */
    void retryAgian(CommonCallback<String> callback) {
        mRetryCount++;
        if (mRetryCount <= MAX_RETRY) {
            executeCheck(callback);
        } else {
            setIsOpenProxy(false);
            setIsWebSocketOpenProxy(false);
            log("\n" + "proxy: off");
            callback.callback(AppConfig.getHost());
        }
    }

    /**
     * After a socket connect error: looks for a proxy line for the socket when mustCheck (or the
     * proxy is on), and calls back on the main thread with the standby domain or null.
     */
    public void checkProxyInfoByWebSocket(boolean mustCheck, final CommonCallback<String> callback) {
        if (!mustCheck && !getIsOpenProxy()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.callback(null);
                }
            });
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                checkProxyDomain(new CommonCallback<String>() {
                    @Override
                    public void callback(final String key) {
                        setIsWebSocketOpenProxy(!TextUtils.isEmpty(key));
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.callback(key);
                            }
                        });
                    }
                });
            }
        });
    }

    public String proxyDomainStr() {
        String domain = AppConfig.getInstance().getConfigString("proxy_domain");
        return TextUtils.isEmpty(domain) ? NO_DOMAIN : domain;
    }

    public String proxySocketDomainStr() {
        String domain = AppConfig.getInstance().getConfigString("proxy_socket_domain");
        return TextUtils.isEmpty(domain) ? NO_DOMAIN : domain;
    }

    /**
     * The signature the standby line expects in the X-AspNet-Version header.
     */
    public String getSignProxy() {
        String sign = AppConfig.getInstance().getConfigString("proxy_sign");
        return sign != null ? sign : "";
    }

    /**
     * Lets the SOCKS connection log in to the chosen proxy.
     */
    public void proxyAuthenticator() {
        final String host = mProxyHostName;
        final String user = mProxyUserName;
        final String pass = mProxyPassWord;
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(user)) {
            return;
        }
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                if (host.equals(getRequestingHost())) {
                    return new PasswordAuthentication(user, pass != null ? pass.toCharArray() : new char[0]);
                }
                return null;
            }
        });
    }

    public Proxy proxySockes() {
        if (TextUtils.isEmpty(mProxyHostName) || mProxyHostPort <= 0) {
            return Proxy.NO_PROXY;
        }
        return new Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved(mProxyHostName, mProxyHostPort));
    }

    private void log(final String text) {
        Log.e(TAG, text);
        final CallbackLogs logs = callLogList;
        if (logs != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    logs.callbackLogsStr(text);
                }
            });
        }
    }

    public boolean getIsOpenProxy() {
        return mIsOpenProxy;
    }

    public void setIsOpenProxy(boolean isOpenProxy) {
        mIsOpenProxy = isOpenProxy;
    }

    public boolean getIsWebSocketOpenProxy() {
        return mIsWebSocketOpenProxy;
    }

    public void setIsWebSocketOpenProxy(boolean isWebSocketOpenProxy) {
        mIsWebSocketOpenProxy = isWebSocketOpenProxy;
    }

    public String getProxyHostName() {
        return mProxyHostName;
    }

    public void setProxyHostName(String proxyHostName) {
        mProxyHostName = proxyHostName;
    }

    public int getProxyHostPort() {
        return mProxyHostPort;
    }

    public void setProxyHostPort(int proxyHostPort) {
        mProxyHostPort = proxyHostPort;
    }

    public String getProxyUserName() {
        return mProxyUserName;
    }

    public void setProxyUserName(String proxyUserName) {
        mProxyUserName = proxyUserName;
    }

    public String getProxyPassWord() {
        return mProxyPassWord;
    }

    public void setProxyPassWord(String proxyPassWord) {
        mProxyPassWord = proxyPassWord;
    }
}
