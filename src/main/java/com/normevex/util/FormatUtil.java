package com.normevex.util;

import com.normevex.constant.BaseConstance;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.HttpUrl;

/**
 * Number, size and date formatting shared by the screens.
 */
public class FormatUtil {

    /**
     * Gson reads untyped JSON numbers as Double; this gives the int value.
     */
    public static int Double2Int(Double value) {
        // Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. A null value throws
        // NullPointerException when unboxed.
        return value.intValue();
    }

    /**
     * File size in megabytes (1 MB = 1024 × 1024 bytes).
     */
    public static double FormetFileSize2M(long size) {
        return size / 1024.0 / 1024.0;
    }

    /**
     * Two decimals, e.g. 1.5 gives "1.50".
     */
    public static String save2After(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }

    /**
     * Address to load a server image from: an absolute URL as it is, a path resolved against the
     * current server (BaseConstance.BaseUrl).
     */
    public static String getThum(String url) {
        // An absolute URL keeps its own scheme and host. "/a.png" is resolved against BaseUrl's
        // host, and "a.png" against BaseUrl's directory.
        return HttpUrl.get(BaseConstance.BaseUrl).resolve(url).toString();
    }

    /**
     * Date and minute of a time in milliseconds, as the meter's date range shows it.
     */
    public static String getEleData(long time) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /**
     * Today at 00:00:00.000, in milliseconds.
     */
    public static long getToday0() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Today at 23:59:59.999, in milliseconds.
     */
    public static long getToday24() {
        // Adds 24 hours to midnight, less 1 ms, so the end stays within today.
        return getToday0() + 24L * 60 * 60 * 1000 - 1;
    }

    /**
     * The eight digit wheels of the meter display: the reading with two decimals, without the
     * point, zero-padded to eight digits (six whole digits, then two decimals). 123.4 kWh gives
     * 0,0,0,1,2,3,4,0.
     */
    public static String[] getEleMeterString(float usage) {
        // Width 9 holds six whole digits, the point and two decimals: 123.4 gives "000123.40",
        // then "00012340". For larger readings the substring keeps the last eight digits, e.g.
        // 1234567.89 gives "23456789".
        String digits = String.format(Locale.ENGLISH, "%09.2f", usage).replace(".", "");
        digits = digits.substring(digits.length() - 8);
        String[] result = new String[8];
        for (int i = 0; i < 8; i++) {
            result[i] = String.valueOf(digits.charAt(i));
        }
        return result;
    }

    public static boolean canParseInt(String value) {
        try {
            // A null, empty or out-of-range value throws NumberFormatException here and so gives
            // false. A leading '+' or '-' is accepted.
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
