/*
 * Stores one map of a component: its picture url, pixel width and height, and the Region list
 * placed on it. componentId is indexed so Realm finds a component's maps quickly.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

/**
 * Realm-persisted map of a component: a picture of the given size with regions drawn on it.
 * Equality is by id only.
 */
@RealmClass
public class Map implements RealmModel {

    @PrimaryKey
    private long id;

    @SerializedName("component_id")
    @Index
    private long componentId;

    private String name;

    @SerializedName("picture_url")
    private String pictureUrl;

    private int width;

    private int height;

    @SerializedName("order_value")
    private int orderValue;

    /**
     * Starts as an empty list so a Map made in code returns an empty list rather than null.
     */
    @RealmInteractorImpl.SkipDelete
    private RealmList<Region> regions = new RealmList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public List<Region> getRegions() {
        return regions;
    }

    /**
     * Map here is this entity class, which shadows java.util.Map inside this package; code here
     * that needs the JDK map must write its full name.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Map && ((Map) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals; two maps with id 12 hash and compare alike whatever
        // their regions.
        return Long.valueOf(getId()).hashCode();
    }
}
