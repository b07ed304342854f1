// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls.
//
// What it does: every RealmConfiguration name has one in-memory store (RealmStore), shared by all
// instances; objects are kept per class, keyed by @PrimaryKey. Managed objects are instances of
// the model class itself, read and written through their fields (inherited ones too), apart from
// the unmanaged objects that copyToRealm* took and copyFromRealm hands out. Queries, results,
// lists, backlinks (@LinkingObjects, computed on read), transactions, change listeners (posted
// after a commit to the Looper of the registering thread) and the migration API (DynamicRealm)
// work on that store. A cancelled transaction undoes the objects it added, merged and deleted and
// its list changes; values set straight on a managed object's fields stay. Nothing is written to
// disk.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * An open Realm. Each thread gets one instance per configuration, counted: every getInstance
 * needs a close, and the instance (with its results' listeners) closes with the last one.
 */
public class Realm implements Closeable {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<Thread, Map<String, Realm>> OPEN = new HashMap<>();

    private final RealmConfiguration configuration;
    final RealmStore store;
    private final Thread thread;
    private int references;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
        this.thread = Thread.currentThread();
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    // ------------------------------------------------------------------ opening

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized void removeDefaultConfiguration() {
        defaultConfiguration = null;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            throw new IllegalStateException(getApplicationContext() == null
                    ? "Call `Realm.init(Context)` before calling this method."
                    : "Set default configuration by using `RealmConfiguration.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (OPEN) {
            Map<String, Realm> mine = OPEN.computeIfAbsent(Thread.currentThread(), t -> new HashMap<>());
            Realm realm = mine.get(configuration.getRealmFileName());
            if (realm == null) {
                realm = new Realm(configuration, open(configuration));
                mine.put(configuration.getRealmFileName(), realm);
            }
            realm.references++;
            return realm;
        }
    }

    /** The store of the configuration, migrated (or cleared) when its schema version is older. */
    private static RealmStore open(RealmConfiguration configuration) {
        long version = configuration.getSchemaVersion();
        RealmStore store = RealmStore.get(configuration.getRealmFileName(), version);
        if (store.schemaVersion == version) {
            return store;
        }
        if (version < store.schemaVersion) {
            throw new IllegalArgumentException("Provided schema version " + version
                    + " is less than last set version " + store.schemaVersion + ".");
        }
        store.begin();
        try {
            if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                store.deleteAll(null);
                store.dynamicSchemas.clear();
            } else if (configuration.getMigration() == null) {
                throw new RealmMigrationNeededException(configuration.getPath(), "Migration is required due to the following errors:\n"
                        + "- The schema version is " + store.schemaVersion + " and " + version + " is required.");
            } else {
                configuration.getMigration().migrate(new DynamicRealm(configuration, store), store.schemaVersion, version);
            }
            store.schemaVersion = version;
            store.commit();
        } catch (RuntimeException e) {
            store.cancel();
            throw e;
        }
        return store;
    }

    /** Drops the store of a configuration; false when it is open somewhere or never existed. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (OPEN) {
            for (Map<String, Realm> open : OPEN.values()) {
                if (open.containsKey(configuration.getRealmFileName())) {
                    throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. Remember to close() all the instances of the Realm before deleting its file: "
                            + configuration.getPath());
                }
            }
            return RealmStore.delete(configuration.getRealmFileName());
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        return store.schemaVersion;
    }

    public boolean isClosed() {
        synchronized (OPEN) {
            return references <= 0;
        }
    }

    @Override
    public void close() {
        synchronized (OPEN) {
            if (references <= 0) {
                return;
            }
            references--;
            if (references > 0) {
                return;
            }
            Map<String, Realm> mine = OPEN.get(thread);
            if (mine != null) {
                mine.remove(configuration.getRealmFileName());
                if (mine.isEmpty()) {
                    OPEN.remove(thread);
                }
            }
        }
        if (inTransaction) {
            cancelTransaction();
        }
        store.removeListenersOf(this);
    }

    void checkIfValid() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isEmpty() {
        checkIfValid();
        return store.isEmpty();
    }

    public void refresh() {
        checkIfValid();
    }

    public boolean isAutoRefresh() {
        return Looper.myLooper() != null;
    }

    // ------------------------------------------------------------------ transactions

    public boolean isInTransaction() {
        checkIfValid();
        return inTransaction;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        store.begin();
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        checkInTransaction();
        inTransaction = false;
        store.commit();
    }

    public void cancelTransaction() {
        checkInTransaction();
        inTransaction = false;
        store.cancel();
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** Runs the block in a transaction; an exception cancels it (the writes are rolled back). */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        if (onSuccess == null) {
            throw new IllegalArgumentException("onSuccess callback can't be null");
        }
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        if (onError == null) {
            throw new IllegalArgumentException("onError callback can't be null");
        }
        return executeTransactionAsync(transaction, null, onError);
    }

    /**
     * Runs the transaction on an instance of its own and then hands the outcome to the callbacks,
     * posted to this thread's Looper (called directly on a thread without one). The transaction
     * runs at once on this thread, or on a new thread while this instance is itself in a
     * transaction (it then waits for that one to end).
     */
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                                  Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper();
        Handler handler = looper != null ? new Handler(looper) : null;
        boolean[] cancelled = {false};
        RealmConfiguration config = configuration;
        Runnable work = () -> {
            if (cancelled[0]) return;
            Throwable failure = null;
            Realm realm = getInstance(config);
            try {
                realm.executeTransaction(transaction);
            } catch (Throwable e) {
                failure = e;
            } finally {
                realm.close();
            }
            Throwable error = failure;
            Runnable callback;
            if (error == null) {
                callback = onSuccess == null ? null : onSuccess::onSuccess;
            } else if (onError != null) {
                callback = () -> onError.onError(error);
            } else {
                callback = () -> {
                    throw new RealmException("Async transaction failed", error);
                };
            }
            if (callback != null && !cancelled[0]) {
                if (handler != null) {
                    handler.post(callback);
                } else {
                    callback.run();
                }
            }
        };
        if (inTransaction) {
            new Thread(work, "realm-async-transaction").start();
        } else {
            work.run();
        }
        return new RealmAsyncTask() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
    }

    // ------------------------------------------------------------------ reading and writing

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, store, clazz, () -> store.rows(clazz));
    }

    private <E extends RealmModel> E copy(E object, boolean update) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (update && ModelInfo.of(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        @SuppressWarnings("unchecked")
        E managed = (E) store.copyIn(object, update, new IdentityHashMap<>());
        return managed;
    }

    private <E extends RealmModel> List<E> copy(Iterable<E> objects, boolean update) {
        if (objects == null) {
            return new ArrayList<>();
        }
        List<E> out = new ArrayList<>();
        for (E object : objects) {
            out.add(copy(object, update));
        }
        return out;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copy(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        return copy(objects, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        return copy(objects, true);
    }

    public void insert(RealmModel object) {
        copy(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copy(object, false);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        copy(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copy(object, true);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkIfValid();
        if (ModelInfo.of(clazz).primaryKey != null) {
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return (E) store.create(clazz, null);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkIfValid();
        return (E) store.create(clazz, primaryKeyValue);
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(realmObject, Integer.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject, int maxDepth) {
        return (E) copyOut(realmObject, maxDepth, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        return copyFromRealm(realmObjects, Integer.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects, int maxDepth) {
        if (realmObjects == null) {
            return new ArrayList<>(0);
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> out = new ArrayList<>();
        for (E object : realmObjects) {
            out.add((E) copyOut(object, maxDepth, done));
        }
        return out;
    }

    private Object copyOut(Object object, int maxDepth, IdentityHashMap<Object, Object> done) {
        checkIfValid();
        if (maxDepth < 0) {
            throw new IllegalArgumentException("maxDepth must be > 0. It was: " + maxDepth);
        }
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (!RealmStore.isManaged(object) || !RealmStore.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return RealmStore.managingStore(object).copyOut(object, maxDepth, done);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        store.deleteAll(clazz);
    }

    public void deleteAll() {
        checkIfValid();
        store.deleteAll(null);
    }

    // ------------------------------------------------------------------ listeners

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        checkIfValid();
        store.addListener(this, listener, this);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        store.removeListener(this, listener);
    }

    public void removeAllChangeListeners() {
        store.removeListeners(this);
    }

    @Override
    public String toString() {
        return "Realm{" + configuration.getRealmFileName() + "}";
    }
}
