/*
 * Static one-line wrappers around android.util.Log, one per level, plus alias names (debug, warn,
 * warning, the three-argument error) that just forward to the short-named methods. Each one passes
 * the message through String.valueOf, so a null message is logged as the text "null" rather than
 * being handed to Log as null.
 */
package com.drarerex.frame.provider.helper;

import android.util.Log;

/**
 * Logging through android.util.Log, by level.
 */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    /**
     * Despite its generic name, this logs at info level, not debug or verbose.
     */
    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void w(String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void warning(String tag, String message) {
        w(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }
}
