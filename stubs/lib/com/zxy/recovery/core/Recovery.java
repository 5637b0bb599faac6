// Stand-in for the Recovery library (com.zxy.recovery): keeps the crash-recovery settings the app makes; it installs no crash handler.
package com.zxy.recovery.core;

import android.app.Activity;
import android.content.Context;

import com.zxy.recovery.callback.RecoveryCallback;

/**
 * Crash-recovery settings, kept as given.
 */
public class Recovery {
    private static final Recovery INSTANCE = new Recovery();

    public enum SilentMode {
        RECOVER_ACTIVITY_STACK
    }

    private Context mContext;
    private boolean mDebug;
    private boolean mRecoverInBackground;
    private boolean mRecoverStack = true;
    private Class<? extends Activity> mMainPage;
    private boolean mRecoverEnabled = true;
    private RecoveryCallback mCallback;
    private boolean mSilentEnabled;
    private SilentMode mSilentMode = SilentMode.RECOVER_ACTIVITY_STACK;

    private Recovery() {
    }

    public static Recovery getInstance() {
        return INSTANCE;
    }

    public Recovery debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public Recovery recoverInBackground(boolean recoverInBackground) {
        mRecoverInBackground = recoverInBackground;
        return this;
    }

    public Recovery recoverStack(boolean recoverStack) {
        mRecoverStack = recoverStack;
        return this;
    }

    public Recovery mainPage(Class<? extends Activity> mainPage) {
        mMainPage = mainPage;
        return this;
    }

    public Recovery recoverEnabled(boolean recoverEnabled) {
        mRecoverEnabled = recoverEnabled;
        return this;
    }

    public Recovery callback(RecoveryCallback callback) {
        mCallback = callback;
        return this;
    }

    public Recovery silent(boolean enabled, SilentMode mode) {
        mSilentEnabled = enabled;
        mSilentMode = mode;
        return this;
    }

    /**
     * Only the application context is stored, so none of the settings chained before this call,
     * the callback included, is ever used; in the library this call installs the crash handler
     * that applies them.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
