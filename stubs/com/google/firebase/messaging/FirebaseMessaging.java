// Stand-in for Firebase Cloud Messaging (its SDK needs Firebase parts that are not served): keeps the auto-init setting.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private boolean autoInitEnabled = true;

    FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }

    public boolean isAutoInitEnabled() {
        return autoInitEnabled;
    }
}
