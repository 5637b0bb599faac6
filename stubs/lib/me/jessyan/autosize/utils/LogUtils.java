// Stand-in for the AndroidAutoSize library (me.jessyan.autosize): keeps the settings the app makes; it scales nothing.
package me.jessyan.autosize.utils;

import android.util.Log;

/**
 * Debug log of the library, written only when AutoSizeConfig.setLog(true) was called.
 */
public class LogUtils {
    private static final String TAG = "AndroidAutoSize";
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String message) {
        if (sDebug) {
            Log.d(TAG, message);
        }
    }
}
