package com.normevex.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Works around Android 8.0 (API 26) throwing "Only fullscreen opaque activities can request
 * orientation" when a translucent or floating activity has a fixed screen orientation.
 */
public class ActivityHook {

    /**
     * On API 26, for a translucent or floating activity, clears the requested orientation in the
     * activity's ActivityInfo (by reflection, before onCreate checks it). Does nothing otherwise.
     */
    public static void hookOrientation(Activity activity) {
        // Any other API level, or an opaque non-floating activity, returns at once.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating(activity)) {
            return;
        }
        try {
            // A missing field or denied access is only logged, and the declared orientation stays.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            // Only this activity's ActivityInfo changes, and it must happen before onCreate checks
            // it.
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static boolean isTranslucentOrFloating(Activity activity) {
        // Attribute ids in ascending order, as obtainStyledAttributes requires.
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
        // The indices follow the array order: 0 is floating, 1 is translucent. A theme lacking
        // either counts as false.
        boolean result = ta.getBoolean(0, false) || ta.getBoolean(1, false);
        ta.recycle();
        return result;
    }
}
