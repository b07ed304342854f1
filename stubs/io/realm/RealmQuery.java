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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

/**
 * A query over the stored objects of a class (or over a result or a list). Conditions read the
 * objects' fields by reflection; a dotted path goes through links, and through a list it matches
 * when any element matches. Conditions are joined by AND, {@code or()} starts an alternative (AND
 * binds tighter), {@code beginGroup()}/{@code endGroup()} bracket and {@code not()} negates the
 * next condition or group. Sort, distinct and limit apply in the order they are called.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final RealmStore store;
    private final Class<E> clazz;
    private final Supplier<List<E>> base;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<UnaryOperator<List<E>>> descriptors = new ArrayList<>();
    private boolean pendingNot;

    private static final class Group implements Predicate<Object> {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
        final boolean negated;

        Group(boolean negated) {
            this.negated = negated;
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
        groups.push(new Group(false));
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    // ------------------------------------------------------------------ grouping

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(pendingNot));
        pendingNot = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subgroup is not correctly closed.");
        }
        Group group = groups.pop();
        Predicate<Object> condition = group.negated ? group.negate() : group;
        current().add(condition);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        pendingNot = true;
        return this;
    }

    private List<Predicate<Object>> current() {
        List<List<Predicate<Object>>> alternatives = groups.peek().alternatives;
        return alternatives.get(alternatives.size() - 1);
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        current().add(pendingNot ? condition.negate() : condition);
        pendingNot = false;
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

    private RealmQuery<E> equal(String fieldName, Object value, Case casing) {
        boolean sensitive = casing == null || casing == Case.SENSITIVE;
        return anyValue(fieldName, value, leaf -> same(leaf, value, sensitive));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return equal(fieldName, value, casing);
    }

    public RealmQuery<E> equalTo(String fieldName, Byte value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, byte[] value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value, null);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, value, null);
    }

    private RealmQuery<E> notEqual(String fieldName, Object value, Case casing) {
        boolean sensitive = casing == null || casing == Case.SENSITIVE;
        return anyValue(fieldName, value, leaf -> !same(leaf, value, sensitive));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqual(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return notEqual(fieldName, value, casing);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Byte value) {
        return notEqual(fieldName, value, null);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Short value) {
        return notEqual(fieldName, value, null);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return notEqual(fieldName, value, null);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return notEqual(fieldName, value, null);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Double value) {
        return notEqual(fieldName, value, null);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Float value) {
        return notEqual(fieldName, value, null);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return notEqual(fieldName, value, null);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Date value) {
        return notEqual(fieldName, value, null);
    }

    private RealmQuery<E> oneOf(String fieldName, Object[] values, Case casing) {
        if (values == null) {
            throw new IllegalArgumentException("Non-null 'values' required.");
        }
        boolean sensitive = casing == null || casing == Case.SENSITIVE;
        return anyValue(fieldName, values.length > 0 ? values[0] : null, leaf -> {
            for (Object value : values) {
                if (same(leaf, value, sensitive)) return true;
            }
            return false;
        });
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return oneOf(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return oneOf(fieldName, values, casing);
    }

    public RealmQuery<E> in(String fieldName, Byte[] values) {
        return oneOf(fieldName, values, null);
    }

    public RealmQuery<E> in(String fieldName, Short[] values) {
        return oneOf(fieldName, values, null);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return oneOf(fieldName, values, null);
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return oneOf(fieldName, values, null);
    }

    public RealmQuery<E> in(String fieldName, Double[] values) {
        return oneOf(fieldName, values, null);
    }

    public RealmQuery<E> in(String fieldName, Float[] values) {
        return oneOf(fieldName, values, null);
    }

    public RealmQuery<E> in(String fieldName, Boolean[] values) {
        return oneOf(fieldName, values, null);
    }

    public RealmQuery<E> in(String fieldName, Date[] values) {
        return oneOf(fieldName, values, null);
    }

    private RealmQuery<E> compared(String fieldName, Object value, Predicate<Integer> test) {
        return anyValue(fieldName, value, leaf -> leaf != null && test.test(compare(leaf, value)));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, double value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, float value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compared(fieldName, value, c -> c > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, double value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, float value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return compared(fieldName, value, c -> c >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, double value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, float value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return compared(fieldName, value, c -> c < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, double value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, float value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return compared(fieldName, value, c -> c <= 0);
    }

    private RealmQuery<E> range(String fieldName, Object from, Object to) {
        return anyValue(fieldName, from, leaf -> leaf != null && compare(leaf, from) >= 0 && compare(leaf, to) <= 0);
    }

    public RealmQuery<E> between(String fieldName, int from, int to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, double from, double to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, float from, float to) {
        return range(fieldName, from, to);
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return range(fieldName, from, to);
    }

    private RealmQuery<E> text(String fieldName, String value, Case casing, Predicate<String[]> test) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required.");
        }
        boolean sensitive = casing == null || casing == Case.SENSITIVE;
        String query = sensitive ? value : value.toLowerCase(Locale.ROOT);
        return anyValue(fieldName, value, leaf -> leaf instanceof String
                && test.test(new String[]{sensitive ? (String) leaf : ((String) leaf).toLowerCase(Locale.ROOT), query}));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, s -> s[0].contains(s[1]));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return beginsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> beginsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, s -> s[0].startsWith(s[1]));
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return endsWith(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> endsWith(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, s -> s[0].endsWith(s[1]));
    }

    public RealmQuery<E> like(String fieldName, String value) {
        return like(fieldName, value, Case.SENSITIVE);
    }

    /** {@code ?} matches one character and {@code *} any run of them. */
    public RealmQuery<E> like(String fieldName, String value, Case casing) {
        return text(fieldName, value, casing, s -> {
            StringBuilder regex = new StringBuilder();
            for (char c : s[1].toCharArray()) {
                regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
            }
            return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(s[0]).matches();
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        String[] path = path(fieldName, null);
        return add(object -> leaves(object, path).contains(null));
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

    public RealmQuery<E> isEmpty(String fieldName) {
        String[] path = path(fieldName, null);
        return add(object -> {
            for (Object leaf : leaves(object, path)) {
                if (length(leaf) == 0) return true;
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

    // ------------------------------------------------------------------ sort, distinct, limit

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    public RealmQuery<E> sort(String fieldName1, Sort sortOrder1, String fieldName2, Sort sortOrder2) {
        return sort(new String[]{fieldName1, fieldName2}, new Sort[]{sortOrder1, sortOrder2});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        Comparator<E> comparator = null;
        for (int i = 0; i < fieldNames.length; i++) {
            String[] path = path(fieldNames[i], null);
            Comparator<E> next = (a, b) -> compareForSort(first(a, path), first(b, path));
            if (sortOrders[i] == Sort.DESCENDING) {
                next = next.reversed();
            }
            comparator = comparator == null ? next : comparator.thenComparing(next);
        }
        Comparator<E> order = comparator;
        descriptors.add(list -> {
            list.sort(order);
            return list;
        });
        return this;
    }

    public RealmQuery<E> distinct(String fieldName) {
        String[] path = path(fieldName, null);
        descriptors.add(list -> {
            Set<Object> seen = new HashSet<>();
            List<E> out = new ArrayList<>();
            for (E item : list) {
                if (seen.add(ModelInfo.valuePrint(first(item, path), 0))) {
                    out.add(item);
                }
            }
            return out;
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

    public RealmResults<E> findAllAsync() {
        return findAll();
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

    private List<Number> numbers(String fieldName) {
        checkOpen();
        String[] path = path(fieldName, null);
        List<Number> out = new ArrayList<>();
        for (E object : evaluate()) {
            for (Object leaf : leaves(object, path)) {
                if (leaf instanceof Number) out.add((Number) leaf);
            }
        }
        return out;
    }

    private static Number widen(Number n) {
        return integral(n) ? (Number) n.longValue() : n;
    }

    public Number min(String fieldName) {
        Number min = null;
        for (Number n : numbers(fieldName)) {
            if (min == null || compare(n, min) < 0) min = n;
        }
        return min == null ? null : widen(min);
    }

    public Number max(String fieldName) {
        Number max = null;
        for (Number n : numbers(fieldName)) {
            if (max == null || compare(n, max) > 0) max = n;
        }
        return max == null ? null : widen(max);
    }

    public Number sum(String fieldName) {
        List<Number> numbers = numbers(fieldName);
        boolean whole = true;
        long longSum = 0;
        double doubleSum = 0;
        for (Number n : numbers) {
            whole &= integral(n);
            longSum += n.longValue();
            doubleSum += n.doubleValue();
        }
        return whole ? (Number) longSum : (Number) doubleSum;
    }

    public double average(String fieldName) {
        List<Number> numbers = numbers(fieldName);
        double total = 0;
        for (Number n : numbers) total += n.doubleValue();
        return numbers.isEmpty() ? 0 : total / numbers.size();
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
    static List<Object> leaves(Object object, String[] path) {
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

    static boolean integral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    static int compare(Object a, Object b) {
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

    static boolean same(Object a, Object b, boolean caseSensitive) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        if (a instanceof String && b instanceof String) {
            return caseSensitive ? a.equals(b) : ((String) a).equalsIgnoreCase((String) b);
        }
        if (a instanceof byte[] && b instanceof byte[]) return Arrays.equals((byte[]) a, (byte[]) b);
        if (a instanceof RealmModel) return a == b;
        return a.equals(b);
    }
}
