// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.LinkingObjects;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The in-memory database behind every Realm instance of one configuration name. It keeps the
 * stored ("managed") objects per class, keyed by primary key where the class has one. Managed
 * objects are instances of the model class itself, distinct from the unmanaged objects that they
 * were copied from. Writes need the write lock, which a transaction holds; a commit links
 * unmanaged objects that were set on managed ones into the store, drops references to deleted
 * objects and posts the change listeners to the loopers of the threads that registered them.
 */
final class RealmStore {
    /**
     * Stores exist only in this static map, held for the life of the loaded class and never
     * written anywhere, so their data are gone when the process ends, unlike Realm, which keeps
     * each configuration's data in a file on disk.
     */
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    /** Every managed object, of every store. */
    private static final Map<Object, Entry> MANAGED = new IdentityHashMap<>();

    static final class Entry {
        final RealmStore store;
        boolean deleted;

        Entry(RealmStore store) {
            this.store = store;
        }
    }

    static final class Table {
        final ModelInfo info;
        final List<Object> rows = new ArrayList<>();
        final Map<Object, Object> byKey = new HashMap<>();

        Table(ModelInfo info) {
            this.info = info;
        }
    }

    long schemaVersion;
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, Table> tables = new LinkedHashMap<>();
    /** Grows on every write, so live results know when to evaluate their query again. */
    private volatile long modCount;
    private final List<Runnable> undo = new ArrayList<>();
    /** Managed lists already remembered for a rollback in this transaction. */
    private final Map<Object, Boolean> remembered = new IdentityHashMap<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    /** The migration API's view of the data; see DynamicRealm. */
    final Map<String, RealmObjectSchema> dynamicSchemas = new LinkedHashMap<>();
    final Map<Object, Map<String, Object>> overlays = new IdentityHashMap<>();

    private RealmStore(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    static synchronized RealmStore get(String name, long schemaVersion) {
        RealmStore store = STORES.get(name);
        if (store == null) {
            store = new RealmStore(schemaVersion);
            STORES.put(name, store);
        }
        return store;
    }

    static Entry entryOf(Object object) {
        synchronized (MANAGED) {
            return MANAGED.get(object);
        }
    }

    static boolean isManaged(Object object) {
        return object != null && entryOf(object) != null;
    }

    static boolean isValid(Object object) {
        Entry entry = entryOf(object);
        return entry == null ? object != null : !entry.deleted;
    }

    static RealmStore managingStore(Object object) {
        Entry entry = entryOf(object);
        if (entry == null) {
            throw new IllegalArgumentException("Object not managed by Realm.");
        }
        if (entry.deleted) {
            throw new IllegalStateException("The object has been deleted from Realm.");
        }
        return entry.store;
    }

    long modCount() {
        return modCount;
    }

    void touch() {
        modCount++;
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // ------------------------------------------------------------------ reading

    private synchronized Table table(Class<?> type) {
        Table table = tables.get(type);
        if (table == null) {
            table = new Table(ModelInfo.of(type));
            tables.put(type, table);
        }
        return table;
    }

    /** The stored objects of a class, in insertion order, as a copy. */
    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> type) {
        Table table = table(type);
        synchronized (this) {
            return new ArrayList<>((List<E>) table.rows);
        }
    }

    synchronized List<Class<?>> classes() {
        return new ArrayList<>(tables.keySet());
    }

    // ------------------------------------------------------------------ writing

    /**
     * Copies an unmanaged object, and what it links to, into the store, merging it into the stored
     * object of the same primary key (classes without one get a new object); returns the managed
     * one.
     */
    Object copyIn(Object source, IdentityHashMap<Object, Object> done) {
        checkWrite();
        Object prior = done.get(source);
        if (prior != null) {
            return prior;
        }
        Entry entry = entryOf(source);
        if (entry != null && entry.store == this) {
            if (entry.deleted) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads or were deleted cannot be copied into this Realm instance.");
            }
            return source;
        }
        ModelInfo info = ModelInfo.of(source.getClass());
        Table table = table(source.getClass());
        Object key = info.primaryKeyOf(source);
        Object target;
        synchronized (this) {
            target = info.primaryKey != null ? table.byKey.get(key) : null;
        }
        boolean created = target == null;
        if (created) {
            target = info.newInstance();
        } else {
            rememberValues(info, target);
        }
        done.put(source, target);
        for (Field field : info.fields) {
            write(field, target, ModelInfo.get(field, source), done);
        }
        if (created) {
            insert(table, target, key);
        }
        modCount++;
        return target;
    }

