// Stand-in for Firebase Performance Monitoring (not served): no traces are recorded; the connection is handed back as it is.
package com.google.firebase.perf.network;

import androidx.annotation.NonNull;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    @NonNull
    public static Object instrument(@NonNull Object connection) {
        return connection;
    }
}
