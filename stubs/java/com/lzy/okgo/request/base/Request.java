// Stand-in for the OkGo HTTP library (com.lzy.okgo).
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * One HTTP request built with a chain of headers/params/tag and run by execute(callback) on
 * OkGo's OkHttpClient. T is the type the callback converts the body to, R the concrete request type.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected int retryCount;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
        // Only the retry count is taken from OkGo here, whereas OkGo's requests also take its
        // global cache mode and cache time and add its common headers and params.
        this.retryCount = OkGo.getInstance().getRetryCount();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must be >= 0");
        }
        this.retryCount = retryCount;
        return (R) this;
    }

    /** A header with the same name is replaced; a null name or value is ignored. */
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** A param with the same name is replaced; a null name or value is ignored. */
    public R params(String key, String value) {
        if (key != null && value != null) {
            List<String> values = new ArrayList<>();
            values.add(value);
            params.put(key, values);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, float value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, double value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public Map<String, List<String>> getParams() {
        return params;
    }

    protected okhttp3.Request.Builder newBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }

    /** Builds the OkHttp request; throws IllegalArgumentException for a malformed url. */
    public abstract okhttp3.Request generateRequest();

    /**
     * Runs the request asynchronously. onStart, onSuccess/onError and onFinish are called on the
     * main thread, convertResponse on the worker thread. A cancelled call reports nothing.
     * The callback may convert to a subtype of T (OkGo.get(url) infers T as Object).
     */
    public void execute(Callback<? extends T> callback) {
        enqueue(callback);
    }

    private <E> void enqueue(final Callback<E> callback) {
        final Request<E, ? extends Request> self = (Request<E, ? extends Request>) (Request) this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
            }
        });
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (final Throwable t) {
            deliverError(callback, Response.<E>error(null, null, t));
            return;
        }
        Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new NetworkCallback<>(callback, retryCount));
    }

    private static <E> void deliverError(final Callback<E> callback, final Response<E> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }

    private static <E> void deliverSuccess(final Callback<E> callback, final Response<E> response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
                callback.onFinish();
            }
        });
    }

    private static void runOnUiThread(Runnable runnable) {
        // Runs inline when already on the main thread, so an execute call made there gets onStart
        // before it returns, and for a bad url onError and onFinish too, whereas OkGo always posts
        // these to its main-thread handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            OkGo.getInstance().getDelivery().post(runnable);
        }
    }

    private static final class NetworkCallback<E> implements okhttp3.Callback {
        private final Callback<E> callback;
        private final int retryCount;
        private int currentRetryCount;

        NetworkCallback(Callback<E> callback, int retryCount) {
            this.callback = callback;
            this.retryCount = retryCount;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (call.isCanceled()) {
                return;
            }
            if (e instanceof SocketTimeoutException && currentRetryCount < retryCount) {
                currentRetryCount++;
                call.clone().enqueue(this);
                return;
            }
            deliverError(callback, Response.<E>error(call, null, e));
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            try {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    deliverError(callback, Response.<E>error(call, response,
                            new IOException("network error! http response code is 404 or 5xx!")));
                    return;
                }
                E body = callback.convertResponse(response);
                deliverSuccess(callback, Response.success(body, call, response));
            } catch (Throwable t) {
                deliverError(callback, Response.<E>error(call, response, t));
            } finally {
                response.close();
            }
        }
    }
}
