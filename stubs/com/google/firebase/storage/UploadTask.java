// Stand-in for Firebase Storage (not served): holds the snapshot that a finished upload gives.
package com.google.firebase.storage;

public final class UploadTask {

    private UploadTask() {
    }

    /** A finished upload (the app reads nothing from it). */
    public static final class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
