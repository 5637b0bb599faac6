// Stand-in for the android-zxingLibrary (com.uuzuche.lib_zxing): written from the app's calls; codes are made and read with zxing core.
package com.uuzuche.lib_zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes a scanning activity after five minutes, so an idle camera does not stay on;
 * {@link #shutdown()} stops the timer.
 */
public class InactivityTimer {

    static final long INACTIVITY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        handler.postDelayed(finisher, INACTIVITY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
