package com.albetix.phone;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a test does next to the app: another device's calls to the server (albetix.host), and reading
 * the SMS codes that the server prints.
 */
public final class ServerCalls {

    private static final StringBuffer sPrinted = new StringBuffer();
    private static PrintStream sOriginal;

    /** Starts keeping what is printed to stdout (the server prints the SMS codes there). */
    public static synchronized void watchPrintedCodes() {
        if (sOriginal != null) {
            return;
        }
        sOriginal = System.out;
        final PrintStream original = sOriginal;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                sPrinted.append((char) b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                original.write(b, off, len);
                sPrinted.append(new String(b, off, len, StandardCharsets.UTF_8));
            }
        }, true));
    }

    public static synchronized void stopWatching() {
        if (sOriginal != null) {
            System.setOut(sOriginal);
            sOriginal = null;
        }
        sPrinted.setLength(0);
    }

    /**
     * The last SMS code printed for this phone, waiting for it at most timeoutMillis while the app's
     * main looper runs; null when none came.
     */
    public static String awaitPrintedCode(String phone, long timeoutMillis) throws InterruptedException {
        Pattern pattern = Pattern.compile("SMS code for " + Pattern.quote(phone) + ": (\\d+)");
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            AppDriver.runDueTasks();
            Matcher m = pattern.matcher(sPrinted.toString());
            String code = null;
            while (m.find()) {
                code = m.group(1);
            }
            if (code != null) {
                sPrinted.setLength(0);
                return code;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Ends a lottery game's round at once on the server stand-in that the test run started (outside
     * Robolectric's sandbox, whose own copies of its classes can't be cast to, hence reflection).
     */
    public static void endLotteryRound(String type) throws Exception {
        Object backend = backend();
        Object lottery = backend.getClass().getMethod("lottery").invoke(backend);
        lottery.getClass().getMethod("endRound", String.class).invoke(lottery, type);
    }

    /** Ends the dice game's round (type 26) with these dice in place of a random draw. */
    public static void endDiceRound(int... dice) throws Exception {
        Object backend = backend();
        Object lottery = backend.getClass().getMethod("lottery").invoke(backend);
        Method round = lottery.getClass().getDeclaredMethod("round", String.class);
        Method draw = lottery.getClass().getDeclaredMethod("dice", String.class, int[].class);
        // settle(Round, Draw): the types that round() and dice() hand back
        Method settle = lottery.getClass().getDeclaredMethod("settle", round.getReturnType(), draw.getReturnType());
        round.setAccessible(true);
        draw.setAccessible(true);
        settle.setAccessible(true);
        synchronized (backend) {
            settle.invoke(lottery, round.invoke(lottery, "26"), draw.invoke(null, "26", dice));
        }
    }

    /** The running server stand-in's state. */
    private static Object backend() throws Exception {
        Object server = System.getProperties().get("albetix.server");
        return server.getClass().getMethod("backend").invoke(server);
    }

    /** Posts a form to a service as the app's logged-in user (its uid and token) and returns the reply's data object. */
    public static JSONObject callAsUser(String service, String... keyValues) throws Exception {
        String[] all = new String[keyValues.length + 4];
        all[0] = "uid";
        all[1] = AppConfig.getInstance().getUid();
        all[2] = "token";
        all[3] = AppConfig.getInstance().getToken();
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        return call(service, all);
    }

    /** Posts a form to a service and returns the reply's data object. */
    public static JSONObject call(String service, String... keyValues) throws Exception {
        URL url = new URL(System.getProperty("albetix.host") + "/api/public/?service=" + service);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append(form.length() > 0 ? "&" : "").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
        }
        return JSON.parseObject(body.toString("UTF-8")).getJSONObject("data");
    }
}
