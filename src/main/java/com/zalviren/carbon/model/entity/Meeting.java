/*
 * Stores a one-to-one meeting proposal as Realm keeps it and Gson reads it, with @PropertyName
 * giving Firestore the same is_responded key when the meeting travels inside a chat message. The
 * agenda shows it as a Session with the negated id, so meeting 7 becomes session -7. Every field
 * has a setter, so the app can build a meeting in code before sending it.
 */
package com.zalviren.carbon.model.entity;

import com.google.firebase.firestore.PropertyName;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted meeting between two users, proposed by the source to the target. Times are
 * epoch seconds, the duration is in minutes.
 */
@RealmClass
public class Meeting implements RealmModel {

    @PrimaryKey
    private long id;

    @SerializedName("source_id")
    private long sourceId;

    @SerializedName("target_id")
    private long targetId;

    private String name;

    @SerializedName("start_time")
    private long startTime;

    /**
     * With start in epoch seconds and duration in minutes, a meeting starting at 1000 that lasts
     * 30 ends at 1000 + 30 × 60 = 2800.
     */
    private long duration;

    private String location;

    /**
     * The zone is kept as a string beside the start time, which as epoch seconds is zone-free;
     * nothing here converts between them.
     */
    private String timezone;

    private String note;

    @SerializedName("conversation_id")
    private String conversationId;

    /**
     * Also the field's name where a meeting is stored inside a chat message.
     */
    @SerializedName("is_responded")
    @PropertyName("is_responded")
    private boolean isResponded;

    public Meeting() {
    }

    /**
     * Equality is by id, so Meeting(7) equals any stored meeting with id 7 and can stand for it in
     * contains or remove.
     */
    public Meeting(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public boolean isResponded() {
        return isResponded;
    }

    public void setResponded(boolean responded) {
        isResponded = responded;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Meeting && ((Meeting) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Hash of the id alone, consistent with equals.
        return Long.valueOf(getId()).hashCode();
    }
}
