package com.normevex.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * App-wide toasts, shown with the application context given to initManager. Callers on other
 * threads (network and socket callbacks) get their toast posted to the main thread.
 */
public class ToastUtil {

    private static ToastUtil mManager;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ToastUtil(Context context) {
        // Only the application context is kept, so the singleton never holds an activity alive.
        mContext = context.getApplicationContext();
    }

    public static ToastUtil initManager(Context context) {
        // The first context wins; later calls return the same instance and ignore their argument.
        if (mManager == null) {
            mManager = new ToastUtil(context);
        }
        return mManager;
    }

    public static ToastUtil getManager() {
        // Null until initManager has run.
        return mManager;
    }

    public void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private void show(final String text, final int duration) {
        // Toast.makeText needs a looper thread, and worker threads have none, so their toast is
        // posted to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(mContext, text, duration).show();
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, duration).show();
            }
        });
    }
}
