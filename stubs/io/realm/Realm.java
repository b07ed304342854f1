// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls.
//
// What it does: every RealmConfiguration name has one in-memory store (RealmStore), shared by all
// instances; objects are kept per class, keyed by @PrimaryKey. Managed objects are instances of
// the model class itself, read and written through their fields (inherited ones too), apart from
// the unmanaged objects that copyToRealmOrUpdate took and copyFromRealm hands out (the
// annotations it reads come from the served io.realm:realm-annotations jar). Queries, results,
// lists, backlinks (@LinkingObjects, computed on read), transactions, change listeners (posted
// after a commit to the Looper of the registering thread) and the migration API (DynamicRealm)
// work on that store. A cancelled transaction undoes the objects it added, merged and deleted and
// its list changes; values set straight on a managed object's fields stay. Nothing is written to
// disk.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmMigrationNeededException;

import java.io.Closeable;
import java.util.ArrayList;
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

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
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
                store.deleteAll();
                store.dynamicSchemas.clear();
            } else if (configuration.getMigration() == null) {
                throw new RealmMigrationNeededException(configuration.getPath(), "Migration is required due to the following errors:\n"
                        + "- The schema version is " + store.schemaVersion + " and " + version + " is required.");
            } else {
                configuration.getMigration().migrate(new DynamicRealm(store), store.schemaVersion, version);
            }
            store.schemaVersion = version;
            store.commit();
        } catch (RuntimeException e) {
            store.cancel();
            throw e;
        }
        return store;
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

    // ------------------------------------------------------------------ transactions

    public boolean isInTransaction() {
        checkIfValid();
        return inTransaction;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getRealmFileName());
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

    /**
     * Runs the transaction and then hands the outcome to the callbacks, posted to this thread's
     * Looper (called directly on a thread without one). The transaction runs at once on this
     * thread, or on a new thread while this instance is itself in a transaction (it then waits
     * for that one to end).
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        checkIfValid();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Looper looper = Looper.myLooper();
        Handler handler = looper != null ? new Handler(looper) : null;
        RealmConfiguration config = configuration;
        Runnable work = () -> {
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
                    throw new IllegalStateException("Async transaction failed", error);
                };
            }
            if (callback != null) {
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
    }

    // ------------------------------------------------------------------ reading and writing

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, store, clazz, () -> store.rows(clazz));
    }

    /** Stores a copy of the object (and of what it links to), or merges it into the stored one. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (ModelInfo.of(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return (E) store.copyIn(object, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        if (objects != null) {
            for (E object : objects) {
                out.add(copyToRealmOrUpdate(object));
            }
        }
        return out;
    }

    /** A detached deep copy; objects linked from several places stay one object in the copy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return (E) copyOut(realmObject, new IdentityHashMap<>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> out = new ArrayList<>();
        if (realmObjects != null) {
            IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
            for (E object : realmObjects) {
                out.add((E) copyOut(object, done));
            }
        }
        return out;
    }

    private Object copyOut(Object object, IdentityHashMap<Object, Object> done) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        if (!RealmStore.isManaged(object) || !RealmStore.isValid(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return RealmStore.managingStore(object).copyOut(object, done);
    }

    public void deleteAll() {
        checkIfValid();
        store.deleteAll();
    }

    // ------------------------------------------------------------------ listeners

    public void removeAllChangeListeners() {
        store.removeListeners(this);
    }

    @Override
    public String toString() {
        return "Realm{" + configuration.getRealmFileName() + "}";
    }
}
