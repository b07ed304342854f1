// Stand-in for Cloud Firestore (not served): the handle of a registered snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
