// Stand-in for the VideoCache library (com.danikula.videocache): no local proxy, URLs play directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    private final Context context;
    private final int maxCacheFilesCount;

    private HttpProxyCacheServer(Builder builder) {
        this.context = builder.context;
        this.maxCacheFilesCount = builder.maxCacheFilesCount;
    }

    /**
     * Returns the address the player should open. Without a caching proxy this is the source URL.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    /**
     * Stops the proxy. Without a caching proxy there is no socket or thread to stop.
     */
    public void shutdown() {
    }

    public static final class Builder {
        private final Context context;
        private int maxCacheFilesCount = 0;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder maxCacheFilesCount(int count) {
            if (count <= 0) {
                throw new IllegalArgumentException("Max count must be positive number!");
            }
            this.maxCacheFilesCount = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
