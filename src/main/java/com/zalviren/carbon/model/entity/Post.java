/*
 * Stores one wall post as Realm keeps it and Gson reads it, and resolves its ids into objects: the
 * component and the poster through a Realm the caller passes in, the likers through
 * AttendeeHelper. Comments are held inline as Comment objects, likers only as ids. toString covers
 * every stored field.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

/**
 * Realm-persisted wall post of an attendee, with its comments and the attendees who liked it.
 * createdAt is epoch seconds. Equality is by id only.
 */
@RealmClass
public class Post implements RealmModel {

    @PrimaryKey
    private long id;

    @SerializedName("component_id")
    @Index
    private long componentId;

    @SerializedName("attendee_id")
    private long attendeeId;

    private String caption;

    @SerializedName("picture_url")
    private String pictureUrl;

    /**
     * Indexed, as is isReporting below, which speeds Realm queries that filter on these fields.
     */
    @SerializedName("created_at")
    @Index
    private long createdAt;

    @SerializedName("is_reporting")
    @Index
    private boolean isReporting;

    private RealmList<Comment> comments;

    @SerializedName("liker_ids")
    private RealmList<Long> likerIds;

    /**
     * Both lists are made here rather than at declaration; Post(long) calls this() first so they
     * exist for it too.
     */
    public Post() {
        comments = new RealmList<>();
        likerIds = new RealmList<>();
    }

    public Post(long id) {
        this();
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    @Nullable
    public Component getComponent(Realm realm) {
        return ComponentHelper.getComponent(realm, componentId);
    }

    public long getAttendeeId() {
        return attendeeId;
    }

    /**
     * The stored attendee who posted, as a detached copy, or null.
     */
    @Nullable
    public Attendee getAttendee(Realm realm) {
        // Works in the caller's Realm and does not close it; closing stays the caller's job.
        Attendee result = realm.where(Attendee.class).equalTo("id", getAttendeeId()).findFirst();
        return result == null ? null : RealmInteractorImpl.copyObjectProperties(realm, result);
    }

    public String getCaption() {
        return caption;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isIsReporting() {
        return isReporting;
    }

    public void setIsReporting(boolean isReporting) {
        this.isReporting = isReporting;
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * The stored attendees who liked the post, read from the default Realm.
     */
    public List<Attendee> getLikers() {
        return AttendeeHelper.getAttendees(likerIds);
    }

    /**
     * Replaces the likers; null or empty input leaves none.
     */
    public void setLikerIds(List<Long> likerIds) {
        // Recreates the list when it is null, so clear and addAll below never act on null.
        if (this.likerIds == null) {
            this.likerIds = new RealmList<>();
        }
        this.likerIds.clear();
        if (ListUtils.isNotEmpty(likerIds)) {
            // Duplicates in the input are kept: [4, 4] gives two likes from attendee 4.
            this.likerIds.addAll(likerIds);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only; a post whose likes or comments changed still equals its older copy.
        return o instanceof Post && ((Post) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Hash of the id alone, matching equals; id 9 hashes to 9.
        return Long.valueOf(getId()).hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "Post{" +
                "id=" + id +
                ", componentId=" + componentId +
                ", attendeeId=" + attendeeId +
                ", createdAt=" + createdAt +
                ", isReporting=" + isReporting +
                ", caption='" + caption + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", comments=" + comments +
                ", likerIds=" + likerIds +
                '}';
    }
}