    /** Adds a new object of a model class with the given primary key (migration's createObject). */
    Object create(Class<?> type, Object primaryKey) {
        checkWrite();
        ModelInfo info = ModelInfo.of(type);
        Table table = table(type);
        Object target = info.newInstance();
        Object key = ModelInfo.key(primaryKey);
        if (info.primaryKey != null) {
            synchronized (this) {
                if (table.byKey.containsKey(key)) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key + " in " + info.schemaName);
                }
            }
            ModelInfo.set(info.primaryKey, target, primaryKey);
        }
        for (Field field : info.fields) {
            if (RealmList.class.isAssignableFrom(field.getType())) {
                write(field, target, ModelInfo.get(field, target), new IdentityHashMap<>());
            }
        }
        insert(table, target, key);
        return target;
    }

    private void write(Field field, Object target, Object value, IdentityHashMap<Object, Object> done) {
        if (RealmList.class.isAssignableFrom(field.getType())) {
            Object existing = ModelInfo.get(field, target);
            @SuppressWarnings("unchecked")
            RealmList<Object> list = existing instanceof RealmList && ((RealmList<?>) existing).store == this
                    ? (RealmList<Object>) existing : new RealmList<>(this);
            List<Object> items = new ArrayList<>();
            if (value != null) {
                for (Object item : new ArrayList<>((List<?>) value)) {
                    items.add(item instanceof RealmModel ? copyIn(item, done) : ModelInfo.copyValue(item));
                }
            }
            list.items.clear();
            list.items.addAll(items);
            ModelInfo.set(field, target, list);
        } else if (value instanceof RealmModel) {
            ModelInfo.set(field, target, copyIn(value, done));
        } else {
            ModelInfo.set(field, target, ModelInfo.copyValue(value));
        }
    }

    private void insert(Table table, Object target, Object key) {
        synchronized (this) {
            table.rows.add(target);
            if (table.info.primaryKey != null) {
                table.byKey.put(key, target);
            }
            modCount++;
        }
        synchronized (MANAGED) {
            MANAGED.put(target, new Entry(this));
        }
        for (Field backlink : table.info.backlinks) {
            Class<?> source = ModelInfo.elementType(backlink);
            String sourceField = backlink.getAnnotation(LinkingObjects.class).value();
            ModelInfo.set(backlink, target, new RealmResults<>(null, this, () -> linking(source, sourceField, target)));
        }
        undo.add(() -> remove(table, target));
    }

    /** The objects of class {@code source} whose field {@code field} links to {@code target}. */
    private List<Object> linking(Class<?> source, String field, Object target) {
        Field f = ModelInfo.of(source).field(field);
        List<Object> out = new ArrayList<>();
        for (Object row : rows(source)) {
            Object value = ModelInfo.get(f, row);
            if (value == target || value instanceof List && containsSame((List<?>) value, target)) {
                out.add(row);
            }
        }
        return out;
    }

    static boolean containsSame(List<?> list, Object object) {
        for (Object item : new ArrayList<>(list)) {
            if (item == object) return true;
        }
        return false;
    }

    private void remove(Table table, Object target) {
        synchronized (this) {
            table.rows.removeIf(row -> row == target);
            if (table.info.primaryKey != null) {
                table.byKey.remove(table.info.primaryKeyOf(target));
            }
            modCount++;
        }
        synchronized (MANAGED) {
            MANAGED.remove(target);
        }
    }

    /** Keeps the current values of an object that is about to be overwritten, for a rollback. */
    @SuppressWarnings("unchecked")
    private void rememberValues(ModelInfo info, Object target) {
        Map<Field, Object> old = new HashMap<>();
        for (Field field : info.fields) {
            Object value = ModelInfo.get(field, target);
            old.put(field, value instanceof RealmList ? new ArrayList<>(((RealmList<?>) value).items) : value);
        }
        undo.add(() -> {
            for (Map.Entry<Field, Object> e : old.entrySet()) {
                Object current = ModelInfo.get(e.getKey(), target);
                if (current instanceof RealmList && e.getValue() instanceof List) {
                    ((RealmList<?>) current).items.clear();
                    ((RealmList<Object>) current).items.addAll((List<?>) e.getValue());
                } else {
                    ModelInfo.set(e.getKey(), target, e.getValue());
                }
            }
        });
    }

    /** Keeps the current elements of a managed list that is about to change, for a rollback. */
    @SuppressWarnings("unchecked")
    void rememberList(RealmList<?> list) {
        checkWrite();
        if (remembered.put(list, Boolean.TRUE) == null) {
            List<Object> old = new ArrayList<>(list.items);
            undo.add(() -> {
                list.items.clear();
                ((RealmList<Object>) list).items.addAll(old);
            });
        }
    }

    void delete(Object object) {
        checkWrite();
        Entry entry = entryOf(object);
        if (entry == null || entry.store != this) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (entry.deleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        Table table = table(object.getClass());
        synchronized (this) {
            int index = -1;
            for (int i = 0; i < table.rows.size(); i++) {
                if (table.rows.get(i) == object) {
                    index = i;
                    break;
                }
            }
            final int at = index;
            table.rows.remove(at);
            if (table.info.primaryKey != null) {
                table.byKey.remove(table.info.primaryKeyOf(object));
            }
            entry.deleted = true;
            modCount++;
            undo.add(() -> {
                synchronized (this) {
                    table.rows.add(Math.min(at, table.rows.size()), object);
                    if (table.info.primaryKey != null) {
                        table.byKey.put(table.info.primaryKeyOf(object), object);
                    }
                    entry.deleted = false;
                    modCount++;
                }
            });
        }
    }

    void deleteAll() {
        checkWrite();
        for (Class<?> type : classes()) {
            for (Object row : rows(type)) {
                delete(row);
            }
        }
        for (RealmObjectSchema schema : dynamicSchemas.values()) {
            schema.rows.clear();
        }
    }

    // ------------------------------------------------------------------ transactions

    void begin() {
        writeLock.lock();
        undo.clear();
        remembered.clear();
    }

    void commit() {
        checkWrite();
        try {
            sweep();
            undo.clear();
            remembered.clear();
            modCount++;
        } finally {
            writeLock.unlock();
        }
        for (Registration registration : registrations) {
            registration.post();
        }
    }

    void cancel() {
        checkWrite();
        try {
            for (int i = undo.size() - 1; i >= 0; i--) {
                undo.get(i).run();
            }
            undo.clear();
            remembered.clear();
            modCount++;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Links unmanaged objects that were set on managed ones into the store (updating by primary
     * key) and drops references to deleted objects, as Realm does when each happens.
     */
    private void sweep() {
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (Class<?> type : classes()) {
            ModelInfo info = ModelInfo.of(type);
            if (!info.hasLinks) continue;
            for (Object row : rows(type)) {
                for (Field field : info.fields) {
                    Object value = ModelInfo.get(field, row);
                    if (RealmList.class.isAssignableFrom(field.getType())) {
                        RealmList<Object> list = managedList(field, row, value);
                        for (ListIterator<Object> it = list.items.listIterator(); it.hasNext(); ) {
                            Object item = it.next();
                            if (item instanceof RealmModel) {
                                Entry entry = entryOf(item);
                                if (entry == null || entry.store != this) {
                                    it.set(copyIn(item, done));
                                } else if (entry.deleted) {
                                    it.remove();
                                }
                            }
                        }
                    } else if (value instanceof RealmModel) {
                        Entry entry = entryOf(value);
                        if (entry == null || entry.store != this) {
                            ModelInfo.set(field, row, copyIn(value, done));
                        } else if (entry.deleted) {
                            ModelInfo.set(field, row, null);
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private RealmList<Object> managedList(Field field, Object row, Object value) {
        if (value instanceof RealmList && ((RealmList<?>) value).store == this) {
            return (RealmList<Object>) value;
        }
        RealmList<Object> list = new RealmList<>(this);
        if (value != null) {
            list.items.addAll((List<?>) value);
        }
        ModelInfo.set(field, row, list);
        return list;
    }

    // ------------------------------------------------------------------ copies out

    Object copyOut(Object source, IdentityHashMap<Object, Object> done) {
        Object prior = done.get(source);
        if (prior != null) {
            return prior;
        }
        ModelInfo info = ModelInfo.of(source.getClass());
        Object copy = info.newInstance();
        done.put(source, copy);
        for (Field field : info.fields) {
            Object value = ModelInfo.get(field, source);
            if (RealmList.class.isAssignableFrom(field.getType())) {
                RealmList<Object> list = new RealmList<>();
                if (value != null) {
                    for (Object item : new ArrayList<>((List<?>) value)) {
                        list.add(item instanceof RealmModel ? copyOut(item, done) : ModelInfo.copyValue(item));
                    }
                }
                ModelInfo.set(field, copy, list);
            } else if (value instanceof RealmModel) {
                ModelInfo.set(field, copy, copyOut(value, done));
            } else {
                ModelInfo.set(field, copy, ModelInfo.copyValue(value));
            }
        }
        return copy;
    }

    // ------------------------------------------------------------------ listeners

    void addListener(Object target, Object listener, Realm realm) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        registrations.add(new Registration(target, listener, new Handler(looper), realm));
    }

    void removeListeners(Object target) {
        registrations.removeIf(r -> r.target == target);
    }

    void removeListenersOf(Realm realm) {
        registrations.removeIf(r -> r.realm == realm);
    }

    private final class Registration {
        final Object target;
        final Object listener;
        final Handler handler;
        final Realm realm;
        final AtomicBoolean pending = new AtomicBoolean();
        Object last;

        Registration(Object target, Object listener, Handler handler, Realm realm) {
            this.target = target;
            this.listener = listener;
            this.handler = handler;
            this.realm = realm;
            this.last = print();
        }

        void post() {
            if (pending.compareAndSet(false, true)) {
                handler.post(this::check);
            }
        }

        /** Runs on the registering thread: tells the listener if its target changed. */
        @SuppressWarnings({"unchecked", "rawtypes"})
        void check() {
            pending.set(false);
            if (!registrations.contains(this) || realm != null && realm.isClosed()) {
                return;
            }
            Object now = print();
            if (now.equals(last)) {
                return;
            }
            last = now;
            if (listener instanceof RealmObjectChangeListener) {
                ((RealmObjectChangeListener) listener).onChange((RealmModel) target, CHANGE_SET);
            } else {
                ((RealmChangeListener) listener).onChange(target);
            }
            if (now == DELETED) {
                registrations.remove(this);
            }
        }

        private Object print() {
            if (target instanceof RealmResults) {
                List<Object> out = new ArrayList<>();
                for (Object item : ((RealmResults<?>) target)) {
                    out.add(System.identityHashCode(item));
                    out.add(item instanceof RealmModel ? ModelInfo.fingerprint(item, 1) : item);
                }
                return out;
            }
            return isValid(target) ? ModelInfo.fingerprint(target, 1) : DELETED;
        }
    }

    private static final Object DELETED = "deleted";

    /** Realm tells what changed; the app's listeners do not ask, so the stand-in says nothing more. */
    private static final ObjectChangeSet CHANGE_SET = new ObjectChangeSet() {
    };
}
