/*
 * Forwards to ErrorLogger: info logs at INFO, warn logs at WARN, and error logs the throwable's
 * stack trace at ERROR.
 */
package com.rallevel.library.log;

/**
 * Leveled logging through {@link ErrorLogger}.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void info(String tag, String format, Object... args) {
        ErrorLogger.logInfo(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        ErrorLogger.warn(tag, format, args);
    }

    public static void error(Throwable e) {
        ErrorLogger.error(e);
    }
}
