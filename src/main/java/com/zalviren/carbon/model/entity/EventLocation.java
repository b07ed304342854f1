/*
 * EventLocation is a Realm-stored, Gson-mapped place and time slot held in Event's location list,
 * where Event.getEventLocation takes the first entry. Coordinates and timezone are kept as
 * strings. Start and end times are nullable, indexed Long values. Equality and hashing depend only
 * on the id.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class EventLocation implements RealmModel {

    @PrimaryKey
    private long id;

    private String latitude, longitude, timezone,
            name;

    @Nullable
    @SerializedName("start_time")
    @Index
    private Long startTime;

    @Nullable
    @SerializedName("end_time")
    @Index
    private Long endTime;

    /**
     * Realm requires a public no-argument constructor for model classes.
     */
    public EventLocation() {

    }

    public long getId() {
        return id;
    }

    @Nullable
    public String getLatitude() {
        return latitude;
    }

    @Nullable
    public String getLongitude() {
        return longitude;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public Long getEndTime() {
        return endTime;
    }

    @Nullable
    public Long getStartTime() {
        return startTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEndTime(@Nullable Long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(@Nullable Long startTime) {
        this.startTime = startTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public boolean equals(Object o) {
        // Matches on id only, as Event does. Two locations with the same id but different times
        // compare equal.
        return o instanceof EventLocation && ((EventLocation) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }
}
