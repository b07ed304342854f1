/*
 * PropertyGroup is a Realm-stored group that holds an ordered, persisted list of Property objects
 * and is linked back from Session and Item objects through their "propertyGroups" fields.
 * getProperties returns that list sorted by orderValue. getSessionList and getItemList reopen the
 * default Realm, find the stored group by id and return detached copies of the linked sessions or
 * items. setProperties replaces the list contents in place. Equality and hashing use only the id.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;

import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_zalviren_carbon_model_entity_PropertyGroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RealmClass
public class PropertyGroup implements RealmModel, com_zalviren_carbon_model_entity_PropertyGroupRealmProxyInterface {

    /**
     * Primary key and the only value compared by equals and hashCode.
     */
    @PrimaryKey
    private long id;
    private String name;

    /**
     * Property's backlink names this field, so renaming it breaks Property.getPropertyGroupList.
     */
    @RealmInteractorImpl.SkipDelete
    private RealmList<Property> properties;

    /**
     * Sessions and items both link here through a field named "propertyGroups" on their own
     * classes.
     */
    @LinkingObjects("propertyGroups")
    private final RealmResults<Session> realmSessionList = null;

    @LinkingObjects("propertyGroups")
    private final RealmResults<Item> realmItemList = null;

    /**
     * Not persisted; it is refilled by getInternalSessionLink and otherwise returned as it is.
     */
    @Ignore
    private List<Session> sessionList = new ArrayList<>();

    @Ignore
    private List<Item> itemList = new ArrayList<>();

    public PropertyGroup() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A new group starts with an empty list, so getProperties and setProperties do not meet
        // null for new objects.
        realmSet$properties(new RealmList<>());
        realmSet$realmSessionList(null);
        realmSet$realmItemList(null);
    }

    @Override
    public int hashCode() {
        return Long.valueOf(this.getId()).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PropertyGroup && ((PropertyGroup) o).getId() == this.getId();
    }

    public long getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    /**
     * Sorts by ascending orderValue, in place for an unmanaged group and as a copy for a stored one.
     * The sort is stable, so properties with equal values keep their current order.
     */
    public List<Property> getProperties() {
        // Example: orderValues 3, 1, 2 come back as 1, 2, 3. A stored group is copied first so its
        // persisted order is not changed, while a detached list is sorted in place; null or empty
        // is returned as it is.
        if (ListUtils.isNotEmpty(realmGet$properties())) {
            // sort properties by their order value
            List<Property> sorted = RealmObject.isManaged(this)
                ? new ArrayList<>(realmGet$properties()) : realmGet$properties();
            Collections.sort(sorted, (o1, o2) ->
                Integer.compare(o1.getOrderValue(), o2.getOrderValue()));
            return sorted;
        }
        return realmGet$properties();
    }

    public List<Session> getSessionList() {
        try (Realm realm1 = Realm.getDefaultInstance()) {
            // Looking up the stored copy by id gives backlinks even when this group is detached;
            // with no match a new empty list is returned.
            PropertyGroup propertyGroup = RealmInteractorImpl.getRealmObjectById(realm1, PropertyGroup.class, getId());
            if (propertyGroup != null) {
                return propertyGroup.getInternalSessionLink();
            } else {
                return new ArrayList<>();
            }
        }
    }

    private List<Session> getInternalSessionLink() {
        if (ListUtils.isNotEmpty(realmGet$realmSessionList())) {
            // re-initialize nested object, if any
            sessionList.clear();

            // keep unmanaged copies of the linked sessions
            try (Realm realm = Realm.getDefaultInstance()) {
                // Detached copies stay readable after the Realm instances close.
                sessionList.addAll(realm.copyFromRealm(realmGet$realmSessionList()));
            }
        }
        return sessionList;
    }

    public List<Item> getItemList() {
        try (Realm realm1 = Realm.getDefaultInstance()) {
            // Same lookup as getSessionList, but over the item backlinks.
            PropertyGroup propertyGroup = RealmInteractorImpl.getRealmObjectById(realm1, PropertyGroup.class, getId());
            if (propertyGroup != null) {
                return propertyGroup.getInternalItemLink();
            } else {
                return new ArrayList<>();
            }
        }
    }

    private List<Item> getInternalItemLink() {
        // When there are no linked items, the earlier contents of itemList are returned without
        // clearing.
        if (ListUtils.isNotEmpty(realmGet$realmItemList())) {
            // re-initialize nested object, if any
            itemList.clear();
            // keep unmanaged copies of the linked items
            try (Realm realm = Realm.getDefaultInstance()) {
                itemList.addAll(realm.copyFromRealm(realmGet$realmItemList()));
            }
        }
        return itemList;
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Replaces the stored properties with the given list.
     *
     * @param showFilterList the properties to keep
     */
    public void setProperties(List<Property> showFilterList) {
        // Replaces a null list so that clear and addAll below have a target.
        if (realmGet$properties() == null) {
            realmSet$properties(new RealmList<>());
        }

        // the same list already holds the wanted elements
        if (showFilterList == realmGet$properties()) {
            return;
        }

        // clear previous elements
        realmGet$properties().clear();

        if (ListUtils.isNotEmpty(showFilterList)) {
            realmGet$properties().addAll(showFilterList);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "PropertyGroup{" +
            "id=" + realmGet$id() +
            ", name='" + realmGet$name() + '\'' +
            ", properties=" + (ListUtils.isNotEmpty(realmGet$properties()) ? Arrays.toString(realmGet$properties().toArray()) : null) +
            '}';
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public RealmList<Property> realmGet$properties() {
        return properties;
    }

    @Override
    public RealmResults realmGet$realmItemList() {
        return realmItemList;
    }

    @Override
    public RealmResults realmGet$realmSessionList() {
        return realmSessionList;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$properties(RealmList value) {
        properties = value;
    }

    public void realmSet$realmItemList(RealmResults value) {
    }

    public void realmSet$realmSessionList(RealmResults value) {
    }
}
