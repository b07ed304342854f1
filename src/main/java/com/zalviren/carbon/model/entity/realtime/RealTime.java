package com.zalviren.carbon.model.entity.realtime;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * A change note of the realtime database: what changed (its id, component and event), when
 * (epoch seconds), and how: type 2 is a removal, anything else an update. notifyUser asks for
 * the user to be told of it.
 */
public class RealTime {

    private long id;

    @SerializedName("component_id")
    private long componentId;

    @SerializedName("event_id")
    private long eventId;

    @SerializedName("last_updated_at")
    private long lastUpdatedAt;

    private int type;

    @SerializedName("notify_user")
    private boolean notifyUser;

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public long getEventId() {
        return eventId;
    }

    public long getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public int getType() {
        return type;
    }

    public boolean isNotifyUser() {
        return notifyUser;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "id=" + id +
                ", componentId=" + componentId +
                ", eventId=" + eventId +
                ", lastUpdatedAt=" + lastUpdatedAt +
                ", type=" + type +
                ", notifyUser=" + notifyUser +
                '}';
    }
}
