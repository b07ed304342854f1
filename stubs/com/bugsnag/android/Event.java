// Stand-in for Bugsnag's Event (see Bugsnag.java in this folder).
package com.bugsnag.android;

/**
 * The error's original throwable and a severity that starts at WARNING.
 */
public class Event {

    private final Throwable originalError;
    private Severity severity = Severity.WARNING;

    Event(Throwable originalError) {
        this.originalError = originalError;
    }

    public Throwable getOriginalError() {
        return originalError;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setSeverity(Severity severity) {
        this.severity = severity;
    }
}
