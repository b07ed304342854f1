// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
