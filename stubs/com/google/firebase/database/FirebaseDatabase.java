// Stand-in for the Firebase Realtime Database, a server that can't be had here (the SDK is not
// served): one JSON-like tree in this process's memory. It keeps what the app writes, answers its
// reads and queries, and fires the child listeners registered on locations and queries whenever a
// write changes what they see, so that two parts of the app, or a test writing as a second user,
// see each other's writes. Callbacks run on the main thread, as the SDK delivers them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.StandInMapper;
import com.google.firebase.StandInScope;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {

    static final StandInMapper MAPPER = new StandInMapper(null, null, null, null, o -> false, () -> null, DatabaseException::new);

    /** The location that toString() of a reference starts with; a setting, as the SDK's database URL is. */
    static final String URL = System.getProperty("firebase.database.url", "memory://realtime-database");

    private static FirebaseDatabase instance;
    private static Object owner;

    final Object lock = new Object();
    Object root;
    final List<Query.Registration> registrations = new CopyOnWriteArrayList<>();

    FirebaseDatabase() {
    }

    @NonNull
    public static synchronized FirebaseDatabase getInstance() {
        Object application = StandInScope.currentApplication();
        if (instance == null || owner != application) {
            instance = new FirebaseDatabase();
            owner = application;
        }
        return instance;
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return new DatabaseReference(this, path);
    }

    void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    void changed() {
        for (Query.Registration registration : registrations) registration.check();
    }
}
