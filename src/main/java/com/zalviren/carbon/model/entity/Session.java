/*
 * Stores one agenda session as Realm keeps it and Gson reads it, and adds list-only state that
 * Realm ignores. Attendees and linked items are kept as ids; getAttendees and getEvent turn ids
 * into objects through AttendeeHelper and ComponentHelper, while getComponent(Realm) works in the
 * caller's Realm. Through AttendeeInteractionItem it hands its chat, Q&A and poll flags and its
 * id, component and name to the interaction screens; through ListItem it gives session lists their
 * row type.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.AttendeeInteractionItem;
import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.ListItem;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

/**
 * Realm-persisted agenda session. Times are epoch seconds. A meeting shown on the agenda is a
 * Session too (isMeeting), with the meeting's id negated. Equality is by id only.
 */
@RealmClass
public class Session implements RealmModel, WhatsUpItem, ListItem, GlobalSearchItem, AttendeeInteractionItem {

    @PrimaryKey
    private long id;

    @SerializedName("component_id")
    @Index
    private long componentId;

    private String name;

    private String overview;

    /**
     * Epoch seconds held in an int, unlike the long times of Meeting; the largest value it holds
     * is 2147483647.
     */
    @SerializedName("start_time")
    private int startTime;

    @SerializedName("end_time")
    private int endTime;

    private int capacity;

    @SerializedName("order_value")
    private int orderValue;

    @SerializedName("average_rating")
    private float averageRating;

    @SerializedName("rating_count")
    private long ratingCount;

    private boolean isUpdated;

    @SerializedName("is_stream_enabled")
    private boolean isStreamEnabled;

    @SerializedName("is_chat_enabled")
    private boolean isChatEnabled;

    @SerializedName("is_qa_enabled")
    private boolean isQaEnabled;

    @SerializedName("is_polling_enabled")
    private boolean isPollingEnabled;

    @SerializedName("stream_data")
    private StreamData streamData;

    @SerializedName("session_exchange")
    private SessionExchange sessionExchange;

    @RealmInteractorImpl.SkipDelete
    private Region region;

    @RealmInteractorImpl.SkipDelete
    private RealmList<Track> tracks;

    @SerializedName("property_groups")
    private RealmList<PropertyGroup> propertyGroups;

    @SerializedName("attendee_ids")
    private RealmList<Long> attendeeIds;

    @SerializedName("item_ids")
    private RealmList<Long> itemIds;

    /**
     * Row state of the lists that show sessions: 1 a start-time header, 2 a session (as each
     * session is until it is made a header).
     */
    @Ignore
    private int listItemType = 2;

    @Ignore
    private boolean isJoining;

    @Ignore
    private boolean isMeeting;

    /**
     * All four lists are made here; Session(long) runs this() first, so both constructors start
     * with empty lists.
     */
    public Session() {
        tracks = new RealmList<>();
        propertyGroups = new RealmList<>();
        attendeeIds = new RealmList<>();
        itemIds = new RealmList<>();
    }

    public Session(long id) {
        this();
        this.id = id;
    }

    /**
     * Adds the attendee once; an id already joined is not added again.
     */
    public void addAttendeeId(long attendeeId) {
        if (attendeeIds == null) {
            attendeeIds = new RealmList<>();
        }
        if (!attendeeIds.contains(attendeeId)) {
            attendeeIds.add(attendeeId);
        }
    }

    public void removeAttendeeId(long attendeeId) {
        if (attendeeIds != null) {
            // remove(Object) drops only the first match and ignores an absent id; addAttendeeId
            // never adds a duplicate, so one call removes the attendee, but a list set by
            // setAttendeeIds to [3, 3] would keep one 3.
            attendeeIds.remove(Long.valueOf(attendeeId));
        }
    }

    public List<Long> getAttendeeIds() {
        return attendeeIds;
    }

    /**
     * Replaces the contents; null or empty input leaves no attendees.
     */
    public void setAttendeeIds(List<Long> attendeeIds) {
        if (this.attendeeIds == null) {
            this.attendeeIds = new RealmList<>();
        }
        this.attendeeIds.clear();
        if (ListUtils.isNotEmpty(attendeeIds)) {
            // addAll keeps duplicates from the input, unlike addAttendeeId.
            this.attendeeIds.addAll(attendeeIds);
        }
    }

