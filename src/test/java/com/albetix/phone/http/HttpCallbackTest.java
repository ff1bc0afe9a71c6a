/*
 * Checks how JsonBean parses the server's reply envelope and how HttpCallback routes replies to
 * its two callbacks. A request the server refuses still reaches onSuccess with the server's code
 * and message, while a reply for a service that does not exist reaches onError. Recorder keeps
 * each callback as a line of text, and its await runs the main looper's due tasks until one
 * arrives, since the callbacks are delivered as posted tasks. tearDown drops the guest login that
 * the third test sets.
 */
package com.albetix.phone.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.ServerCalls;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The reply envelope as HttpCallback hands it on, with replies of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpCallbackTest {

    @After
    public void tearDown() {
        AppConfig.getInstance().clearLoginInfo();
    }

    @Test
    public void infoElementsBecomeJsonTextInOrder() {
        // The envelope has ret and msg at the top and code, msg and info inside data; info mixes
        // an object, a string and an array.
        JsonBean bean = JsonBean.parse("{\"ret\":200,\"data\":{\"code\":3,\"msg\":\"m\","
                + "\"info\":[{\"id\":\"7\",\"b\":1,\"a\":2},\"plain\",[1,2]]},\"msg\":\"\"}");
        assertEquals(200, bean.getRet());
        assertEquals(3, bean.getData().getCode());
        assertEquals("m", bean.getData().getMsg());
        String[] info = bean.getData().getInfo();
        assertEquals(3, info.length);
        // An object element comes back as JSON text with its keys in the order received (b before
        // a), not re-sorted.
        assertEquals("{\"id\":\"7\",\"b\":1,\"a\":2}", info[0]);
        // A plain string element is kept as the bare string, without JSON quotes.
        assertEquals("plain", info[1]);
        // A nested array comes back as JSON array text, here of 2 elements.
        assertEquals(2, JSON.parseArray(info[2]).size());
    }

    @Test
    public void serverRefusalReachesOnSuccessWithItsCodeAndMessage() {
        Recorder recorder = new Recorder();
        HttpUtil.getRegisterCode("12", "63", recorder);
        recorder.await();
        // The refusal arrives through onSuccess with the server's code 1001, its message, and an
        // info array of length 0.
        assertEquals("[onSuccess 1001 Please enter a valid phone number 0]", recorder.calls.toString());
    }

    @Test
    public void replyThatIsNotHandledGoesToOnError() throws Exception {
        JSONObject login = JSON.parseObject(ServerCalls.call("Login.guestLogin", "device_id", "callback-test")
                .getJSONArray("info").getString(0));
        // The login makes the following request carry this guest's uid and token.
        AppConfig.getInstance().setLoginInfo(login.getString("id"), login.getString("token"), true);
        Recorder recorder = new Recorder();
        HttpClient.getInstance().post("No.such", "test").execute(recorder);
        recorder.await();
        // The first and only callback recorded by the time await returns is onError, so the
        // unknown service did not reach onSuccess.
        assertArrayEquals(new Object[]{"onError"}, recorder.calls.toArray());
    }

    private static final class Recorder extends HttpCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Recorded as, e.g., "onSuccess 1001 Please enter a valid phone number 0", where the
            // last number is the info length.
            calls.add("onSuccess " + code + " " + msg + " " + info.length);
        }

        @Override
        public void onError() {
            calls.add("onError");
        }

        /**
         * Polls every 20 ms for up to 10 seconds, running tasks that have come due so posted
         * callbacks can run, and fails with "no answer" if none came.
         */
        void await() {
            long end = System.currentTimeMillis() + 10000;
            while (calls.isEmpty() && System.currentTimeMillis() < end) {
                AppDriver.runDueTasks();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared, and keeps polling until the
                    // deadline.
                    Thread.currentThread().interrupt();
                }
            }
            assertTrue("no answer", !calls.isEmpty());
        }
    }
}
