package com.normevex.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Device id sent to the server as the login and socket "clientId".
 */
public class CodeUtil {

    /**
     * A pseudo-unique id built from the device's build fields (board, brand, device, hardware,
     * manufacturer, model, product), needing no permission: the name-based UUID of those values,
     * so every call on the same device gives the same id.
     */
    public static String getUniquePsuedoID() {
        // The "|" separators keep neighbouring fields from running together, so "ab" + "c" and "a"
        // + "bc" give different ids.
        String fields = Build.BOARD + "|" + Build.BRAND + "|" + Build.DEVICE + "|" + Build.HARDWARE
                + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
