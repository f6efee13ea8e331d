package com.rallevel.partner.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. The pattern is given as one string or as a one-element array; without one,
 * "yyyy-MM-dd HH:mm:ss" is used. Times are millisecond timestamps in the device's time zone.
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date, String... pattern) {
        String p = pattern != null && pattern.length > 0 ? pattern[0] : DEFAULT_PATTERN;
        return new SimpleDateFormat(p, Locale.getDefault()).format(date);
    }

    public static String format(long millis, String... pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * The same as format.
     */
    public static String formatDate(Date date, String... pattern) {
        return format(date, pattern);
    }

    public static String formatDate(long millis, String... pattern) {
        return format(millis, pattern);
    }

    public static String formatMillis(long millis, String... pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * The same moment one calendar day later, in milliseconds.
     */
    public static long getNextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }
}
