package com.normevex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences values that expire: each value is stored with its deadline, and once that has
 * passed reads give the default again.
 */
public class SPUtils {

    private static final String NAME = "sp_utils";
    private static final String DEADLINE = "_deadline";

    private static SPUtils mInstance;

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SPUtils(context);
        }
        return mInstance;
    }

    /**
     * Stores the value for saveTime seconds.
     */
    public void setInt(String key, int value, int saveTime) {
        // saveTime is multiplied as a long, since seconds times 1000 overflows int beyond about 24
        // days (2 147 483 s).
        sp.edit()
                .putInt(key, value)
                .putLong(key + DEADLINE, System.currentTimeMillis() + saveTime * 1000L)
                .apply();
    }

    public int getInt(String key, int defValue) {
        // A key that was never set has deadline 0, so it reads as expired and returns the default.
        if (System.currentTimeMillis() > sp.getLong(key + DEADLINE, 0)) {
            return defValue;
        }
        return sp.getInt(key, defValue);
    }
}
