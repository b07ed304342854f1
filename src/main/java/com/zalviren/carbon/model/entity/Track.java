/*
 * A track is read by Gson, stored by Realm and used as a FilterPopupItem in filter popups, where
 * its id, name and the two selection flags can be set. Sorting goes through compareTo on
 * orderValue, and equality goes through id. The two can disagree: tracks with equal orderValue
 * compare as 0 whatever their ids.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

/**
 * Realm-persisted track of a component, shown as a tag and used to filter its lists (then with
 * the count of what it matches). Tracks order by their order value. Equality is by id only.
 */
@RealmClass
public class Track implements RealmModel, FilterPopupItem, Comparable<Track> {

    @PrimaryKey
    private long id;

    @SerializedName("component_id")
    @Index
    private long componentId;

    private String tag;

    @SerializedName("order_value")
    private int orderValue;

    /**
     * Starts as an empty list, so a Track built in code returns a list, not null, from getBadges.
     */
    @RealmInteractorImpl.SkipDelete
    private RealmList<Badge> badges = new RealmList<>();

    private String name;

    private String color;

    /**
     * Realm does not store this field, so a track read from Realm carries 0 until setCount runs.
     */
    @Ignore
    private int count;

    /**
     * Read from JSON and also settable through FilterPopupItem.
     */
    @SerializedName("is_no_track")
    private boolean isNoTrack;

    /**
     * Read from JSON and also settable through FilterPopupItem.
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

    public long getComponentId() {
        return componentId;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    public String getTag() {
        return tag;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public List<Badge> getBadges() {
        return badges;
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
    public int compareTo(Track other) {
        // Ascending by orderValue, so 1 sorts before 3; Integer.compare avoids the overflow that
        // subtraction would hit, for example MIN_VALUE minus 1.
        return Integer.compare(orderValue, other.orderValue);
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so two copies of the same track with different counts or flags are
        // equal.
        return o instanceof Track && ((Track) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, so it agrees with equals.
        return Long.valueOf(getId()).hashCode();
    }
}
