// Stand-in for Cloud Firestore (not served): a query over one collection of the in-memory
// FirebaseFirestore, with its filters, order and limit; its snapshot listeners get each change of
// the result (added, modified, removed documents).
package com.google.firebase.firestore;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Each run scans every stored document whose parent path is this collection. It keeps the
 * documents that pass every filter and have every orderBy field, sorts them by the order fields
 * and then by document id, and cuts the list to the limit. get() returns an already completed
 * task, unlike the SDK. A snapshot listener reruns the query after each write and is called on
 * registration, then again only when the list of changes is not empty.
 */
public class Query {

    public enum Direction {ASCENDING, DESCENDING}

    private enum Operator {EQUAL, LESS_THAN, GREATER_THAN, ARRAY_CONTAINS}

    private static final class Filter {
        final String field;
        final Operator operator;
        final Object value;

        Filter(String field, Operator operator, Object value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
        }

        boolean matches(Map<String, Object> data) {
            Object v = Values.get(data, field);
            if (v == Values.MISSING) return false;
            switch (operator) {
                case EQUAL:
                    return Values.equal(v, value);
                case LESS_THAN:
                    return Values.rank(v) == Values.rank(value) && Values.compare(v, value) < 0;
                case GREATER_THAN:
                    return Values.rank(v) == Values.rank(value) && Values.compare(v, value) > 0;
                default:
                    if (!(v instanceof List)) return false;
                    for (Object item : (List<?>) v) if (Values.equal(item, value)) return true;
                    return false;
            }
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Filter> filters;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<String> orderFields, List<Direction> orderDirections, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
    }

    /**
     * Only four operators exist in this stub. The SDK's other filters, such as whereIn or
     * whereGreaterThanOrEqualTo, are absent.
     */
    private Query where(String field, Operator operator, Object value) {
        List<Filter> list = new ArrayList<>(filters);
        list.add(new Filter(field, operator, FirebaseFirestore.MAPPER.serialize(value)));
        return new Query(firestore, collectionPath, list, orderFields, orderDirections, limit);
    }

    @NonNull
    public Query whereEqualTo(@NonNull String field, Object value) {
        return where(field, Operator.EQUAL, value);
    }

    @NonNull
    public Query whereLessThan(@NonNull String field, @NonNull Object value) {
        return where(field, Operator.LESS_THAN, value);
    }

    @NonNull
    public Query whereGreaterThan(@NonNull String field, @NonNull Object value) {
        return where(field, Operator.GREATER_THAN, value);
    }

    @NonNull
    public Query whereArrayContains(@NonNull String field, @NonNull Object value) {
        return where(field, Operator.ARRAY_CONTAINS, value);
    }

    @NonNull
    public Query orderBy(@NonNull String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    @NonNull
    public Query orderBy(@NonNull String field, @NonNull Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collectionPath, filters, fields, directions, limit);
    }

    /**
     * Any value is accepted here: a negative limit means no limit, and 0 gives an empty result.
     * The SDK instead throws IllegalArgumentException for a limit that is not positive.
     */
    @NonNull
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orderFields, orderDirections, limit);
    }

    @NonNull
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = run();
        List<DocumentChange> changes = new ArrayList<>();
        for (int i = 0; i < documents.size(); i++) changes.add(new DocumentChange(documents.get(i), DocumentChange.Type.ADDED));
        return Tasks.forResult(new QuerySnapshot(documents, changes));
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(FirebaseFirestore.MAIN_THREAD, listener);
    }

    @NonNull
    public ListenerRegistration addSnapshotListener(@NonNull Executor executor, @NonNull EventListener<QuerySnapshot> listener) {
        List<QueryDocumentSnapshot> last = new ArrayList<>();
        boolean[] first = {true};
        boolean[] removed = {false};
        Runnable check = () -> {
            QuerySnapshot snapshot;
            synchronized (last) {
                List<QueryDocumentSnapshot> now = run();
                List<DocumentChange> changes = changes(last, now);
                if (!first[0] && changes.isEmpty()) return;
                first[0] = false;
                last.clear();
                last.addAll(now);
                snapshot = new QuerySnapshot(now, changes);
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

    /** Removed documents first, then added and modified ones in the new order. */
    private static List<DocumentChange> changes(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        List<DocumentChange> changes = new ArrayList<>();
        Map<String, Integer> afterIndex = new LinkedHashMap<>();
        for (int i = 0; i < after.size(); i++) afterIndex.put(after.get(i).getId(), i);
        Map<String, Integer> beforeIndex = new LinkedHashMap<>();
        for (int i = 0; i < before.size(); i++) {
            beforeIndex.put(before.get(i).getId(), i);
            if (!afterIndex.containsKey(before.get(i).getId()))
                changes.add(new DocumentChange(before.get(i), DocumentChange.Type.REMOVED));
        }
        for (int i = 0; i < after.size(); i++) {
            QueryDocumentSnapshot doc = after.get(i);
            Integer old = beforeIndex.get(doc.getId());
            if (old == null) changes.add(new DocumentChange(doc, DocumentChange.Type.ADDED));
            else if (!Values.equal(doc.getData(), before.get(old).getData()))
                changes.add(new DocumentChange(doc, DocumentChange.Type.MODIFIED));
        }
        return changes;
    }

    @SuppressWarnings("unchecked")
    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        synchronized (firestore.documents) {
            for (Map.Entry<String, Map<String, Object>> e : firestore.documents.entrySet()) {
                String path = e.getKey();
                int slash = path.lastIndexOf('/');
                if (slash < 0 || !path.substring(0, slash).equals(collectionPath)) continue;
                boolean match = true;
                for (Filter filter : filters) match &= filter.matches(e.getValue());
                for (String field : orderFields) match &= Values.get(e.getValue(), field) != Values.MISSING;
                if (match)
                    result.add(new QueryDocumentSnapshot(new DocumentReference(firestore, path), (Map<String, Object>) Values.copy(e.getValue())));
            }
        }
        Collections.sort(result, (a, b) -> {
            for (int i = 0; i < orderFields.size(); i++) {
                int c = Values.compare(Values.get(a.getData(), orderFields.get(i)), Values.get(b.getData(), orderFields.get(i)));
                if (c != 0) return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
            }
            int c = a.getId().compareTo(b.getId());
            return !orderDirections.isEmpty() && orderDirections.get(orderDirections.size() - 1) == Direction.DESCENDING ? -c : c;
        });
        if (limit >= 0 && result.size() > limit) return new ArrayList<>(result.subList(0, (int) limit));
        return result;
    }
}
