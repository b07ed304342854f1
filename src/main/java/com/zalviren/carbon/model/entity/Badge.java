/*
 * Holds a badge as a Realm object that Gson fills, and serves as a filter entry through
 * FilterPopupItem. count is @Ignore and is set in memory to the number of items it matches. The
 * isNoTrack and isNotSelected flags are persisted. Equality and hashing use the id alone, so a
 * filter entry equals the stored badge with the same id.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted badge an event gives its attendees, also used to filter attendee and
 * connection lists (then with the count of what it matches). Equality is by id only.
 */
@RealmClass
public class Badge implements RealmModel, FilterPopupItem {

    @PrimaryKey
    private long id;

    /**
     * Indexed so that the badges of one event can be queried quickly by eventId.
     */
    @SerializedName("event_id")
    @Index
    private long eventId;

    private String name;

    private String color;

    /**
     * Not stored by Realm, so count reads 0 on a badge built from storage until setCount fills it.
     */
    @Ignore
    private int count;

    @SerializedName("is_no_track")
    private boolean isNoTrack;

    /**
     * Unlike count, both flags are persisted.
     */
    @SerializedName("is_not_selected")
    private boolean isNotSelected;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean isNoTrack() {
        return isNoTrack;
    }

    @Override
    public void setNoTrack(boolean noTrack) {
        this.isNoTrack = noTrack;
    }

    @Override
    public boolean isNotSelected() {
        return isNotSelected;
    }

    @Override
    public void setNotSelected(boolean notSelected) {
        this.isNotSelected = notSelected;
    }

    @Override
    public boolean equals(Object o) {
        // Badges with the same id are equal even when their in-memory counts differ.
        return o instanceof Badge && ((Badge) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }
}
