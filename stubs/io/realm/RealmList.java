// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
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

    RealmList(RealmStore store) {
        this.store = store;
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
            return (E) store.copyIn(object, new IdentityHashMap<>());
        }
        return object;
    }

    private void touch() {
        if (store != null) {
            store.touch();
        }
    }

}
