// Stand-in for Cloud Firestore, a server that can't be had here (the SDK is not served): an in-memory
// database in this process. It keeps the documents the app writes, answers its queries and fires
// the snapshot listeners registered on documents and queries whenever a write changes what they
// see, so that two parts of the app, or a test writing as a second user, see each other's writes.
// Listeners are called on the main thread unless an executor is given.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.StandInMapper;
import com.google.firebase.StandInScope;
import com.google.firebase.Timestamp;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class FirebaseFirestore {

    static final StandInMapper MAPPER = new StandInMapper(PropertyName.class, Exclude.class, DocumentId.class, ServerTimestamp.class,
            o -> o instanceof Timestamp || o instanceof FieldValue || o instanceof DocumentReference,
            FieldValue::serverTimestamp, RuntimeException::new);

    static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseFirestore instance;
    private static Object owner;
    private static boolean loggingEnabled;

    /** Documents by path ("users/42", "chat/x/conversations/y"); each holds plain values. */
    final Map<String, Map<String, Object>> documents = new TreeMap<>();
    final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    FirebaseFirestore() {
    }

    @NonNull
    public static synchronized FirebaseFirestore getInstance() {
        Object application = StandInScope.currentApplication();
        if (instance == null || owner != application) {
            instance = new FirebaseFirestore();
            owner = application;
        }
        return instance;
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    static String autoId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        return id.toString();
    }

    /** Applies a write to the store, then lets every listener compare what it sees now. */
    void write(Runnable change) {
        synchronized (documents) {
            change.run();
        }
        if (loggingEnabled) android.util.Log.d("Firestore", "write: " + documents.size() + " documents");
        for (Runnable listener : listeners) listener.run();
    }
}
