// Stand-in for the app's backend on this machine: the HTTP API (host + "/api/public/?service=NAME") and the
// socket.io server (namespace /pb) that SocketClient talks to.
package com.albetix.stub;

import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.DataListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import common.Common;
import s2c.S2C;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final String HOST = "127.0.0.1";
    /** The socket.io path that SocketClient sets for the lobby; room addresses handed out use it too. */
    static final String SOCKET_PATH = "/lobby";

    private final HttpServer http;
    private final ExecutorService executor;
    private final SocketIOServer socket;
    private final int socketPort;
    private final Backend backend;

    private StubServer(int httpPort, int socketPort) throws IOException {
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
        http.setExecutor(executor);
        this.socketPort = socketPort != 0 ? socketPort : freePort();
        backend = new Backend("http://" + HOST + ":" + http.getAddress().getPort(),
                "http://" + HOST + ":" + this.socketPort + SOCKET_PATH);
        http.createContext("/api/public/", new ApiHandler());
        http.createContext("/h5/", new PageHandler());

        Configuration config = new Configuration();
        config.setHostname(HOST);
        config.setPort(this.socketPort);
        config.setContext(SOCKET_PATH);
        socket = new SocketIOServer(config);
        SocketIONamespace pb = socket.addNamespace("/pb");
        pb.addEventListener("conn", Map.class, new DataListener<Map>() {
            @Override
            public void onData(SocketIOClient client, Map data, AckRequest ack) {
                String uid = data.get("uid") != null ? String.valueOf(data.get("uid")) : null;
                String token = data.get("token") != null ? String.valueOf(data.get("token")) : null;
                boolean ok = backend.acceptsSocket(uid, token);
                // a room's liveuid, or "0" for the lottery lobby
                if (ok && data.get("liveuid") != null) {
                    client.joinRoom(String.valueOf(data.get("liveuid")));
                    client.set("liveuid", String.valueOf(data.get("liveuid")));
                }
                client.sendEvent("conn", Collections.singletonList(ok ? "ok" : "fail"));
            }
        });
        backend.attach(pb);
        pb.addEventListener("broadcast", Object.class, new DataListener<Object>() {
            @Override
            public void onData(SocketIOClient client, Object data, AckRequest ack) {
                System.out.println("socket broadcast from " + client.getSessionId() + ": " + data);
                byte[] chat = chatMessage(data);
                // once, to the room of the handshake (not the user's own room that the lottery joins too)
                if (chat != null && client.has("liveuid")) {
                    pb.getRoomOperations(client.get("liveuid")).sendEvent("broadcastingListen", chat);
                }
            }
        });
    }

    /** A chat line sent with "broadcast" (_method_ SendMsg), as the StreamMsg that the room receives; else null. */
    static byte[] chatMessage(Object data) {
        Map<?, ?> msg = firstMsg(data);
        if (msg == null || !"SendMsg".equals(msg.get("_method_"))) {
            return null;
        }
        Map<?, ?> ct = msg.get("ct") instanceof Map ? (Map<?, ?>) msg.get("ct") : Collections.emptyMap();
        S2C.SendMsg.Ct.Builder sender = S2C.SendMsg.Ct.newBuilder()
                .setId(text(ct.get("id")))
                .setUserNicename(text(ct.get("user_nicename")))
                .setAvatar(text(ct.get("avatar")))
                .setLevel(number(ct.get("level")))
                .setUsertype(number(ct.get("usertype")))
                .setGuardType(number(ct.get("guard_type")))
                .setIsAnchor(Boolean.parseBoolean(text(ct.get("isAnchor"))));
        S2C.SendMsg chat = S2C.SendMsg.newBuilder().setRetcode(0).setMsg(S2C.SendMsg.Msg.newBuilder()
                .setMsgtype(number(msg.get("msgtype")))
                .setAction(number(msg.get("action")))
                .setContent(text(msg.get("content")))
                .setLang(text(msg.get("lang")))
                .setCt(sender)).build();
        return Backend.streamMsg(Common.MsgID.SendMsg, chat.toByteString());
    }

    /** The first element of a socket message's "msg" list, or null. */
    static Map<?, ?> firstMsg(Object data) {
        if (data instanceof Map && ((Map<?, ?>) data).get("msg") instanceof List) {
            List<?> msgs = (List<?>) ((Map<?, ?>) data).get("msg");
            if (!msgs.isEmpty() && msgs.get(0) instanceof Map) {
                return (Map<?, ?>) msgs.get(0);
            }
        }
        return null;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static int number(Object value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Starts the server on 127.0.0.1; 0 takes any free port. */
    public static StubServer start(int httpPort, int socketPort) throws IOException {
        StubServer server = new StubServer(httpPort, socketPort);
        server.http.start();
        server.socket.start();
        return server;
    }

    public void stop() {
        socket.stop();
        http.stop(0);
        executor.shutdownNow();
    }

    /** The backend's state, for tests that act as the server side (an anchor who stops, a round that ends). */
    public Backend backend() {
        return backend;
    }

    public String host() {
        return HOST;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return socketPort;
    }

    /** What the app's host setting (albetix.host) is set to. */
    public String url() {
        return "http://" + HOST + ":" + httpPort();
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName(HOST))) {
            return s.getLocalPort();
        }
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer server = start(httpPort, socketPort);
        System.out.println("server stand-in: HTTP " + server.url() + "/api/public/?service=NAME, socket.io http://"
                + HOST + ":" + server.socketPort() + SOCKET_PATH + " namespace /pb");
        System.out.println("the app uses it with -Dalbetix.host=" + server.url());
        Thread.currentThread().join();
    }

    private final class ApiHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            JSONObject reply = new JSONObject(true);
            try {
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(exchange.getRequestBody());
                if (type != null && type.startsWith("multipart/form-data")) {
                    parseMultipart(body, type, params);
                } else if (body.length > 0) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                String service = params.get("service");
                Backend.Reply answer = service != null ? backend.call(service, params) : null;
                if (answer == null) {
                    reply.put("ret", 400);
                    reply.put("msg", "unknown service: " + service);
                    System.out.println("server stand-in: unknown service " + service);
                } else {
                    JSONObject data = new JSONObject(true);
                    data.put("code", answer.code);
                    data.put("msg", answer.msg);
                    data.put("info", answer.info);
                    reply.put("ret", 200);
                    reply.put("data", data);
                    reply.put("msg", "");
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.put("ret", 500);
                reply.put("msg", String.valueOf(e));
            }
            byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** The web pages that the app opens (rules, pay, game and record pages), served by the backend's modules. */
    private final class PageHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String html = backend.page(exchange.getRequestURI().getPath().substring("/h5/".length()), params);
            byte[] bytes = (html != null ? html : "<html><body>Not found</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(html != null ? 200 : 404, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The text fields of a multipart form (files are not kept). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            int name = headers.indexOf("name=\"");
            if (name < 0 || headers.contains("filename=")) {
                continue;
            }
            String key = headers.substring(name + 6, headers.indexOf('"', name + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
