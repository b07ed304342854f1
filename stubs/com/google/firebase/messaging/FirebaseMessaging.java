// Stand-in for Firebase Cloud Messaging (its SDK needs Firebase parts that are not served): keeps the auto-init setting.
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.firebase.StandInScope;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;
    private static Object owner;
    private boolean autoInitEnabled = true;

    FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        Object application = StandInScope.currentApplication();
        if (instance == null || owner != application) {
            instance = new FirebaseMessaging();
            owner = application;
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInitEnabled = enable;
    }
}
