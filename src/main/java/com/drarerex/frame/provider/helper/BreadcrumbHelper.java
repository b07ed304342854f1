/*
 * Wraps Logger and Bugsnag. Messages are logged and left as breadcrumbs. Errors are logged, left
 * as a breadcrumb, then sent as a report. The logMessage, log and record methods forward to these
 * two paths.
 */
package com.drarerex.frame.provider.helper;

import com.bugsnag.android.Bugsnag;

/**
 * Logs, and leaves the message as a breadcrumb or reports the error to crash reporting.
 */
public final class BreadcrumbHelper {

    private BreadcrumbHelper() {
    }

    public static void leaveBreadcrumb(String tag, String message) {
        Logger.d(tag, message);
        Bugsnag.leaveBreadcrumb(tag + ": " + message);
    }

    public static void leaveBreadcrumb(String tag, String message, Throwable throwable) {
        Logger.w(tag, message, throwable);
        // The throwable is only appended to the breadcrumb as text; no report is sent.
        Bugsnag.leaveBreadcrumb(tag + ": " + message + " " + throwable);
    }

    public static void logMessage(String tag, String message) {
        leaveBreadcrumb(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Logger.e(tag, message, throwable);
        // Left before notify so this message is among the breadcrumbs of the report sent next.
        Bugsnag.leaveBreadcrumb(tag + ": " + message);
        Bugsnag.notify(throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        logError(tag, message, throwable);
    }

    public static void recordError(String tag, String message, Throwable throwable) {
        logError(tag, message, throwable);
    }

    public static void recordException(String tag, String message, Exception exception) {
        logError(tag, message, exception);
    }
}
