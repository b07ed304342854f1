// Stand-in for Realm (io.realm): the real library runs on Android native code only, so this
// in-memory replacement keeps the members that the app calls. See Realm.java.
package io.realm.internal;

/**
 * What Realm's generated proxies implement. In the stand-in no model object is a proxy (managed
 * objects are instances of the model class itself), so nothing implements it; model constructors
 * only test for it.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
