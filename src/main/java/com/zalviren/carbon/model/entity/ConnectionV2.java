package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A connection as the back end sends it: the two users, its status ("pending", "accepted"),
 * and the user's note and bookmark on it. It is turned into a Connection with one Exchange.
 */
@RealmClass
public class ConnectionV2 implements RealmModel {

    @PrimaryKey
    private long id;

    private String status;

    @SerializedName("source_id")
    @Index
    private long sourceId;

    @SerializedName("target_id")
    @Index
    private long targetId;

    @SerializedName("connected_at")
    private long connectedAt;

    private User user;

    private String note;

    private boolean bookmark;

    @SerializedName("has_note")
    private boolean hasNote;

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public long getSourceId() {
        return sourceId;
    }

    public long getTargetId() {
        return targetId;
    }

    public long getConnectedAt() {
        return connectedAt;
    }

    public User getUser() {
        return user;
    }

    public String getNote() {
        return note;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public boolean hasNote() {
        return hasNote;
    }
}
