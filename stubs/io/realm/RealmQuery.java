// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

/**
 * A query over the stored objects of a class. Conditions read the objects' fields by reflection;
 * a dotted path goes through links, and through a list it matches when any element matches.
 * Conditions are joined by AND, {@code or()} starts an alternative (AND binds tighter) and
 * {@code beginGroup()}/{@code endGroup()} bracket. Sort and limit apply in the order they are
 * called.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final RealmStore store;
    private final Class<E> clazz;
    private final Supplier<List<E>> base;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<UnaryOperator<List<E>>> descriptors = new ArrayList<>();

    /** Alternatives joined by OR, each a list of conditions joined by AND. */
    private static final class Group implements Predicate<Object> {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Predicate<Object>> all : alternatives) {
                boolean match = true;
                for (Predicate<Object> condition : all) {
                    if (!condition.test(object)) {
                        match = false;
                        break;
                    }
                }
                if (match) return true;
            }
            return false;
        }
    }

    RealmQuery(Realm realm, RealmStore store, Class<E> clazz, Supplier<List<E>> base) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
        this.base = base;
        groups.push(new Group());
    }

    // ------------------------------------------------------------------ grouping

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subgroup is not correctly closed.");
        }
        return add(groups.pop());
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> alwaysFalse() {
        return add(object -> false);
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> alternatives = groups.peek().alternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    // ------------------------------------------------------------------ conditions

    private RealmQuery<E> anyValue(String fieldName, Object value, Predicate<Object> test) {
        String[] path = path(fieldName, value);
        return add(object -> {
            for (Object leaf : leaves(object, path)) {
                if (leaf instanceof List && !(value instanceof List)) {
                    for (Object item : new ArrayList<>((List<?>) leaf)) {
                        if (test.test(item)) return true;
                    }
                } else if (test.test(leaf)) {
                    return true;
                }
            }
            return false;
        });
    }

    private RealmQuery<E> equal(String fieldName, Object value) {
        return anyValue(fieldName, value, leaf -> same(leaf, value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, byte[] value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return anyValue(fieldName, value, leaf -> !same(leaf, value));
    }

    /** An empty array matches nothing. */
    private RealmQuery<E> oneOf(String fieldName, Object[] values) {
        if (values == null) {
            throw new IllegalArgumentException("Non-null 'values' required.");
        }
        return anyValue(fieldName, values.length > 0 ? values[0] : null, leaf -> {
            for (Object value : values) {
                if (same(leaf, value)) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return oneOf(fieldName, values);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return oneOf(fieldName, values);
    }

    private RealmQuery<E> compared(String fieldName, Object value, Predicate<Integer> test) {
        return anyValue(fieldName, value, leaf -> leaf != null && test.test(compare(leaf, value)));
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return anyValue(fieldName, from, leaf -> leaf != null && compare(leaf, from) >= 0 && compare(leaf, to) <= 0);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required.");
        }
        boolean sensitive = casing != Case.INSENSITIVE;
        String query = sensitive ? value : value.toLowerCase(Locale.ROOT);
        return anyValue(fieldName, value, leaf -> leaf instanceof String
                && (sensitive ? (String) leaf : ((String) leaf).toLowerCase(Locale.ROOT)).contains(query));
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        String[] path = path(fieldName, null);
        return add(object -> {
            for (Object leaf : leaves(object, path)) {
                if (leaf != null) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        String[] path = path(fieldName, null);
        return add(object -> {
            for (Object leaf : leaves(object, path)) {
                if (length(leaf) > 0) return true;
            }
            return false;
        });
    }

    private static int length(Object leaf) {
        if (leaf instanceof String) return ((String) leaf).length();
        if (leaf instanceof List) return ((List<?>) leaf).size();
        if (leaf instanceof byte[]) return ((byte[]) leaf).length;
        return -1;
    }

    // ------------------------------------------------------------------ sort, limit

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        String[] path = path(fieldName, null);
        Comparator<E> ascending = (a, b) -> compareForSort(first(a, path), first(b, path));
        Comparator<E> order = sortOrder == Sort.DESCENDING ? ascending.reversed() : ascending;
        descriptors.add(list -> {
            list.sort(order);
            return list;
        });
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 is allowed. Yours was: " + limit);
        }
        descriptors.add(list -> list.size() > limit ? new ArrayList<>(list.subList(0, (int) limit)) : list);
        return this;
    }

    // ------------------------------------------------------------------ results

    private List<E> evaluate() {
        Group root = groups.peekLast();
        List<E> out = new ArrayList<>();
        for (E object : base.get()) {
            if (root.test(object)) {
                out.add(object);
            }
        }
        for (UnaryOperator<List<E>> descriptor : descriptors) {
            out = descriptor.apply(out);
        }
        return out;
    }

    /**
     * Only checks that the Realm is still open and that every group was closed; Realm also throws
     * when an instance is used from a thread other than the one that opened it, and this stub
     * checks no thread.
     */
    private void checkOpen() {
        if (realm != null) {
            realm.checkIfValid();
        }
        if (groups.size() > 1) {
            throw new UnsupportedOperationException("Subgroup is not correctly closed.");
        }
    }

    public RealmResults<E> findAll() {
        checkOpen();
        return new RealmResults<>(realm, store, this::evaluate);
    }

    public E findFirst() {
        checkOpen();
        List<E> list = evaluate();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count() {
        checkOpen();
        return evaluate().size();
    }

    // ------------------------------------------------------------------ field paths and values

    /**
     * Splits and checks a field path against the model classes, as Realm does when the query is
     * built; {@code value}, when given, must suit the type of the field at the end of the path.
     */
    private String[] path(String fieldName, Object value) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty 'fieldName' required.");
        }
        String[] path = fieldName.split("\\.");
        Class<?> type = clazz;
        for (int i = 0; type != null && i < path.length; i++) {
            Field field = ModelInfo.of(type).field(path[i]);
            Class<?> fieldType = field.getType();
            if (List.class.isAssignableFrom(fieldType)) {
                fieldType = ModelInfo.elementType(field);
            }
            if (i < path.length - 1 && !RealmModel.class.isAssignableFrom(fieldType)) {
                throw new IllegalArgumentException("Invalid query: field '" + path[i] + "' in '" + fieldName + "' is not a link.");
            }
            if (i == path.length - 1 && value != null && kind(fieldType) != 0 && kind(value.getClass()) != 0
                    && kind(fieldType) != kind(value.getClass())) {
                throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was "
                        + value.getClass().getSimpleName() + ", expected " + fieldType.getSimpleName() + ".");
            }
            type = fieldType;
        }
        return path;
    }

    private static int kind(Class<?> type) {
        if (type == String.class) return 1;
        if (Number.class.isAssignableFrom(type) || type.isPrimitive() && type != boolean.class) return 2;
        if (type == Boolean.class || type == boolean.class) return 3;
        if (Date.class.isAssignableFrom(type)) return 4;
        if (type == byte[].class) return 5;
        return 0;
    }

    /** The values at the end of the path; a null link gives a null value. */
    private static List<Object> leaves(Object object, String[] path) {
        List<Object> out = new ArrayList<>();
        collect(object, path, 0, out);
        return out;
    }

    private static void collect(Object object, String[] path, int index, List<Object> out) {
        Object value = ModelInfo.get(ModelInfo.of(object.getClass()).field(path[index]), object);
        if (index == path.length - 1) {
            out.add(value);
        } else if (value == null) {
            out.add(null);
        } else if (value instanceof List) {
            for (Object item : new ArrayList<>((List<?>) value)) {
                if (item != null) collect(item, path, index + 1, out);
            }
        } else {
            collect(value, path, index + 1, out);
        }
    }

    private static Object first(Object object, String[] path) {
        List<Object> leaves = leaves(object, path);
        Object leaf = leaves.isEmpty() ? null : leaves.get(0);
        return leaf instanceof List ? null : leaf;
    }

    private static boolean integral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (integral(a) && integral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
        if (a instanceof String && b instanceof String) return ((String) a).compareTo((String) b);
        if (a instanceof Boolean && b instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        throw new IllegalArgumentException("Cannot compare " + a + " with " + b);
    }

    /** Nulls first; strings by letter before case ("a" &lt; "B" &lt; "b"). */
    private static int compareForSort(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof String && b instanceof String) {
            int c = String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        return compare(a, b);
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
        if (a instanceof RealmModel) return a == b;
        return a.equals(b);
    }
}
