/*
 * Checks what ParamsInterceptor adds to outgoing requests, with a login set and after logout. send
 * builds an OkHttpClient with ParamsInterceptor first and a capturing interceptor second; the
 * second records the request as the first passed it on and answers an empty 200 itself, so nothing
 * goes over the network. Each test then reads the captured form body or query. tearDown clears the
 * login so no test sees another's uid and token.
 */
package com.albetix.phone.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.albetix.phone.AppConfig;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okio.Buffer;

/** What ParamsInterceptor adds to every request: the login's uid and token, and the language. */
@RunWith(RobolectricTestRunner.class)
public class ParamsInterceptorTest {

    /**
     * Set by the capturing interceptor during send, and read by the test after send returns.
     */
    private Request sent;

    @After
    public void tearDown() {
        AppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void formGetsUidAndTokenButKeepsItsOwnValues() throws Exception {
        AppConfig.getInstance().setLoginInfo("42", "tok42", true);
        send(new Request.Builder().url("http://127.0.0.1/api/public/?service=A.b")
                .post(new FormBody.Builder().add("touid", "7").add("uid", "9").build()).build());
        Buffer body = new Buffer();
        sent.body().writeTo(body);
        String form = body.readUtf8();
        // The form's own uid 9 is kept and no second uid is added, while token and language are
        // appended after the existing fields in that order.
        assertEquals("touid=7&uid=9&token=tok42&language=" + AppConfig.currentLanguageServer, form);
    }

    @Test
    public void queryGetsUidAndTokenWhenLoggedIn() throws Exception {
        AppConfig.getInstance().setLoginInfo("42", "tok42", true);
        send(new Request.Builder().url("http://127.0.0.1/api/public/?service=A.b").get().build());
        HttpUrl url = sent.url();
        // A GET request gets the login as query parameters instead of form fields.
        assertEquals("42", url.queryParameter("uid"));
        assertEquals("tok42", url.queryParameter("token"));
    }

    @Test
    public void nothingOfALoginIsSentAfterLogout() throws Exception {
        AppConfig.getInstance().setLoginInfo("42", "tok42", true);
        // A login followed by logout must leave nothing behind.
        AppConfig.getInstance().clearLoginInfo();
        send(new Request.Builder().url("http://127.0.0.1/api/public/?service=A.b").get().build());
        assertNull(sent.url().queryParameter("uid"));
        assertNull(sent.url().queryParameter("token"));
    }

    private void send(Request request) throws Exception {
        // Interceptors run in the order added, so the capturing one sees the request after
        // ParamsInterceptor has changed it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ParamsInterceptor())
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new okhttp3.Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(null, "")).build();
                })
                .build();
        // Closing the response releases its empty body.
        client.newCall(request).execute().close();
    }
}
