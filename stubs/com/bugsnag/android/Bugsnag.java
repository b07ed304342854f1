// Stand-in for Bugsnag's crash-reporting client (com.bugsnag.android), which no registry here
// serves: it keeps the breadcrumbs and user, runs the error callbacks and logs what it would send.
package com.bugsnag.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public final class Bugsnag {

    private static final String TAG = "Bugsnag";
    private static Configuration configuration;
    private static final Deque<String> breadcrumbs = new ArrayDeque<>();
    private static User user = new User(null, null, null);

    private Bugsnag() {
    }

    public static synchronized void start(Context context, Configuration config) {
        configuration = config;
    }

    public static synchronized void leaveBreadcrumb(String message) {
        breadcrumbs.addLast(message);
        int max = configuration != null ? configuration.getMaxBreadcrumbs() : 25;
        while (breadcrumbs.size() > max) {
            breadcrumbs.removeFirst();
        }
    }

    public static synchronized List<String> getBreadcrumbs() {
        return new ArrayList<>(breadcrumbs);
    }

    public static void notify(Throwable throwable) {
        notify(throwable, null);
    }

    /**
     * Runs the configuration's callbacks and then the given one; any of them returning false
     * drops the event. Returns whether the event would have been sent.
     */
    public static synchronized boolean notify(Throwable throwable, OnErrorCallback callback) {
        Event event = new Event(throwable);
        List<OnErrorCallback> callbacks = new ArrayList<>();
        if (configuration != null) {
            callbacks.addAll(configuration.getOnErrorCallbacks());
        }
        if (callback != null) {
            callbacks.add(callback);
        }
        for (OnErrorCallback onError : callbacks) {
            if (!onError.onError(event)) {
                return false;
            }
        }
        Log.w(TAG, "error report (" + event.getSeverity() + ", user " + user.getId() + ")", throwable);
        return true;
    }

    public static synchronized void setUser(String id, String email, String name) {
        user = new User(id, email, name);
    }

    public static synchronized User getUser() {
        return user;
    }
}
