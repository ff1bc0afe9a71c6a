package com.albetix.phone.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * At most two decimals, trailing zeros dropped: 150.50 gives "150.5", 3.0 gives "3".
     */
    public static String format(double value) {
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String getDurationText(long mills) {
        return getTimeString((int) (mills / 1000));
    }

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on. Negative values count as 0.
     */
    public static String getTimeString(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
    }

    /**
     * Converts an amount at the given exchange rate, cut to two decimals (never rounded up).
     */
    public static String huilvzhuanhuan(BigDecimal amount, BigDecimal rate) {
        if (amount == null || rate == null) {
            return "0.00";
        }
        return amount.multiply(rate).setScale(2, RoundingMode.DOWN).toPlainString();
    }

    public static boolean isInt(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }
}
