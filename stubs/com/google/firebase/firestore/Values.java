// Part of the Cloud Firestore stand-in (not served): comparing, copying and writing the plain values
// that documents are kept as (Map, List, String, Long, Double, Boolean, Timestamp, DocumentReference).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values has no public Firestore counterpart; it imitates the server's value order and equality,
 * and differs from Firestore where the comments below note it.
 */
final class Values {

    /** What a field path gives in a document that lacks it. */
    static final Object MISSING = new Object();

    private Values() {
    }

    static boolean equal(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            if (x.size() != y.size()) return false;
            for (int i = 0; i < x.size(); i++) if (!equal(x.get(i), y.get(i))) return false;
            return true;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> x = (Map<?, ?>) a, y = (Map<?, ?>) b;
            if (!x.keySet().equals(y.keySet())) return false;
            for (Object key : x.keySet()) if (!equal(x.get(key), y.get(key))) return false;
            return true;
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Firestore's order of types: null, booleans, numbers, timestamps, strings, references, arrays, maps. */
    static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Timestamp) return 3;
        if (v instanceof String) return 4;
        if (v instanceof DocumentReference) return 5;
        if (v instanceof List) return 6;
        // Any other type, such as a GeoPoint or Blob, ranks with maps here; Firestore orders bytes
        // after strings and geopoints after references.
        return 7;
    }

    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                // Double.compare puts NaN after positive infinity, whereas Firestore orders NaN
                // before every other number.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((Timestamp) a).compareTo((Timestamp) b);
            case 4:
                return ((String) a).compareTo((String) b);
            case 5:
                return ((DocumentReference) a).getPath().compareTo(((DocumentReference) b).getPath());
            case 6: {
                List<?> x = (List<?>) a, y = (List<?>) b;
                for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                    int c = compare(x.get(i), y.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(x.size(), y.size());
            }
            case 7:
                // Maps are ordered by size alone here; Firestore compares them key by key and then
                // by value.
                return Integer.compare(((Map<?, ?>) a).size(), ((Map<?, ?>) b).size());
            default:
                return 0;
        }
    }

    static Object get(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String key : fieldPath.split("\\.")) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(key)) return MISSING;
            current = ((Map<?, ?>) current).get(key);
        }
        return current;
    }

    /** Writes value (or applies a FieldValue) at a dotted field path, making the maps on the way. */
    @SuppressWarnings("unchecked")
    static void set(Map<String, Object> data, String fieldPath, Object value) {
        String[] keys = fieldPath.split("\\.");
        Map<String, Object> current = data;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = current.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                current.put(keys[i], next);
            }
            current = (Map<String, Object>) next;
        }
        String last = keys[keys.length - 1];
        current.put(last, resolve(value, current.get(last)));
    }

    /** Merges a serialized object into a stored one: maps key by key, anything else replaced. */
    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object current = target.get(e.getKey());
            if (e.getValue() instanceof Map && current instanceof Map) {
                merge((Map<String, Object>) current, (Map<String, Object>) e.getValue());
            } else {
                target.put(e.getKey(), resolve(e.getValue(), current));
            }
        }
    }

    /** A copy of a serialized value, with its FieldValues applied to what is stored (current). */
    @SuppressWarnings("unchecked")
    static Object resolve(Object value, Object current) {
        if (value instanceof FieldValue) return ((FieldValue) value).apply(current);
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) map.put(e.getKey(), resolve(e.getValue(), null));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(resolve(item, null));
            return list;
        }
        return value;
    }

    static Object copy(Object value) {
        return resolve(value, null);
    }
}
