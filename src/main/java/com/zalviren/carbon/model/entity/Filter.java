/*
 * Filter is a Realm-stored entity that also implements FilterItem. It holds a name, a component_id
 * taken from JSON, and three boolean flags. componentId is indexed, so Realm queries that select
 * filters by component can use the index. As with the other entities, equality and hashing use
 * only the primary key.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Filter implements RealmModel, FilterItem {

    @PrimaryKey
    private long id;

    private String name;

    @SerializedName("component_id")
    @Index
    private long componentId;

    private boolean isFavorite;

    private boolean isNoTrack, isNotSelected;

    public Filter() {

    }

    public long getComponentId() {
        return componentId;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public boolean isNoTrack() {
        return isNoTrack;
    }

    @Override
    public boolean isNotSelected() {
        return isNotSelected;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNoTrack(boolean noTrack) {
        isNoTrack = noTrack;
    }

    @Override
    public void setNotSelected(boolean notSelected) {
        isNotSelected = notSelected;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only; name and flags are ignored. For example, two copies of filter 7 with
        // different isFavorite values are equal.
        return o instanceof Filter && ((Filter) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }
}
