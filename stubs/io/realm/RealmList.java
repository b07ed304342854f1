// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list field of a model. Unmanaged it is a plain list; managed (the list of a stored object) it
 * may change only in a transaction, and an unmanaged object added to it is copied into the store
 * (updated by primary key).
 */
public class RealmList<E> extends AbstractList<E> {
    final RealmStore store;
    final List<E> items = new ArrayList<>();

    public RealmList() {
        this.store = null;
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        this.store = null;
        items.addAll(Arrays.asList(objects));
    }

    RealmList(RealmStore store) {
        this.store = store;
    }

    public boolean isManaged() {
        return store != null;
    }

    public boolean isValid() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean load() {
        return true;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        E stored = managed(object);
        E old = items.set(location, stored);
        touch();
        return old;
    }

    @Override
    public void add(int location, E object) {
        E stored = managed(object);
        items.add(location, stored);
        modCount++;
        touch();
    }

    @Override
    public E remove(int location) {
        if (store != null) {
            store.rememberList(this);
        }
        E old = items.remove(location);
        modCount++;
        touch();
        return old;
    }

    @SuppressWarnings("unchecked")
    private E managed(E object) {
        if (store == null) {
            return object;
        }
        store.rememberList(this);
        if (object instanceof RealmModel) {
            return (E) store.copyIn(object, true, new IdentityHashMap<>());
        }
        return object;
    }

    private void touch() {
        if (store != null) {
            store.touch();
        }
    }

    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    public E last() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(items.size() - 1);
    }

    public RealmQuery<E> where() {
        checkManaged();
        return new RealmQuery<>(null, store, null, () -> new ArrayList<>(items));
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public boolean deleteAllFromRealm() {
        checkManaged();
        store.rememberList(this);
        for (E item : new ArrayList<>(items)) {
            if (RealmStore.isValid(item)) {
                store.delete(item);
            }
        }
        items.clear();
        touch();
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        checkManaged();
        store.addListener(this, listener, null);
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        if (store != null) {
            store.removeListener(this, listener);
        }
    }

    public void removeAllChangeListeners() {
        if (store != null) {
            store.removeListeners(this);
        }
    }

    private void checkManaged() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
    }
}
