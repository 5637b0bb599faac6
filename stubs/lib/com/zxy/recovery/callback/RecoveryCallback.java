// Stand-in for the Recovery library (com.zxy.recovery): keeps the crash-recovery settings the app makes; it installs no crash handler.
package com.zxy.recovery.callback;

/**
 * Told the details of a crash.
 */
public interface RecoveryCallback {

    void stackTrace(String stackTrace);

    void cause(String cause);

    void exception(String throwExceptionType, String throwClassName, String throwMethodName, int throwLineNumber);

    void throwable(Throwable throwable);
}
