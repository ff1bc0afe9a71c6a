// Stand-in for the OkGo HTTP library (com.lzy.okgo): this stand-in keeps no cache.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
