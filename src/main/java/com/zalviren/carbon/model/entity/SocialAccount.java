/*
 * Stores one social link of a component, read by Gson and kept by Realm, and exposes it to global
 * search through GlobalSearchItem. Only componentId is stored, and getComponent resolves it
 * through ComponentHelper, either on its own or in a Realm the caller passes.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted social account of a component ("follow us"). Equality is by id only.
 */
@RealmClass
public class SocialAccount implements RealmModel, GlobalSearchItem {

    @PrimaryKey
    private long id;

    @SerializedName("component_id")
    @Index
    private long componentId;

    @SerializedName("type_id")
    private int typeId;

    private String detail;

    public long getId() {
        return id;
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    @Nullable
    @Override
    public Component getComponent() {
        return ComponentHelper.getComponent(componentId);
    }

    @Nullable
    @Override
    public Component getComponent(Realm realm) {
        // Passes the caller's Realm on to ComponentHelper, so the lookup runs within that
        // instance.
        return ComponentHelper.getComponent(realm, componentId);
    }

    @Override
    public int getSearchItemType() {
        // The same value for every instance, independent of typeId.
        return 5;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SocialAccount && ((SocialAccount) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals: two accounts with the same id give the same hash.
        return Long.valueOf(getId()).hashCode();
    }
}
