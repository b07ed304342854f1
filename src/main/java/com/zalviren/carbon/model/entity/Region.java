/*
 * Realm-stored region tied to a component by componentId, holding a name and a list of MapRegion
 * rows, and exposing the sessions, items and maps that point back to it through inverse links. The
 * public list getters look up the stored copy by id in the default Realm and return detached
 * copies of the linked objects, so they can be called on an unmanaged instance. The @Ignore lists
 * keep the last copied results. Equality and hashing use id alone. It also acts as a global search
 * item, with component lookups handed to ComponentHelper.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RealmClass
public class Region implements RealmModel, GlobalSearchItem {

    /**
     * Inverse of Session.region, filled by Realm only on managed objects; the constructor sets it
     * to null, so unmanaged instances have no backlinks.
     */
    @LinkingObjects("region")
    private final RealmResults<Session> realmSessionList;
    @LinkingObjects("regions")
    private final RealmResults<Item> realmItemList;
    @LinkingObjects("regions")
    private final RealmResults<Map> realmMapList;
    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    @Index
    private long componentId;
    private String name;
    @SerializedName("map_regions")
    @RealmInteractorImpl.SkipDelete
    private RealmList<MapRegion> mapRegions;

    /**
     * Holds detached copies, so the results can still be read after the Realm that produced them
     * is closed.
     */
    @Ignore
    private List<Item> itemList;
    @Ignore
    private List<Session> sessionList;
    @Ignore
    private List<Map> mapList;

    public Region() {
        mapRegions = new RealmList<>();
        realmSessionList = null;
        realmItemList = null;
        realmMapList = null;

        this.itemList = new ArrayList<>();
        this.sessionList = new ArrayList<>();
        this.mapList = new ArrayList<>();
    }

    /**
     * Called on the managed copy found by getItemList. When the backlink results are null or
     * empty, the list is returned as it stands without being cleared.
     */
    private List<Item> getInternalItemLink() {
        if (ListUtils.isNotEmpty(realmItemList)) {
            itemList.clear();
            try (Realm realm = Realm.getDefaultInstance()) {
                itemList.addAll(realm.copyFromRealm(realmItemList));
            }
        }
        return itemList;
    }

    private List<Map> getInternalMapLink() {
        if (ListUtils.isNotEmpty(realmMapList)) {
            mapList.clear();
            try (Realm realm = Realm.getDefaultInstance()) {
                mapList.addAll(realm.copyFromRealm(realmMapList));
            }
        }
        return mapList;
    }

    private List<Session> getInternalSessionLink() {
        if (ListUtils.isNotEmpty(realmSessionList)) {
            sessionList.clear();
            try (Realm realm = Realm.getDefaultInstance()) {
                sessionList.addAll(realm.copyFromRealm(realmSessionList));
            }
        }
        return sessionList;
    }

    /**
     * Compares ids only, so two instances with the same id but different names are equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Region && ((Region) o).getId() == getId();
    }

    @Override
    public Component getComponent() {
        return ComponentHelper.getComponent(componentId);
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    public long getId() {
        return id;
    }

    /**
     * Backlinks exist only on managed objects, so this re-fetches the stored Region by id and
     * reads its links. It returns an empty list when no Region with this id is stored.
     */
    public List<Item> getItemList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            final Region data = RealmInteractorImpl.getRealmObjectById(realm, Region.class, getId());
            if (data != null) {
                return data.getInternalItemLink();
            }
        }
        return new ArrayList<>();
    }

    public List<Map> getMapList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            final Region data = RealmInteractorImpl.getRealmObjectById(realm, Region.class, getId());
            if (data != null) {
                return data.getInternalMapLink();
            }
        }
        return new ArrayList<>();
    }

    public List<MapRegion> getMapRegions() {
        return mapRegions;
    }

    public String getName() {
        return name;
    }

    public List<Session> getSessionList() {
        try (Realm realm = Realm.getDefaultInstance()) {
            final Region data = RealmInteractorImpl.getRealmObjectById(realm, Region.class, getId());
            if (data != null) {
                return data.getInternalSessionLink();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Counts only sessions and items, not maps. Each call runs two lookups and copies every linked
     * object.
     */
    public boolean hasLinks() {
        return ListUtils.isNotEmpty(getSessionList()) || ListUtils.isNotEmpty(getItemList());
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id.
        return Long.valueOf(getId()).hashCode();
    }

    @Override
    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Refills the existing RealmList instead of replacing it. A null or empty argument leaves the
     * list empty.
     */
    public void setMapRegions(List<MapRegion> mapRegions) {
        if (this.mapRegions == null) {
            this.mapRegions = new RealmList<>();
        }
        this.mapRegions.clear();

        if (ListUtils.isNotEmpty(mapRegions)) {
            this.mapRegions.addAll(mapRegions);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return "Region{" +
                "id=" + id +
                ", componentId=" + componentId +
                ", name='" + name + '\'' +
                ", mapRegions=" + (ListUtils.isNotEmpty(mapRegions) ? Arrays.toString(mapRegions.toArray()) : null) +
                '}';
    }

    @Nullable
    @Override
    public Component getComponent(Realm realm) {
        return ComponentHelper.getComponent(realm, componentId);
    }

    @Override
    public int getSearchItemType() {
        return 6;
    }
}
