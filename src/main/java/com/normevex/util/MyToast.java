/*
 * Three static helpers that build a toast and show it at once: two take text and one takes a
 * string resource id, and only showLong uses the long duration.
 */
package com.normevex.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts shown with the caller's own context.
 */
public class MyToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
