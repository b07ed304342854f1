// Stand-in for Firebase Storage (not served): a failed upload or download.
package com.google.firebase.storage;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {

    StorageException(@NonNull String message, Throwable cause) {
        super(message);
        if (cause != null) initCause(cause);
    }
}
