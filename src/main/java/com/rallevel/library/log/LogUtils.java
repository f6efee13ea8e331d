/*
 * Passes tagged, formatted messages to ErrorLogger, which writes them at INFO.
 */
package com.rallevel.library.log;

/**
 * Logging through {@link ErrorLogger}.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void log(String tag, String format, Object... args) {
        ErrorLogger.log(tag, format, args);
    }
}
