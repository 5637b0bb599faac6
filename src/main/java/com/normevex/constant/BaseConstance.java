package com.normevex.constant;

/**
 * App-wide settings and constants.
 */
public class BaseConstance {

    /**
     * Base URL of the REST server. Set at start from the chosen server and changed by the server
     * picker; requests re-read it.
     */
    public static String BaseUrl = "https://x16.backend.example:12010/";

    /**
     * How long a waiting dialog waits for the reply before it turns into a timeout error, in ms.
     */
    public static final int WAITING_TIMEOUT = 15000;

    /**
     * Delay before the cloud socket reconnects after it was lost, in ms.
     */
    public static final int SOCKET_RECONN_DELAY = 5000;

    /**
     * Baidu Maps reverse geocoding web service (coordinates to address and nearby places).
     */
    public static final String BAIDU_REVERSE_URL = "https://api.map.baidu.com/reverse_geocoding/v3/";

    /**
     * Baidu Maps access key and the app's security code registered with it.
     */
    public static final String BAIDU_AK = "YOUR_BAIDU_AK";
    public static final String BAIDU_MCODE = "YOUR_BAIDU_MCODE";
}
