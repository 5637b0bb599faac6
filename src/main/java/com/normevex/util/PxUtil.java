package com.normevex.util;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the device's screen density.
 */
public class PxUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 and gives 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
