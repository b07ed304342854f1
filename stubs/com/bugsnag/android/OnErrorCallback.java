// Stand-in for Bugsnag's OnErrorCallback (see Bugsnag.java in this folder).
package com.bugsnag.android;

public interface OnErrorCallback {
    /**
     * False drops the event.
     */
    boolean onError(Event event);
}
