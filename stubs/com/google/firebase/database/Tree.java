// Part of the Firebase Realtime Database stand-in (not served): the stored tree. A node is a sorted
// map of children (keys that are integers first, in numeric order, then the others) or a leaf
// (String, Long, Double, Boolean); empty nodes don't exist.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Tree {

    static final Comparator<String> KEYS = (a, b) -> {
        Long x = asIndex(a), y = asIndex(b);
        if (x != null && y != null) return Long.compare(x, y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };

    /** A Map that prints as JSON, so that the app can hand a value's text to Gson. */
    static final class JsonMap extends LinkedHashMap<String, Object> {
        @Override
        public String toString() {
            StringBuilder out = new StringBuilder();
            json(this, out);
            return out.toString();
        }
    }

    private Tree() {
    }

    private static Long asIndex(String key) {
        if (key.isEmpty() || key.length() > 18) return null;
        for (int i = 0; i < key.length(); i++) if (!Character.isDigit(key.charAt(i))) return null;
        return Long.parseLong(key);
    }

    /** A serialized value as a node: maps and lists become sorted maps, whole doubles Longs, empties null. */
    static Object normalize(Object value) {
        if (value instanceof Map || value instanceof List) {
            TreeMap<String, Object> node = new TreeMap<>(KEYS);
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    Object child = normalize(e.getValue());
                    if (child != null) node.put(String.valueOf(e.getKey()), child);
                }
            } else {
                List<?> list = (List<?>) value;
                for (int i = 0; i < list.size(); i++) {
                    Object child = normalize(list.get(i));
                    if (child != null) node.put(String.valueOf(i), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Double && ((Double) value) == Math.rint((Double) value) && !((Double) value).isInfinite())
            return ((Double) value).longValue();
        return value;
    }

    static Object get(Object node, String[] path) {
        for (String key : path) {
            if (key.isEmpty()) continue;
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** A new tree with value put at path (null removes it, and the parents it leaves empty); nodes handed out before stay as they were. */
    @SuppressWarnings("unchecked")
    static Object set(Object node, List<String> path, int from, Object value) {
        if (from == path.size()) return value;
        TreeMap<String, Object> map = node instanceof TreeMap ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>(KEYS);
        Object child = set(map.get(path.get(from)), path, from + 1, value);
        if (child == null) map.remove(path.get(from));
        else map.put(path.get(from), child);
        return map.isEmpty() ? null : map;
    }

    /** A copy of a node as the SDK hands values out: maps (lists where the keys are 0..n-1) and leaves. */
    static Object toPlain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        boolean array = true;
        int i = 0;
        for (Object key : map.keySet()) array &= String.valueOf(i++).equals(key);
        if (array) {
            List<Object> list = new ArrayList<>();
            for (Object child : map.values()) list.add(toPlain(child));
            return list;
        }
        JsonMap plain = new JsonMap();
        for (Map.Entry<?, ?> e : map.entrySet()) plain.put(String.valueOf(e.getKey()), toPlain(e.getValue()));
        return plain;
    }

    /** The SDK's order of values for orderByChild: null, false, true, numbers, strings, objects. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (ra == 1) return Boolean.compare((Boolean) a, (Boolean) b);
        if (ra == 2) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (ra == 3) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    private static void json(Object value, StringBuilder out) {
        if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                json(String.valueOf(e.getKey()), out);
                out.append(':');
                json(e.getValue(), out);
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                if (i > 0) out.append(',');
                json(((List<?>) value).get(i), out);
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        } else {
            out.append(value);
        }
    }
}
