/*
 * Holds the note and bookmark the user keeps on a connection, stored in Realm under id. Connection
 * reads hasNote and isBookmark from its first exchange only.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted exchange of the user with a connection: bookmark and note.
 */
@RealmClass
public class Exchange implements RealmModel {

    @PrimaryKey
    private long id;

    @SerializedName("target_id")
    private long targetId;

    private String note;

    private boolean bookmark;

    @SerializedName("has_note")
    private boolean hasNote;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * hasNote is a separate stored flag, and neither this setter nor setNote changes the other
     * field, so the flag can disagree with what note holds.
     */
    public void setHasNote(boolean hasNote) {
        this.hasNote = hasNote;
    }

    public boolean hasNote() {
        return hasNote;
    }
}
