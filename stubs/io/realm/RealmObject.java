// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

/**
 * Static helpers for any model object. A managed object is valid until it is deleted; an
 * unmanaged one is always valid.
 */
public abstract class RealmObject implements RealmModel {

    public static <E extends RealmModel> boolean isValid(E object) {
        return RealmStore.isValid(object);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return RealmStore.isManaged(object);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        if (!RealmStore.isManaged(object)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        RealmStore.managingStore(object).delete(object);
    }

    public static <E extends RealmModel> void addChangeListener(E object, RealmObjectChangeListener<E> listener) {
        store(object, "add").addListener(object, listener, null);
    }

    public static <E extends RealmModel> void addChangeListener(E object, RealmChangeListener<E> listener) {
        store(object, "add").addListener(object, listener, null);
    }

    public static <E extends RealmModel> void removeAllChangeListeners(E object) {
        store(object, "remove").removeListeners(object);
    }

    private static RealmStore store(Object object, String verb) {
        RealmStore.Entry entry = RealmStore.entryOf(object);
        if (entry == null) {
            throw new IllegalArgumentException("Cannot " + verb + " listeners from this unmanaged RealmObject (created outside of Realm)");
        }
        return entry.store;
    }
}
