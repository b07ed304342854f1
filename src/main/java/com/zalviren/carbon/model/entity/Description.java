/*
 * Holds an event's overview and address in Realm, keyed by componentId, so there is at most one
 * description per component. Gson fills it from the component_id key, and here it only exposes
 * getters.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted overview of an event, kept per component.
 */
@RealmClass
public class Description implements RealmModel {

    @PrimaryKey
    @SerializedName("component_id")
    private long componentId;

    private String overview;

    private String address;

    public long getComponentId() {
        return componentId;
    }

    public String getOverview() {
        return overview;
    }

    public String getAddress() {
        return address;
    }
}
