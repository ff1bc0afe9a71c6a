/*
 * Builds the shared OkHttp client behind OkGo and creates its requests. Each getInstance variant
 * lazily creates the single HttpClient, reuses or creates its own static builder, then sets proxy,
 * timeouts and cookies. It builds a new client and re-initialises OkGo with it, so whichever
 * variant ran last decides what later OkGo requests use. The get and post methods add a language
 * parameter and, while the proxy path is active, a signature header taken from ListDomainSort.
 */
package com.albetix.phone.http;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 客户端网络请求类
 */

public class HttpClient {

    /**
     * Default timeout of 15000 ms, used for connect, read and write by getInstance and
     * getInstanceProxy.
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * Shorter 5000 ms timeout for getInstanceTimeOutCheck, so a slow domain fails within five
     * seconds during checks.
     */
    private static final int TIMEOUT1 = 5 * 1000;
    /**
     * Sent as the language parameter on every request built here; it stays null until setLanguage
     * is called.
     */
    private String mLanguage;//支持语言
    /**
     * Base prefix that post and get(url, tag) put in front of their path; set by resetUrl when the
     * instance is created.
     */
    private String mUrl;//接口域名
    private static HttpClient sInstance;
    private static OkHttpClient mOkHttpClient;
    /**
     * Builders are static and reused, so settings applied in one call stay on the builder for the
     * next build; a proxy stays set until another call overwrites it.
     */
    private static OkHttpClient.Builder builder1;
    static OkHttpClient.Builder builder2, builder3;

    private static OkHttpClient mOkHttpClientProxy;
    private static OkHttpClient.Builder builderProxy , clientProxy;

    /**
     * resetUrl reads AppConfig.getHost at construction, so the base URL reflects the host current
     * at first use.
     */
    private HttpClient() {
        resetUrl();
    }

    /**
     * Double-checked lazy creation only; unlike the other getters it leaves the OkHttp client and
     * OkGo untouched.
     */
    public static HttpClient InstanceGet() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    //socks代理客户端
    public static OkHttpClient clientForSocksProxy(){
        clientProxy = new OkHttpClient.Builder();
        clientProxy.addInterceptor(new ParamsInterceptor());

        ListDomainSort.getSortUtil().proxyAuthenticator();

        clientProxy.connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .proxy(ListDomainSort.getSortUtil().proxySockes());
        OkHttpClient client = clientProxy.build();

        return client;
    }


