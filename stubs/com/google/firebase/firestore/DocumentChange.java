// Stand-in for Cloud Firestore (not served): one document that entered, changed in or left a query's result.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

public class DocumentChange {

    public enum Type {ADDED, MODIFIED, REMOVED}

    private final QueryDocumentSnapshot document;
    private final Type type;

    DocumentChange(QueryDocumentSnapshot document, Type type) {
        this.document = document;
        this.type = type;
    }

    @NonNull
    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return "DocumentChange{type=" + type + ", document=" + document + "}";
    }
}
