package com.normevex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between local date strings and times in milliseconds.
 */
public class TimeUtil {

    /**
     * Milliseconds of a local "yyyy-M-d HH:mm:ss" time (leading zeros optional); 0 if it does
     * not parse.
     */
    public static long getTime(String time) {
        try {
            // A new SimpleDateFormat is made per call because one instance cannot be shared across
            // threads. It is lenient, so "2023-13-1 00:00:00" rolls over into January 2024.
            return new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            // 0 is also the epoch, so callers cannot tell a failed parse from that instant.
            return 0;
        }
    }

    /**
     * Date and minute, e.g. "2023-06-01 08:30".
     */
    public static String getTimedateShort(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Time of day, e.g. "08:30:15", for lists that already cover a single day.
     */
    public static String getTimedateShort_Day(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
