// Stand-in for the Firebase Realtime Database (not served): a location in the in-memory tree.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, null, false);
    }

    DatabaseReference(FirebaseDatabase database, String path) {
        this(database, split(new ArrayList<>(), path));
    }

    private static List<String> split(List<String> into, String path) {
        for (String key : path.split("/")) if (!key.isEmpty()) into.add(key);
        return into;
    }

    @NonNull
    public DatabaseReference child(@NonNull String pathString) {
        // Unlike the SDK, which throws DatabaseException for keys holding '.', '#', '$', '[' or
        // ']', this stub accepts any key.
        return new DatabaseReference(database, split(new ArrayList<>(path), pathString));
    }

    @Nullable
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Nullable
    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(database, new ArrayList<>(path.subList(0, path.size() - 1)));
    }

    /** Writes the value (null removes the location) and tells the listeners that see it. */
    @NonNull
    public Task<Void> setValue(@Nullable Object value) {
        Object node = Tree.normalize(FirebaseDatabase.MAPPER.serialize(value));
        synchronized (database.lock) {
            database.root = Tree.set(database.root, path, 0, node);
        }
        database.changed();
        // Already complete here; the SDK's task completes once the server confirms the write.
        return Tasks.forResult(null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && ((DatabaseReference) o).database == database && ((DatabaseReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return FirebaseDatabase.URL + "/" + String.join("/", path);
    }
}
