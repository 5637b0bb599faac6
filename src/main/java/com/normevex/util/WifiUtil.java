package com.normevex.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state of the phone.
 */
public class WifiUtil {

    /**
     * SSID of the connected Wi-Fi network without the quotes Android adds, or "" when there is
     * none or it is hidden from the app (no location permission).
     */
    public static String getSSID(Context context) {
        // The application context is used so the Wi-Fi service holds no activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        String ssid = info.getSSID();
        // Returned when not connected or when the app may not read the name.
        if (WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // The length check keeps a lone quote from being cut; "\"home\"" becomes "home", while an
        // unquoted name is returned as it is.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
