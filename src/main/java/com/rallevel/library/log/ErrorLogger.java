/*
 * Every public method passes a priority to print, which formats the message, can append the thread
 * name and the first stack frame outside the log package, and writes it with Log.println under one
 * configured tag. The caller's tag goes into the message text. The settings are volatile statics
 * read on every call, so a Config change applies to later lines from any thread.
 */
package com.rallevel.library.log;

import android.util.Log;

/**
 * The app's logging facade, writing to android.util.Log. Every line goes out under the configured
 * tag as "callerTag + separator + message"; Config switches it on or off and adds the caller's
 * thread and source line when detailed.
 */
public final class ErrorLogger {
    private static volatile boolean logEnabled = true;
    private static volatile String separator = " : ";
    private static volatile String tag = "ErrorLogger";
    private static volatile boolean detailed = false;

    private ErrorLogger() {
    }

    /**
     * Settings take effect as soon as each setter is called.
     */
    public static class Config {
        public Config setLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        public Config setSeparator(String value) {
            separator = value;
            return this;
        }

        public Config setTag(String value) {
            tag = value;
            return this;
        }

        public Config setDetailed(boolean value) {
            detailed = value;
            return this;
        }
    }

    public static void log(String tag, String format, Object... args) {
        print(Log.INFO, tag, format, args);
    }

    public static void log(Throwable e) {
        // The stack trace is passed as the format with no arguments, so print uses it as is and
        // never parses a % in it as a format specifier.
        print(Log.ERROR, "Exception", Log.getStackTraceString(e));
    }

    public static void debug(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format, args);
    }

    public static void logInfo(String tag, String format, Object... args) {
        print(Log.INFO, tag, format, args);
    }

    public static void logFormat(String tag, String format, Object... args) {
        print(Log.INFO, tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        print(Log.WARN, tag, format, args);
    }

    public static void error(Throwable e) {
        log(e);
    }

    public static void logError(Throwable e) {
        log(e);
    }

    /**
     * The message is used as is when there are no arguments, else as a String.format pattern.
     */
    static void print(int priority, String callerTag, String format, Object... args) {
        if (!logEnabled) {
            return;
        }
        String message = args == null || args.length == 0 ? format : String.format(format, args);
        if (detailed) {
            message = message + separator + Thread.currentThread().getName() + separator + callerLocation();
        }
        // With the default separator, callerTag "PageTracker" and message "onResume X" print
        // "PageTracker : onResume X". With detailed on, the line becomes "PageTracker : onResume X
        // : <thread> : <frame>".
        Log.println(priority, tag, callerTag + separator + message);
    }

    private static String callerLocation() {
        // Frames of every class in com.rallevel.library.log are skipped, including AppLog,
        // LogUtils and Logger, so the first frame left is the code that asked for the line. An
        // empty string is returned if there is no such frame.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().startsWith("com.rallevel.library.log.")) {
                return element.toString();
            }
        }
        return "";
    }
}
