// Stand-in for Realm (io.realm): the interface that Realm's annotation processor generates for
// com.zalviren.carbon.model.entity.PropertyGroup, with the accessors of its persisted fields
// (backlinks have only getters). Its lists are raw because stubs/ compiles without the app classes.
// See Realm.java.
package io.realm;

public interface com_zalviren_carbon_model_entity_PropertyGroupRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public RealmList realmGet$properties();
    public void realmSet$properties(RealmList value);
    public RealmResults realmGet$realmSessionList();
    public RealmResults realmGet$realmItemList();
}
