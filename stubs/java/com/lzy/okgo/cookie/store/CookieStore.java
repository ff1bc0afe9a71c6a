// Stand-in for the OkGo HTTP library (com.lzy.okgo).
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The stored, unexpired cookies that match the url. */
    List<Cookie> loadCookie(HttpUrl url);

    void removeAllCookie();
}
