// Stand-in for Cloud Firestore (not served): the executors a listener can be registered with.
package com.google.firebase.firestore.util;

import java.util.concurrent.Executor;

public final class Executors {

    /** Runs the callback at once on the thread that made the change. */
    public static final Executor DIRECT_EXECUTOR = Runnable::run;

    /** Runs the callback on a background thread. */
    public static final Executor BACKGROUND_EXECUTOR = java.util.concurrent.Executors.newCachedThreadPool();

    private Executors() {
    }
}
