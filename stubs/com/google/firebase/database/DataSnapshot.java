// Stand-in for the Firebase Realtime Database (not served): a copy of the value at a location.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value;
    private final List<DataSnapshot> children;

    /** value is a stored value (a Map of children, or a leaf); children, when given, keep a query's order. */
    DataSnapshot(DatabaseReference ref, Object value, List<DataSnapshot> children) {
        this.ref = ref;
        this.value = value;
        this.children = children;
    }

    @Nullable
    public String getKey() {
        return ref.getKey();
    }

    @NonNull
    public DatabaseReference getRef() {
        return ref;
    }

    /** The value as plain Java values: Map (printed as JSON), List, String, Long, Double or Boolean. */
    @Nullable
    public Object getValue() {
        return Tree.toPlain(value);
    }

    @Nullable
    public <T> T getValue(@NonNull Class<T> valueType) {
        return FirebaseDatabase.MAPPER.deserialize(getValue(), valueType, null);
    }

    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        if (children != null) return children;
        List<DataSnapshot> list = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                list.add(new DataSnapshot(ref.child(String.valueOf(e.getKey())), e.getValue(), null));
        return list;
    }

    public long getChildrenCount() {
        if (children != null) return children.size();
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}
