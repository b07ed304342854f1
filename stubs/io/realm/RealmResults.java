// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.function.Supplier;

/**
 * The live result of a query (or of a backlink): it evaluates its query again whenever the store
 * has changed since it last looked. An iterator walks the elements as they were when it started,
 * so deleting while iterating is safe.
 */
public class RealmResults<E> extends AbstractList<E> {
    /** The instance it came from; null for backlinks, which stay valid. */
    final Realm realm;
    final RealmStore store;
    private final Supplier<List<E>> source;
    private List<E> data;
    private long seen;

    RealmResults(Realm realm, RealmStore store, Supplier<List<E>> source) {
        this.realm = realm;
        this.store = store;
        this.source = source;
    }

    private synchronized List<E> data() {
        long now = store.modCount();
        if (data == null || now != seen) {
            seen = now;
            data = Collections.unmodifiableList(source.get());
        }
        return data;
    }

    @Override
    public E get(int location) {
        return data().get(location);
    }

    @Override
    public int size() {
        return data().size();
    }

    @Override
    public Iterator<E> iterator() {
        return data().iterator();
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return data().listIterator(index);
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    public E first() {
        List<E> list = data();
        if (list.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return list.get(0);
    }

    public E last() {
        List<E> list = data();
        if (list.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return list.get(list.size() - 1);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        store.addListener(this, listener, realm);
    }

    public void removeAllChangeListeners() {
        store.removeListeners(this);
    }
}
