/*
 * Stores one past search per query text, keyed by the query itself; the key is case-sensitive and
 * not tied to the event, so 'Java' and 'java' are two rows while one query searched in two events
 * shares a row.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted query the user searched in an event, with when (epoch seconds).
 */
@RealmClass
public class SearchHistory implements RealmModel {

    @PrimaryKey
    private String query;

    @SerializedName("event_id")
    private long eventId;

    @SerializedName("search_date")
    private long searchDate;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setSearchDate(long searchDate) {
        this.searchDate = searchDate;
    }
}
