package com.normevex.ottobus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's single Otto bus. Subscribers (screens) are called on the main thread: an event posted
 * from another thread (a network or upload callback) is handed to the main thread first; one
 * posted on the main thread is delivered at once.
 */
public class BusProvider {

    private static final Bus BUS = new MainThreadBus();

    public static Bus getInstance() {
        return BUS;
    }

    private static class MainThreadBus extends Bus {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            // There is no thread check here, because post below moves delivery to the main thread
            // itself.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(final Object event) {
            // On the main thread delivery is immediate, so subscribers have run before post
            // returns.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Calls Bus.post directly, skipping this override's thread check.
                    MainThreadBus.super.post(event);
                }
            });
        }
    }
}
