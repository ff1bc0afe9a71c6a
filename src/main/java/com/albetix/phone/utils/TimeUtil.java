/*
 * Converts between epoch milliseconds, Date objects and date strings, and turns second counts into
 * clock-style or localized duration text. Most formatting and parsing methods build a new
 * SimpleDateFormat on each call. The one that checks a date-only string against today reuses a
 * per-thread formatter from DateLocal instead. Parse failures are printed and returned as an empty
 * string, null, zero or false rather than thrown, and parseData builds on getDateInString with the
 * default pattern. The elapsed-time and today checks read the device clock and default calendar on
 * each call.
 */
package com.albetix.phone.utils;

import android.text.TextUtils;

import com.albetix.phone.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats with English month and day names, so the output does not follow the device language.
     */
    public static String date2str(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return format.format(date);
    }

    public static String getDateDoubleString(long millis, String format) {
        // Zero is treated as "no time" and yields an empty string instead of a 1970 date.
        if (millis == 0) {
            return "";
        }
        // A null or empty pattern falls back to DEFAULT_PATTERN, and this formatter uses the
        // device default locale.
        String mPattern = TextUtils.isEmpty(format) ? DEFAULT_PATTERN : format;
        SimpleDateFormat sdf = new SimpleDateFormat(mPattern);
        return sdf.format(millis);
    }

    /**
     * Reads the input as DEFAULT_PATTERN text, so "2020-01-02 03:04:05" with format "HH:mm" gives
     * "03:04"; any failure, including mismatched input or a null format, leaves the result as the
     * empty string.
     */
    public static String getDateDoubleString(String millis, String format) {
        String time = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_PATTERN);
            Date date = sdf.parse(millis);
            SimpleDateFormat cc = new SimpleDateFormat(format);
            time = cc.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Holds one SimpleDateFormat per thread because SimpleDateFormat keeps mutable parse state and
     * cannot be shared across threads.
     */
    public static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();

    public static SimpleDateFormat getDateFormat() {
        // Created lazily on first use in each thread, then reused by that thread's later calls.
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return DateLocal.get();
    }

    /**
     * Returns null for null or empty input and for text that does not match; only a null format
     * selects DEFAULT_PATTERN.
     */
    public static Date getDateInString(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        String pattern = format == null ? DEFAULT_PATTERN : format;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前时间往前推多少天的日期
     */
    public static String getNearbyDate(int day) {
        // Returns the date "day" days before today as yyyy-MM-dd, and a negative day moves
        // forward.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(curDate);
        // The calendar is lenient, so a day of month below 1 rolls into earlier months: March 3
        // minus 5 days sets day -2, which resolves to February 26 in a non-leap year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - day);
        Date curDate1 = null;
        try {
            // Formatting and parsing back truncates the time to midnight before the final format.
            curDate1 = formatter.parse(formatter.format(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.format(curDate1);
    }


    public static boolean isExceed23Hours(long time) {
        // Elapsed time since the given epoch millis; a time in the future gives a negative
        // distance and so false.
        long distance = System.currentTimeMillis() - time;
        double hour = (double) distance * 1.0d / (double) (1000 * 60 * 60);
        // Inclusive, so exactly 23 hours elapsed counts as exceeded.
        if (hour >= 23) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isExceed24Hours(long time) {
        long distance = System.currentTimeMillis() - time;
        double hour = (double) distance * 1.0d / (double) (1000 * 60 * 60);
        if (hour >= 24) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isExceed30Minute(long time) {
        long distance = System.currentTimeMillis() - time;
        double minute = (double) distance * 1.0d / (double) (1000 * 60);
        // Strict, so exactly 30 minutes does not count but 30 minutes plus one millisecond does.
        if (minute > 30) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isToday(long date) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date(date));
        // Today means the same year and the same day-of-year, with both calendars in the device
        // default time zone.
        if (c2.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            if ((c2.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR)) == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isToday(String date) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(System.currentTimeMillis()));
        Calendar c2 = Calendar.getInstance();
        Date date1 = null;
        try {
            // Expects yyyy-MM-dd text via the per-thread formatter; unparsable text yields false,
            // and text after a valid leading date is ignored by parse.
            date1 = getDateFormat().parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        c2.setTime(date1);
        if (c2.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            if ((c2.get(Calendar.DAY_OF_YEAR) - c.get(Calendar.DAY_OF_YEAR)) == 0) {
                return true;
            }
        }
        return false;
    }

    public static String millis2String(long millis) {
        SimpleDateFormat mSimpleDateFormat
                = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return mSimpleDateFormat.format(new Date(millis));
    }

    /**
     * Returns epoch millis for DEFAULT_PATTERN text, or 0 when the text is empty or unparsable,
     * the same value getDateDoubleString treats as no time.
     */
    public static long parseData(String data) {
        Date date = getDateInString(data, null);
        if (date == null) {
            return 0L;
        }
        return date.getTime();
    }

    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Zero or negative seconds give a fixed clock string rather than localized text.
        if (time <= 0) {
            return "00:00:00";
        } else {
            // Under an hour, the text shows seconds only when minutes are zero, otherwise minutes
            // and seconds; 125 gives minute 2, second 5.
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(0) + ":" + unitFormat(minute) + ":" + unitFormat(second);
                if (timeStr.contains("00")) {
                    if (unitFormat(minute).contains("00")) {
                        timeStr = unitFormat(second) + WordUtil.getString(R.string.YBToolClass_timeFormat_Second);
                    } else {
                        timeStr = WordUtil.getString(R.string.YBToolClass_timeFormat_Min_Second, unitFormat(minute),unitFormat(second));
                    }
                } else {
                    timeStr = WordUtil.getString(R.string.YBToolClass_timeFormat_Hour_Min_Second,unitFormat(hour),unitFormat(minute),unitFormat(second));
                }
            } else {
                // From one hour up, 3725 s gives 62 minutes, then hour 1, minute 2, second 5,
                // formatted with the hour-minute-second resource.
                hour = minute / 60;
                // Durations of 100 hours or more (360000 s and up) are capped at a fixed clock
                // string.
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                if (unitFormat(hour).contains("00")) {
                    if (unitFormat(minute).contains("00")) {
                        timeStr = unitFormat(second) + WordUtil.getString(R.string.YBToolClass_timeFormat_Second);
                    } else {
                        timeStr = WordUtil.getString(R.string.YBToolClass_timeFormat_Min_Second, unitFormat(minute),unitFormat(second));
                    }
                } else {
                    timeStr = WordUtil.getString(R.string.YBToolClass_timeFormat_Hour_Min_Second,unitFormat(hour),unitFormat(minute),unitFormat(second));
                }

            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero; negatives and values of 10 and up are returned as plain
     * text, so 100 stays three digits.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    /**
     * 秒数转换为时分秒
     *
     * @param second  秒数
     */
    public static String secondToTime(long second) {
        // Splits the total into days, hours, minutes and seconds, so 90061 gives 1 day, 1 hour, 1
        // minute and 1 second.
        long mi = 60;
        long hh = mi * 60;
        long dd = hh * 24;

        long day = second / dd;
        long hour = (second % dd) / hh;
        long minute = (second % dd % hh) / mi;
        long tSecond = second % dd % hh % mi;

        String secondStr = tSecond + "";
        // The day count and its suffix are prepended only from 86400 seconds up, so 90061 prints
        // that prefix followed by 01:01:01, while shorter values give plain HH:mm:ss.
        if (day > 0) {
            return day + "天" + unitFormat(Integer.parseInt(hour + "")) + ":" + unitFormat(Integer.parseInt(minute + ""))
                    + ":" + unitFormat(Integer.parseInt(secondStr + ""));
        } else {
            return unitFormat(Integer.parseInt(hour + "")) + ":" + unitFormat(Integer.parseInt(minute + ""))
                    + ":" + unitFormat(Integer.parseInt(secondStr + ""));
        }
    }
}
