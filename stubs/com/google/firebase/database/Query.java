// Stand-in for the Firebase Realtime Database (not served): the children of a location, in key
// order or ordered by a child's value, optionally from a starting value on.
package com.google.firebase.database;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final Object startAt;
    private final boolean hasStart;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, Object startAt, boolean hasStart) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.startAt = startAt;
        this.hasStart = hasStart;
    }

    @NonNull
    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    @NonNull
    public Query orderByChild(@NonNull String childPath) {
        return new Query(database, path, childPath, startAt, hasStart);
    }

    @NonNull
    public Query startAt(double value) {
        return new Query(database, path, orderByChild, Tree.normalize(value), true);
    }

    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        database.post(() -> listener.onDataChange(snapshot));
    }

    @NonNull
    public ChildEventListener addChildEventListener(@NonNull ChildEventListener listener) {
        Registration registration = new Registration(listener);
        database.registrations.add(registration);
        registration.check();
        return listener;
    }

    public void removeEventListener(@NonNull ChildEventListener listener) {
        for (Registration registration : database.registrations) {
            if (registration.listener == listener) {
                registration.removed = true;
                database.registrations.remove(registration);
            }
        }
    }

    /** The matching children, in the query's order. */
    List<DataSnapshot> children() {
        List<DataSnapshot> children = new ArrayList<>();
        synchronized (database.lock) {
            Object node = Tree.get(database.root, path.toArray(new String[0]));
            if (!(node instanceof Map)) return children;
            DatabaseReference ref = getRef();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
                String key = String.valueOf(e.getKey());
                if (hasStart && Tree.compare(orderValue(e.getValue()), startAt) < 0) continue;
                children.add(new DataSnapshot(ref.child(key), e.getValue(), null));
            }
        }
        if (orderByChild != null) {
            Collections.sort(children, (a, b) -> {
                int c = Tree.compare(orderValue(valueOf(a)), orderValue(valueOf(b)));
                return c != 0 ? c : Tree.KEYS.compare(a.getKey(), b.getKey());
            });
        }
        return children;
    }

    private Object orderValue(Object node) {
        if (orderByChild == null) return null;
        Object value = Tree.get(node, orderByChild.split("/"));
        return value instanceof Map ? new Object() : value;
    }

    private static Object valueOf(DataSnapshot snapshot) {
        return Tree.normalize(snapshot.getValue());
    }

    DataSnapshot snapshot() {
        List<DataSnapshot> children = children();
        if (orderByChild == null && !hasStart) {
            synchronized (database.lock) {
                return new DataSnapshot(getRef(), Tree.get(database.root, path.toArray(new String[0])), null);
            }
        }
        TreeMap<String, Object> value = new TreeMap<>(Tree.KEYS);
        for (DataSnapshot child : children) value.put(child.getKey(), valueOf(child));
        return new DataSnapshot(getRef(), value.isEmpty() ? null : value, children);
    }

    /** A child listener: compares the children it saw last with the ones now, and reports the difference. */
    final class Registration {
        final ChildEventListener listener;
        volatile boolean removed;
        private final Map<String, Object> seen = new LinkedHashMap<>();

        Registration(ChildEventListener listener) {
            this.listener = listener;
        }

        void check() {
            List<Runnable> events = new ArrayList<>();
            synchronized (this) {
                List<DataSnapshot> now = children();
                Map<String, Object> current = new LinkedHashMap<>();
                for (DataSnapshot child : now) current.put(child.getKey(), valueOf(child));
                // Only removals, additions and changes are reported here. Unlike the Firebase SDK,
                // this stub never calls onChildMoved when a child's sort position changes, and it
                // never calls onCancelled.
                for (Map.Entry<String, Object> old : seen.entrySet()) {
                    if (!current.containsKey(old.getKey())) {
                        DataSnapshot gone = new DataSnapshot(getRef().child(old.getKey()), old.getValue(), null);
                        events.add(() -> listener.onChildRemoved(gone));
                    }
                }
                String previous = null;
                for (DataSnapshot child : now) {
                    String previousKey = previous;
                    if (!seen.containsKey(child.getKey())) events.add(() -> listener.onChildAdded(child, previousKey));
                    else if (!seen.get(child.getKey()).equals(current.get(child.getKey())))
                        events.add(() -> listener.onChildChanged(child, previousKey));
                    previous = child.getKey();
                }
                seen.clear();
                seen.putAll(current);
            }
            if (!events.isEmpty())
                database.post(() -> {
                    for (Runnable event : events) if (!removed) event.run();
                });
        }
    }
}