    /**
     * The stored attendees whose ids joined this session, read from the default Realm.
     */
    public List<Attendee> getAttendees() {
        return AttendeeHelper.getAttendees(attendeeIds);
    }

    public float getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(float averageRating) {
        this.averageRating = averageRating;
    }

    public int getCapacity() {
        return capacity;
    }

    @Nullable
    @Override
    public Component getComponent() {
        return ComponentHelper.getComponent(componentId);
    }

    @Nullable
    @Override
    public Component getComponent(Realm realm) {
        return ComponentHelper.getComponent(realm, componentId);
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    @Override
    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * The event of the session's component; null when the component is not stored.
     */
    @Nullable
    public Event getEvent() {
        // getComponent() goes through ComponentHelper with no Realm argument; a missing component
        // or a component with no event both end in null here.
        Component component = getComponent();
        return component != null ? component.getEvent() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Long> getItemIds() {
        return itemIds;
    }

    @Override
    public int getListItemType() {
        return listItemType;
    }

    /**
     * Lists set 1 on a session they turn into a start-time header; the value is not stored, so it
     * must be set again after each reload.
     */
    public void setListItemType(int listItemType) {
        this.listItemType = listItemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public String getOverview() {
        return overview;
    }

    public List<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public long getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(long ratingCount) {
        this.ratingCount = ratingCount;
    }

    @Nullable
    public Region getRegion() {
        return region;
    }

    @Nullable
    public SessionExchange getSessionExchange() {
        return sessionExchange;
    }

    public void setSessionExchange(SessionExchange sessionExchange) {
        this.sessionExchange = sessionExchange;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    @Nullable
    public StreamData getStreamData() {
        return streamData;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public boolean isJoining() {
        return isJoining;
    }

    public void setJoining(boolean joining) {
        isJoining = joining;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setMeeting(boolean meeting) {
        isMeeting = meeting;
    }

    public boolean isStreamEnabled() {
        return isStreamEnabled;
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean updated) {
        this.isUpdated = updated;
    }

    /**
     * The interaction screens ask isChatActive, isQandAActive and isPollActive; each returns its
     * stored is_*_enabled flag.
     */
    @Override
    public boolean isChatActive() {
        return isChatEnabled;
    }

    @Override
    public boolean isQandAActive() {
        return isQaEnabled;
    }

    @Override
    public boolean isPollActive() {
        return isPollingEnabled;
    }

    /**
     * The session's id, componentId and name serve as the interaction item's id, component and
     * title.
     */
    @Override
    public long getInteractorId() {
        return id;
    }

    @Override
    public long getInteractorComponentId() {
        return componentId;
    }

    @Override
    public String getInteractorTitle() {
        return name;
    }

    @Override
    public int getSearchItemType() {
        // 1 marks a session for global search, as 4 marks an Item; getWhatsUpType below uses the
        // same code.
        return 1;
    }

    @Override
    public int getWhatsUpType() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared; because a meeting on the agenda carries its negated id, meeting 7
        // shows as -7 and never equals session 7.
        return o instanceof Session && ((Session) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals; -7 hashes to 6, since Long.hashCode xors the
        // sign-extended high word with the low word.
        return Long.valueOf(getId()).hashCode();
    }

    /**
     * The session page redraws only a session whose string differs (ListUtils.isEqualAsString), so
     * this holds all that the page shows: besides the names and times, the attendees, the user's
     * exchange, the ratings, the place, tracks and speakers.
     */
    @NonNull
    @Override
    public String toString() {
        // Left out are capacity, orderValue, isUpdated, the stream and interaction flags,
        // streamData, listItemType and isJoining, so a change to only those keeps the string the
        // same and the page is not redrawn.
        return "Session{" +
                "id=" + id +
                ", componentId=" + componentId +
                ", name='" + name + '\'' +
                ", overview='" + overview + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", averageRating=" + averageRating +
                ", ratingCount=" + ratingCount +
                ", sessionExchange=" + sessionExchange +
                ", region=" + region +
                ", tracks=" + tracks +
                ", propertyGroups=" + propertyGroups +
                ", attendeeIds=" + attendeeIds +
                ", itemIds=" + itemIds +
                ", isMeeting=" + isMeeting +
                '}';
    }
}
