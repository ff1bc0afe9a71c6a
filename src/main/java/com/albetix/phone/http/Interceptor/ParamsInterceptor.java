/*
 * Rewrites each outgoing request before it is sent: commonParams builds the uid, token and
 * language pairs from AppConfig, and intercept merges them into the one place the request carries
 * its data. A POST form or multipart body is rebuilt with its existing parts first and the missing
 * pairs appended after them. Any other request gets the pairs as query parameters. The rewritten
 * request is then handed on through chain.proceed.
 */
package com.albetix.phone.http.Interceptor;

import com.albetix.phone.AppConfig;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds what every request carries: the logged-in uid and token, and the language. A value the
 * request already has is left as it is.
 */
public class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Map<String, String> common = commonParams();
        RequestBody body = request.body();
        // Only these two POST body types are rebuilt; a POST with any other body, such as raw
        // JSON, falls through to the query-string branch.
        if ("POST".equals(request.method()) && body instanceof FormBody) {
            FormBody form = (FormBody) body;
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < form.size(); i++) {
                // Copying the already-encoded name and value keeps the original encoding rather
                // than encoding it a second time.
                builder.addEncoded(form.encodedName(i), form.encodedValue(i));
                common.remove(form.name(i));
            }
            for (Map.Entry<String, String> entry : common.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().post(builder.build()).build();
        } else if ("POST".equals(request.method()) && body instanceof MultipartBody) {
            MultipartBody multipart = (MultipartBody) body;
            // Reusing the boundary and type keeps the multipart subtype and the body's
            // Content-Type the same as before.
            MultipartBody.Builder builder = new MultipartBody.Builder(multipart.boundary()).setType(multipart.type());
            for (MultipartBody.Part part : multipart.parts()) {
                builder.addPart(part);
                String disposition = part.headers() != null ? part.headers().get("Content-Disposition") : null;
                if (disposition != null) {
                    // Iterates over a copy of the keys because entries are removed from the map
                    // inside the loop.
                    for (String key : new java.util.ArrayList<>(common.keySet())) {
                        // The closing quote makes the match exact: a part with name="uid" drops
                        // uid, but name="uid2" does not.
                        if (disposition.contains("name=\"" + key + "\"")) {
                            common.remove(key);
                        }
                    }
                }
            }
            for (Map.Entry<String, String> entry : common.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().post(builder.build()).build();
        } else {
            HttpUrl url = request.url();
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> entry : common.entrySet()) {
                // A parameter already in the URL is kept, and no second copy is added.
                if (url.queryParameter(entry.getKey()) == null) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            request = request.newBuilder().url(builder.build()).build();
        }
        return chain.proceed(request);
    }

    private Map<String, String> commonParams() {
        // Insertion order is kept, so appended pairs always come in the order uid, token,
        // language.
        Map<String, String> params = new LinkedHashMap<>();
        String uid = AppConfig.getInstance().getUid();
        String token = AppConfig.getInstance().getToken();
        if (uid != null && uid.length() > 0) {
            params.put("uid", uid);
        }
        if (token != null && token.length() > 0) {
            params.put("token", token);
        }
        // Only null is checked here, so an empty language string is still sent.
        if (AppConfig.currentLanguageServer != null) {
            params.put("language", AppConfig.currentLanguageServer);
        }
        return params;
    }
}
