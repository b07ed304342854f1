// Stand-in for Realm (io.realm): the interface that Realm's annotation processor generates for
// com.zalviren.carbon.model.entity.Property, with the accessors of its persisted fields (a backlink
// has only a getter). Its lists are raw because stubs/ compiles without the app classes. See Realm.java.
package io.realm;

public interface com_zalviren_carbon_model_entity_PropertyRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$pictureUrl();
    public void realmSet$pictureUrl(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public int realmGet$orderValue();
    public void realmSet$orderValue(int value);
    public String realmGet$webPlatform();
    public void realmSet$webPlatform(String value);
    public boolean realmGet$forwardData();
    public void realmSet$forwardData(boolean value);
    public RealmResults realmGet$realmPropertyGroupList();
}
