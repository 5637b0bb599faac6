package com.normevex.util;

import android.util.Log;

/**
 * Logcat logger tagged with the simple name of the class that owns it. A message given with
 * arguments is a format string for String.format; one without arguments is logged as it is.
 */
public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> clazz) {
        return new Logger(clazz.getSimpleName());
    }

    public void d(String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public void e(String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    /**
     * A null message (e.g. an exception without one) is logged as "null".
     */
    private static String format(String format, Object... args) {
        // Without arguments the message never goes through String.format, so a literal '%' in it
        // cannot make formatting throw.
        if (args.length == 0) {
            return String.valueOf(format);
        }
        return String.format(format, args);
    }
}
