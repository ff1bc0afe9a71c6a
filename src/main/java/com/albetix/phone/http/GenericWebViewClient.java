/*
 * Loads WebView requests whose URL contains the configured proxy domain string through its own
 * HttpURLConnection, and lets every other request load normally. When the ListDomainSort singleton
 * has its proxy turned on, the connection goes through that proxy, and HTTP auth requests from the
 * proxy host get its stored credentials. If an intercepted load fails, the WebView gets an empty
 * 204 response.
 */
package com.albetix.phone.http;

import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GenericWebViewClient extends WebViewClient {

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        boolean isOpenProxy = ListDomainSort.getSortUtil().getIsOpenProxy();

        if (isOpenProxy && host != null && host.equals(ListDomainSort.getSortUtil().getProxyHostName())) {
            // Proxy credentials are answered only while the proxy is enabled and only to the proxy host.
            handler.proceed(ListDomainSort.getSortUtil().getProxyUserName(), ListDomainSort.getSortUtil().getProxyPassWord());
        } else {
            // Other hosts, or any host while the proxy is off, get the default WebViewClient
            // handling.
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Drops the fragment after '#'. split returns the whole URL when there is no '#'.
        String url = request.getUrl().toString().split("#")[0];
        // Plain substring test on the full URL, not a host comparison.
        if (!url.contains(ListDomainSort.getSortUtil().proxyDomainStr())) {
            return super.shouldInterceptRequest(view, request);
        }
        HttpURLConnection connection = null;
        try {
            if (ListDomainSort.getSortUtil().getIsOpenProxy()) {
                // On API 23 and below an HTTP proxy is used on the configured port minus one.
                // Above that a SOCKS proxy is used on the configured port. Example: port 1080
                // gives HTTP on 1079 or SOCKS on 1080.
                if (Build.VERSION.SDK_INT<=23) {
                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(ListDomainSort.getSortUtil().getProxyHostName(), ListDomainSort.getSortUtil().getProxyHostPort()-1));
                    connection = (HttpURLConnection) new URL(url).openConnection(proxy);
                }else {
                    java.net.Proxy proxy = new java.net.Proxy(Proxy.Type.SOCKS, new InetSocketAddress(ListDomainSort.getSortUtil().getProxyHostName(), ListDomainSort.getSortUtil().getProxyHostPort()));
                    connection = (HttpURLConnection) new URL(url).openConnection(proxy);
                }
            } else {
                connection = (HttpURLConnection) new URL(url).openConnection();
            }
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Every URL reaching this point already passed the domain check above, so the header
            // is set on every intercepted request.
            if (ListDomainSort.getSortUtil().getIsOpenProxy() | url.contains(ListDomainSort.getSortUtil().proxyDomainStr())) {
                connection.setRequestProperty("X-AspNet-Version", ListDomainSort.getSortUtil().getSignProxy());
            }
            // HttpURLConnection throws IOException here for 4xx and 5xx statuses, so those
            // responses reach the 204 fallback.
            InputStream inputStream = new BufferedInputStream(connection.getInputStream());
            // Example: text/html; charset="UTF-8"; x becomes UTF-8. The value is null when no
            // charset is declared.
            String encoding = connection.getContentType() != null && connection.getContentType().contains("charset=") ? connection.getContentType().split("charset=", 2)[1].split(";")[0].replace("\"", "").trim() : null;
            connection.getHeaderFields();
            Map<String, String> header = new HashMap<>();
            // getHeaderField gives one value per name, so a header repeated several times keeps
            // just one value.
            for (String s : connection.getHeaderFields().keySet()) {
                header.put(s, connection.getHeaderField(s));
            }
            // Only splits on "; " with a space, so "text/html; charset=UTF-8" becomes text/html,
            // but "text/html;charset=UTF-8" stays whole. The default is text/plain.
            String contentType = connection.getContentType() != null && !connection.getContentType().isEmpty() ? connection.getContentType().split("; ")[0] : "text/plain";
            // If the WebResourceResponse constructor throws, for example on a status code or
            // reason phrase it rejects, the method falls through to the 204 response.
            try {
                return new WebResourceResponse(contentType, encoding, connection.getResponseCode(),
                        connection.getResponseMessage(), header, inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException ignored) {
            ignored.getMessage();
        } catch (IOException ignored) {
            ignored.getMessage();
        }
        // Disconnect runs only on failure paths. On success the open stream is handed to the
        // WebView to read.
        if (connection != null) {
            connection.disconnect();
        }
        // Empty 204 body returned to the WebView after any caught failure.
        return new WebResourceResponse("text/plain", "UTF-8", 204, "No Content",
                new HashMap<>(), new ByteArrayInputStream(new byte[]{}));
    }
}
