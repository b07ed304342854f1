// Stand-in for the Firebase Realtime Database (not served): the error of a failed read or conversion.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseException extends RuntimeException {

    public DatabaseException(@NonNull String message) {
        super(message);
    }
}
