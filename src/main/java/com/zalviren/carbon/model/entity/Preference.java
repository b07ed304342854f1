package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted preference of an event: a key and its value, for what the link names.
 */
@RealmClass
public class Preference implements RealmModel {

    @PrimaryKey
    private long id;

    @SerializedName("link_type")
    private String linkType;

    @SerializedName("link_id")
    private long linkId;

    private String key;

    private String value;
}
