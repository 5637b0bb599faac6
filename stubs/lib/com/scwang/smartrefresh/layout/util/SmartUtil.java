// Stand-in for the SmartRefreshLayout library 1.1.x (com.scwang.smartrefresh): a pull-to-refresh container written from the app's calls.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class SmartUtil {

    private SmartUtil() {
    }

    /** dp to pixels with the screen's density, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
