// Stand-in for Cloud Firestore (not served): a document of the in-memory FirebaseFirestore.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Reads and writes go straight to the in-memory FirebaseFirestore map, and each write then reruns
 * every registered listener. Every task returned here is already complete, unlike the SDK, whose
 * write tasks complete once the server acknowledges the write. A document listener fires on
 * registration and afterwards only when the document's data differs from what it last reported.
 */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    @NonNull
    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @NonNull
    public String getPath() {
        return path;
    }

    @NonNull
    public CollectionReference collection(@NonNull String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    @NonNull
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    @NonNull
    public Task<Void> set(@NonNull Object data) {
        Map<String, Object> fields = fieldsOf(data);
        firestore.write(() -> firestore.documents.put(path, castMap(Values.copy(fields))));
        return Tasks.forResult(null);
    }

    /**
     * The options argument is ignored, and every given field is always merged. This differs from
     * SetOptions.mergeFields in the SDK, which merges only the named fields.
     */
    @NonNull
    public Task<Void> set(@NonNull Object data, @NonNull SetOptions options) {
        Map<String, Object> fields = fieldsOf(data);
        firestore.write(() -> {
            Map<String, Object> stored = firestore.documents.get(path);
            if (stored == null) {
                stored = new LinkedHashMap<>();
                firestore.documents.put(path, stored);
            }
            Values.merge(stored, fields);
        });
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> update(@NonNull Map<String, Object> data) {
        Map<String, Object> fields = fieldsOf(data);
        boolean[] found = new boolean[1];
        firestore.write(() -> {
            Map<String, Object> stored = firestore.documents.get(path);
            found[0] = stored != null;
            if (stored != null)
                for (Map.Entry<String, Object> e : fields.entrySet()) Values.set(stored, e.getKey(), e.getValue());
        });
        if (!found[0])
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> delete() {
        firestore.write(() -> firestore.documents.remove(path));
        return Tasks.forResult(null);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(FirebaseFirestore.MAIN_THREAD, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Executor executor, @NonNull EventListener<DocumentSnapshot> listener) {
        Object[] last = {null};
        boolean[] first = {true};
        boolean[] removed = {false};
        Runnable check = () -> {
            DocumentSnapshot snapshot;
            synchronized (last) {
                snapshot = snapshot();
                Object data = snapshot.getData();
                if (!first[0] && Values.equal(data, last[0])) return;
                first[0] = false;
                last[0] = data;
            }
            executor.execute(() -> {
                if (!removed[0]) listener.onEvent(snapshot, null);
            });
        };
        firestore.listeners.add(check);
        check.run();
        return () -> {
            removed[0] = true;
            firestore.listeners.remove(check);
        };
    }

    DocumentSnapshot snapshot() {
        synchronized (firestore.documents) {
            Map<String, Object> data = firestore.documents.get(path);
            return new DocumentSnapshot(this, data == null ? null : castMap(Values.copy(data)));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> fieldsOf(Object data) {
        Object fields = FirebaseFirestore.MAPPER.serialize(data);
        if (!(fields instanceof Map)) throw new IllegalArgumentException("Invalid document: " + data);
        return (Map<String, Object>) fields;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "DocumentReference(" + path + ")";
    }
}
