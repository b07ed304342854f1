/*
 * Holds the GeoJSON outline of one region on one map, keyed by its own id and tied to its map only
 * by mapId, which, unlike Map's componentId, is not indexed.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted shape of a region on one map, as GeoJSON.
 */
@RealmClass
public class MapRegion implements RealmModel {

    @PrimaryKey
    private long id;

    @SerializedName("map_id")
    private long mapId;

    @SerializedName("geo_json")
    private String geoJson;

    public long getId() {
        return id;
    }

    public long getMapId() {
        return mapId;
    }

    public String getGeoJson() {
        return geoJson;
    }
}
