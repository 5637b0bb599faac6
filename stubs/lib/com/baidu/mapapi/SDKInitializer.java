// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a plain map view and map model written from the app's calls.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Start-up of the map SDK: keeps the application context and the coordinate type used.
 */
public class SDKInitializer {
    private static Context sContext;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }
}
