// Stand-in for Cloud Firestore (not served): the sentinels that set() and update() apply to the stored value.
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sentinels are applied when the write runs against the in-memory store. The SDK's delete() and
 * increment() sentinels don't exist in this stub.
 */
public abstract class FieldValue {

    FieldValue() {
    }

    /** The new value of a field that holds current (null when it is missing). */
    abstract Object apply(Object current);

    @NonNull
    public static FieldValue arrayUnion(@NonNull Object... elements) {
        List<Object> added = serialize(elements);
        return new FieldValue() {
            @Override
            Object apply(Object current) {
                List<Object> list = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                for (Object element : added) {
                    boolean present = false;
                    for (Object item : list) present |= Values.equal(item, element);
                    if (!present) list.add(element);
                }
                return list;
            }
        };
    }

    @NonNull
    public static FieldValue arrayRemove(@NonNull Object... elements) {
        List<Object> removed = serialize(elements);
        return new FieldValue() {
            @Override
            Object apply(Object current) {
                List<Object> list = new ArrayList<>();
                if (current instanceof List) {
                    for (Object item : (List<?>) current) {
                        boolean match = false;
                        for (Object element : removed) match |= Values.equal(item, element);
                        if (!match) list.add(item);
                    }
                }
                return list;
            }
        };
    }

    @NonNull
    public static FieldValue serverTimestamp() {
        return new FieldValue() {
            @Override
            Object apply(Object current) {
                // The time comes from this device's clock, unlike the SDK, where the server fills
                // it in.
                return Timestamp.now();
            }
        };
    }

    @SuppressWarnings("unchecked")
    private static List<Object> serialize(Object[] elements) {
        return (List<Object>) FirebaseFirestore.MAPPER.serialize(Arrays.asList(elements));
    }
}
