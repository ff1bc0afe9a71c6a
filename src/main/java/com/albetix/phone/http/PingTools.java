package com.albetix.phone.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

/**
 * Times how fast a host answers: a TCP connect to a proxy line ("ip" = "host:port"), or an
 * HTTP HEAD to a server address. A host that never answers gets FAIL_TIME.
 */
public class PingTools {

    public static final float FAIL_TIME = 99999f;
    private static final int CONNECT_TIMEOUT = 1000;

    private static PingTools sInstance;

    public static synchronized PingTools getPingUtil() {
        if (sInstance == null) {
            sInstance = new PingTools();
        }
        return sInstance;
    }

    /**
     * count connects to the line's "ip"; avg_time is the mean time in ms of those that worked.
     */
    public PingResult ping(Map<String, String> host, String count) {
        PingResult result = new PingResult(host);
        int times = 1;
        try {
            times = Math.max(1, Integer.parseInt(count));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String ip = host != null ? host.get("ip") : null;
        if (ip == null || !ip.contains(":")) {
            return result;
        }
        String hostName = ip.substring(0, ip.lastIndexOf(':'));
        int port;
        try {
            port = Integer.parseInt(ip.substring(ip.lastIndexOf(':') + 1));
        } catch (NumberFormatException e) {
            return result;
        }
        long total = 0;
        int success = 0;
        for (int i = 0; i < times; i++) {
            long start = System.currentTimeMillis();
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(hostName, port), CONNECT_TIMEOUT);
                total += System.currentTimeMillis() - start;
                success++;
            } catch (IOException e) {
                // counted as lost
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
        result.success_count = success;
        if (success > 0) {
            result.avg_time = (float) total / success;
        }
        return result;
    }

    /**
     * Time in ms of an HTTP HEAD to url, or FAIL_TIME when it gets no answer.
     */
    public float pingUrl(String url) {
        HttpURLConnection connection = null;
        long start = System.currentTimeMillis();
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(CONNECT_TIMEOUT * 3);
            connection.setReadTimeout(CONNECT_TIMEOUT * 3);
            connection.getResponseCode();
            return System.currentTimeMillis() - start;
        } catch (Exception e) {
            return FAIL_TIME;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static class PingResult implements Comparable<PingResult> {

        public Map<String, String> host;
        public float avg_time = FAIL_TIME;
        public int success_count;

        public PingResult(Map<String, String> host) {
            this.host = host;
        }

        @Override
        public int compareTo(PingResult o) {
            return Float.compare(avg_time, o.avg_time);
        }
    }
}
