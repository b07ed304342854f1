/*
 * Holds one attendee's record for one session, read by Gson from JSON with snake_case keys mapped
 * onto fields through SerializedName, and stored by Realm. Only the attending flag and the
 * reminder can be changed through setters; every other field is read-only once loaded.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted exchange of the user with a session: attending, reminder (seconds before
 * the start), note and rating.
 */
@RealmClass
public class SessionExchange implements RealmModel {

    /**
     * Realm primary key, so each stored exchange has a distinct id.
     */
    @PrimaryKey
    private long id;

    /**
     * Indexed so Realm queries that filter by session id are faster.
     */
    @SerializedName("session_id")
    @Index
    private long sessionId;

    @SerializedName("attendee_id")
    private long attendeeId;

    @SerializedName("is_attending")
    private boolean isAttending;

    /**
     * Stored as a count of seconds, so 900 means a reminder 15 minutes before the start; a missing
     * key leaves 0.
     */
    @SerializedName("reminder_time")
    private int reminderTime;

    private String note;

    private float rating;

    private String review;

    @SerializedName("is_rating_anonymous")
    private boolean isRatingAnonymous;

    public long getId() {
        return id;
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public boolean isAttending() {
        return isAttending;
    }

    public void setAttending(boolean isAttending) {
        this.isAttending = isAttending;
    }

    public int getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(int reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getNote() {
        return note;
    }

    public float getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }

    public boolean isRatingAnonymous() {
        return isRatingAnonymous;
    }

    @Override
    public String toString() {
        // Leaves out the three ids, the review and the anonymity flag.
        return "SessionExchange{" +
                "isAttending=" + isAttending +
                ", reminderTime=" + reminderTime +
                ", note='" + note + '\'' +
                ", rating=" + rating +
                '}';
    }
}
