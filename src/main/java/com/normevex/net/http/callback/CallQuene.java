/*
 * A process-wide singleton holding the map from request key to in-flight Retrofit call, which
 * Callback reads and writes through getCallMap.
 */
package com.normevex.net.http.callback;

import android.util.ArrayMap;

import retrofit2.Call;

public class CallQuene {
    private static CallQuene INS;

    private CallQuene() {
    }

    public static CallQuene getInstance() {
        if (INS == null) {
            synchronized (CallQuene.class) {
                if (INS == null)
                    INS = new CallQuene();
            }
        }
        return INS;
    }

    private ArrayMap<String, Call> callMap = new ArrayMap<>();

    public ArrayMap<String, Call> getCallMap() {
        return callMap;
    }

    /**
     * Callback fetches the map on every use, so replacing it drops every tracked key for all later
     * lookups.
     */
    public void setCallMap(ArrayMap<String, Call> callMap) {
        this.callMap = callMap;
    }
}
