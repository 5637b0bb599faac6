package com.normevex.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's image caches.
 */
public class GlideCacheUtil {

    private static GlideCacheUtil mInstance;

    public static synchronized GlideCacheUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GlideCacheUtil();
        }
        return mInstance;
    }

    /**
     * Empties the memory cache (on the main thread, as Glide requires) and the disk cache (on a
     * background thread, as Glide requires).
     */
    public void clearImageAllCache(final Context context) {
        // Off the main thread the memory cache is left alone, because Glide's clearMemory must run
        // on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
        // clearDiskCache must not run on the main thread, so every call gets its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
