/*
 * Sends a throwable's stack trace to ErrorLogger at ERROR.
 */
package com.rallevel.library.log;

/**
 * Exception logging through {@link ErrorLogger}.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(Throwable e) {
        ErrorLogger.log(e);
    }
}
