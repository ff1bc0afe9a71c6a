/*
 * Formats times as strings with fixed patterns held in shared static formatters, plus
 * timeStamp2Date, which turns a Unix time in seconds into text in a pattern the caller chooses.
 */
package com.albetix.phone.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    private static SimpleDateFormat sFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private static SimpleDateFormat sFormat2 = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS");
    private static SimpleDateFormat sFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String getCurTimeString() {
        return sFormat.format(new Date());
    }

    public static String getTimeString(long time) {
        return sFormat3.format(new Date(time));
    }

    public static String getVideoCurTimeString() {
        return sFormat2.format(new Date());
    }

    /**
     * 时间戳格式化成时间格式
     *
     * @param timeStamp    unix时间戳
     * @param timeMode     需要格式化成的时间格式
     */
    public static String timeStamp2Date(String timeStamp, String timeMode) {
        String format = "";    // 要转换的时间格式
        // Null, empty, or the literal text "null" yields an empty string without any parsing.
        if (timeStamp == null || timeStamp.isEmpty() || timeStamp.equals("null")) {
            return format;
        }

        if (timeMode == null || timeMode.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        } else {
            format = timeMode;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Appending "000" turns seconds into milliseconds, so "1" becomes 1000 ms; a non-numeric
        // stamp makes Long.valueOf throw NumberFormatException.
        long validUntil = Long.valueOf(timeStamp + "000");
        String result = dateFormat.format(new Date(validUntil));

        return result;
    }
}
