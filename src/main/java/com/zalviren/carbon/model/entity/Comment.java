/*
 * Stores one comment as a Realm record, filled by Gson, tied to a post through the indexed postId
 * and to its author through attendeeId. The author is not a stored link: each getAttendee call
 * queries Attendee by id and returns either null or the result of
 * RealmInteractorImpl.copyObjectProperties. Equality and hashing use id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Comment implements RealmModel {

    @PrimaryKey
    private long id;

    /**
     * Indexed so that Realm queries filtering comments by post id can use the index.
     */
    @SerializedName("post_id")
    @Index
    private long postId;

    @SerializedName("attendee_id")
    private long attendeeId;

    @SerializedName("created_at")
    private String createdAt;

    private String caption;

    public Comment() {
    }

    @Nullable
    private Attendee fetchAttendee(Realm realm) {
        Attendee result = realm.where(Attendee.class).equalTo("id", getAttendeeId()).findFirst();
        // findFirst yields null when no Attendee has this id, and that null is returned as is.
        return result == null ? null : RealmInteractorImpl.copyObjectProperties(realm, result);
    }

    @Override
    public boolean equals(Object o) {
        // Two comments with the same id are equal even if their caption or postId differ; hashCode
        // below keeps the same rule.
        return o instanceof Comment && ((Comment) o).getId() == getId();
    }


    @Nullable
    public Attendee getAttendee() {
        // Opens the default Realm for this single lookup, and try-with-resources closes it on
        // return or on an exception. Callers that already hold a Realm should pass it to the
        // overload instead.
        try (Realm realm = Realm.getDefaultInstance()) {
            return getAttendee(realm);
        }
    }

    @Nullable
    public Attendee getAttendee(Realm realm) {
        return fetchAttendee(realm);
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    public String getCaption() {
        return caption;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public long getPostId() {
        return postId;
    }


    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }

    public void setAttendeeId(long attendeeId) {
        this.attendeeId = attendeeId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Takes an int that is widened into the long field, so only int-range post ids can be set
     * here.
     */
    public void setPostId(int postId) {
        this.postId = postId;
    }

    @NonNull
    @Override
    public String toString() {
        return "Comment{" +
                "id=" + id +
                ", postId=" + postId +
                ", attendeeId=" + attendeeId +
                ", createdAt='" + createdAt + '\'' +
                ", caption='" + caption + '\'' +
                '}';
    }
}
