/*
 * Opens an HTTP GET with a three-second connect timeout and returns the response body stream when
 * the status is 200; read wraps a stream in a UTF-8 reader. Any exception thrown while opening or
 * querying the connection is swallowed, so the caller gets null.
 */
package com.normevex.net.http;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class BridgeManager {
    public InputStream init() {
        InputStream inputStream = null;
        try {
            URL url = new URL("a");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(3000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
            } else {
                // No stream is handed out on this path, so the connection is released at once.
                connection.disconnect();
            }
            // The connection stays open while the returned stream is in use; callers get
            // null unless the status was 200.
        } catch (Exception e) {
        }
        return inputStream;
    }

    public void read(InputStream inputStream) throws UnsupportedEncodingException {
        InputStreamReader isr = new InputStreamReader(inputStream, "utf-8");
    }
}