    /**
     * Lazily creates the instance, then rebuilds the main client with 15-second timeouts and
     * installs it in OkGo.
     */
    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }

        // The params interceptor is added only when the builder is first created, because the
        // builder is reused and adding it on each call would stack duplicates.
        if (builder1 == null) {
            builder1 = new OkHttpClient.Builder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
                Log.e("HttpLoggin", "== " + message);
            });
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            builder1.addInterceptor(new ParamsInterceptor());
        }
        // The SOCKS proxy is used only when the proxy flag is on and the current domain is the
        // proxy domain; otherwise NO_PROXY is forced when AppConfig.proxyNone is set, and if
        // neither holds the builder keeps whatever proxy an earlier call set.
        if (ListDomainSort.getSortUtil().getIsOpenProxy() && ListDomainSort.currentDomainIsProxy()){
            ListDomainSort.getSortUtil().proxyAuthenticator();
            builder1.proxy(ListDomainSort.getSortUtil().proxySockes());
        }else if (AppConfig.proxyNone){
            builder1.proxy(Proxy.NO_PROXY);
        }
        builder1.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder1.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder1.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        // A new in-memory cookie store on each build drops cookies held by the previous client.
        builder1.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder1.retryOnConnectionFailure(true);
        mOkHttpClient = builder1.build();
        // OkGo's own retry count is 0, so retries on connection failure are left to OkHttp's
        // retryOnConnectionFailure.
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)
                .setOkHttpClient(mOkHttpClient)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(0L)
                .setRetryCount(0);
        return sInstance;
    }

    /**
     * Always routes through the SOCKS proxy regardless of the proxy flag, using its own builder
     * and 15-second timeouts; the result is kept in mOkHttpClientProxy and installed in OkGo.
     */
    public static HttpClient getInstanceProxy() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }

        if (builderProxy == null) {
            builderProxy = new OkHttpClient.Builder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
                Log.e("HttpLoggin", "== " + message);
            });
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            builderProxy.addInterceptor(new ParamsInterceptor());
        }

        ListDomainSort.getSortUtil().proxyAuthenticator();
        builderProxy.proxy(ListDomainSort.getSortUtil().proxySockes());

        builderProxy.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builderProxy.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builderProxy.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builderProxy.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builderProxy.retryOnConnectionFailure(true);
        mOkHttpClientProxy = builderProxy.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)
                .setOkHttpClient(mOkHttpClientProxy)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(0L)
                .setRetryCount(0);
        return sInstance;
    }

    //带测试延时校验的
    public static HttpClient getInstanceTimeOutCheck() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }


        if (builder2 == null) {
            builder2 = new OkHttpClient.Builder();
            try {
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
                    Log.e("HttpLoggin", "== " + message);
                });
                interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
                builder2.addInterceptor(new ParamsInterceptor());
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        try {
            if (ListDomainSort.getSortUtil().getIsOpenProxy() && ListDomainSort.currentDomainIsProxy()){
                ListDomainSort.getSortUtil().proxyAuthenticator();
                builder2.proxy(ListDomainSort.getSortUtil().proxySockes());
            }else  if (AppConfig.proxyNone){
                builder2.proxy(Proxy.NO_PROXY);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        builder2.connectTimeout(TIMEOUT1, TimeUnit.MILLISECONDS);
        builder2.readTimeout(TIMEOUT1, TimeUnit.MILLISECONDS);
        builder2.writeTimeout(TIMEOUT1, TimeUnit.MILLISECONDS);
        builder2.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder2.retryOnConnectionFailure(true);
        mOkHttpClient = builder2.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)
                .setOkHttpClient(mOkHttpClient)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(0L)
                .setRetryCount(0);
        return sInstance;
    }

    /**
     * timeOut is in milliseconds and applies to connect, read and write; zero or less means 30000,
     * so 8000 gives 8 seconds and 0 gives 30. This builder never gets the SOCKS proxy or
     * ParamsInterceptor.
     */
    public static HttpClient getInstanceWithNoProxy(int timeOut) {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }


        if (builder3 == null) {
            builder3 = new OkHttpClient.Builder();
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
                Log.e("HttpLoggin", "== " + message);
            });
            interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        }

        if (AppConfig.proxyNone){
            builder3.proxy(Proxy.NO_PROXY);
        }
        builder3.connectTimeout(timeOut > 0 ?timeOut :30 * 1000, TimeUnit.MILLISECONDS);
        builder3.readTimeout(timeOut > 0 ?timeOut :30 * 1000, TimeUnit.MILLISECONDS);
        builder3.writeTimeout(timeOut > 0 ?timeOut :30 * 1000, TimeUnit.MILLISECONDS);
        builder3.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder3.retryOnConnectionFailure(true);
        mOkHttpClient = builder3.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)
                .setOkHttpClient(mOkHttpClient)
                .setCacheMode(CacheMode.NO_CACHE)
                .setCacheTime(0L)
                .setRetryCount(0);
        return sInstance;
    }


    /**
     * Cancels tagged calls on mOkHttpClient, the client last built by getInstance,
     * getInstanceTimeOutCheck or getInstanceWithNoProxy, not the one in mOkHttpClientProxy.
     */
    public void cancel(String tag) {
        OkGo.cancelTag(mOkHttpClient, tag);
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    /**
     * Path names are appended after the service parameter, so post("Foo.bar", tag) targets
     * host/api/public/?service=Foo.bar.
     */
    public void resetUrl() {
        mUrl = AppConfig.getHost() + "/api/public/?service=";
    }

    /**
     * Takes a full URL without the mUrl prefix; the signature header is added when the proxy flag
     * is on or the URL contains the proxy domain, and both sides of the | are always evaluated.
     */
    public GetRequest<JsonBean> get(String url) {
        if (ListDomainSort.getSortUtil().getIsOpenProxy() | url.contains(ListDomainSort.getSortUtil().proxyDomainStr())) {
            return OkGo.<JsonBean>get(url)
                    .headers("Connection", "keep-alive")
                    .headers("X-AspNet-Version", ListDomainSort.getSortUtil().getSignProxy()) //获取接口调用签名
                    .params("language", mLanguage);
        } else {
            return OkGo.<JsonBean>get(url)
                    .headers("Connection", "keep-alive")
                    .params("language", mLanguage);
        }
    }

    /**
     * Prefixes mUrl to the path and tags the request so cancel(tag) can stop it; the signature
     * header is added when the proxy flag is on or the current domain is the proxy domain.
     */
    public PostRequest<JsonBean> post(String url, String tag) {
        if (ListDomainSort.getSortUtil().getIsOpenProxy() | ListDomainSort.currentDomainIsProxy()) {
            return OkGo.<JsonBean>post(mUrl + url)
                    .headers("Connection", "keep-alive")
                    .headers("X-AspNet-Version", ListDomainSort.getSortUtil().getSignProxy())
                    .tag(tag)
                    .params("language", mLanguage);
        } else {
            return OkGo.<JsonBean>post(mUrl + url)
                    .headers("Connection", "keep-alive")
                    .tag(tag)
                    .params("language", mLanguage);
        }

    }


    /**
     * GET counterpart of post, with the same prefix, tag and signature rule.
     */
    public GetRequest<JsonBean> get(String url, String tag) {
        if (ListDomainSort.getSortUtil().getIsOpenProxy() | ListDomainSort.currentDomainIsProxy()) {
            return OkGo.<JsonBean>get(mUrl + url)
                    .headers("Connection", "keep-alive")
                    .headers("X-AspNet-Version", ListDomainSort.getSortUtil().getSignProxy())
                    .tag(tag)
                    .params("language", mLanguage);
        } else {
            return OkGo.<JsonBean>get(mUrl + url)
                    .headers("Connection", "keep-alive")
                    .tag(tag)
                    .params("language", mLanguage);
        }
    }
}
