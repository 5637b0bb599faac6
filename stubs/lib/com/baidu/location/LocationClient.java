// Stand-in for the Baidu Location SDK (com.baidu.location): the position comes from the JVM settings normevex.location.lat / normevex.location.lng instead of a location device.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device position: after start() and on each requestLocation() while started, the
 * registered listeners receive, on the main thread, the position given by the JVM system properties
 * normevex.location.lat and normevex.location.lng (degrees, BD09LL). Without them no position is
 * delivered, as when no fix can be had.
 */
public class LocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    /**
     * The option is only stored and its scan span is never read, so fixes never repeat on their
     * own, unlike Baidu's client with a span of 1000 ms or more.
     */
    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mStarted = true;
        deliverLocation();
    }

    /**
     * Stops; fixes not yet delivered are dropped.
     */
    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void requestLocation() {
        if (mStarted) {
            deliverLocation();
        }
    }

    private void deliverLocation() {
        String lat = System.getProperty("normevex.location.lat");
        String lng = System.getProperty("normevex.location.lng");
        if (lat == null || lng == null) {
            return;
        }
        final BDLocation location = new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng));
        mHandler.post(() -> {
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
