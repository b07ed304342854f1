// Stand-in for Firebase Storage, a server that can't be had here (the SDK is not served): uploaded
// bytes are kept as files in a folder of this machine (setting "firebase.storage.dir", by default
// firebase-storage in the temporary folder), and a download URL is the file: URI of that file,
// which the app can load as it would load the real URL.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File root = new File(System.getProperty("firebase.storage.dir",
            new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath()));

    FirebaseStorage() {
    }

    @NonNull
    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    @NonNull
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** A reference to a path below the root (not a URL). */
    @NonNull
    public StorageReference getReference(@NonNull String location) {
        return new StorageReference(this, location);
    }
}
