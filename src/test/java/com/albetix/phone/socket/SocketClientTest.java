/*
 * Runs SocketClient against the test server's socket.io endpoint, whose address comes from the
 * system property albetix.socket. The test logs a guest in through ServerCalls so the connection
 * carries a valid uid and token, then records every SocketMessageListener call through a dynamic
 * proxy. await scans those records for the wanted callback, running due main-looper tasks between
 * scans, and fails after 15 seconds. The test checks the room handshake is accepted and that a
 * sent chat line comes back as onChat.
 */
package com.albetix.phone.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.AppDriver;
import com.albetix.phone.ServerCalls;
import com.albetix.phone.bean.LiveChatBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** SocketClient against the server stand-in's socket.io server, with the address that the server hands out. */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    /**
     * Socket threads may add entries while await iterates; this list type lets that happen without
     * a ConcurrentModificationException.
     */
    private final List<Object[]> calls = new CopyOnWriteArrayList<>();

    @Test
    public void roomHandshakeIsAcceptedAndAChatLineComesBackToTheRoom() throws Exception {
        JSONObject guest = JSONObject.parseObject(ServerCalls.call("Login.guestLogin", "device_id", "socket-test")
                .getJSONArray("info").getString(0));
        AppConfig.getInstance().setLoginInfo(guest.getString("id"), guest.getString("token"), true);
        String chatServer = System.getProperty("albetix.socket");

        SocketMessageListener listener = (SocketMessageListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SocketMessageListener.class}, (proxy, method, args) -> {
                    // Each call is kept as its method name and its first argument, or null for a
                    // call with no arguments.
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    return null;
                });
        SocketClient client = new SocketClient(chatServer, listener);
        client.connect("anchor-1", "stream-1");
        Object[] connected = await("onConnect");
        // onConnect's first argument must be true for an accepted handshake.
        assertEquals(Boolean.TRUE, connected[1]);

        SocketChatUtil.sendChatMessage(client, "hello room", false, 0, 0);
        Object[] chat = await("onChat");
        // The chat comes back as a LiveChatBean whose content is the text sent.
        assertEquals("hello room", ((LiveChatBean) chat[1]).getContent());
        client.disConnect();
    }

    private Object[] await(String method) {
        // Returns the first recorded call of that method; between scans runs due tasks and sleeps
        // 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            for (Object[] call : calls) {
                if (call[0].equals(method)) {
                    return call;
                }
            }
            AppDriver.runDueTasks();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Fails naming the method and how many calls did arrive; the return after it is only
        // reached if the assertion does not throw.
        assertTrue("no " + method + " in " + calls.size() + " calls", false);
        return null;
    }
}
