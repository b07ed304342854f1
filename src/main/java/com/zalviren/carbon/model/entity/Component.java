/*
 * Represents one event component as a Realm record, keyed by id and indexed by eventId, whose
 * behaviour flags live in a nullable Settings object. Each is* flag method reads Settings and
 * falls back to a fixed default when it is absent. Each matching setter writes through to Settings
 * or does nothing. The @Ignore fields carry data gathered while loading the event and are not
 * written to Realm. getEvent finds the owning Event by querying on eventId rather than through a
 * stored link, and equality and hashing use id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

@RealmClass
public class Component implements RealmModel {

    @PrimaryKey
    private long id;

    private String name;
    @SerializedName("picture_url")
    private String pictureUrl;

    @SerializedName("order_value")
    private int orderValue;

    /**
     * Indexed for queries that filter components by event; fetchEvent also uses it as the key to
     * look up the Event record.
     */
    @SerializedName("event_id")
    @Index
    private long eventId;

    @SerializedName("type_id")
    private int typeId;

    /**
     * Persisted, unlike isDummy; this class only stores and returns it.
     */
    private boolean isUpdated;

    /**
     * May be null, in which case all flag getters fall back to their defaults and all flag setters
     * are silently skipped.
     */
    private Settings settings;

    /**
     * Not written to Realm, so it holds only what setDummy put on this Java instance.
     */
    @Ignore
    private boolean isDummy;

    /**
     * What loading the event fetched for this component, by its type; not persisted, the fetched
     * objects are stored on their own.
     */
    @Ignore
    private Description description;

    /**
     * Like description, each ignored field from here to liveStream is set only through its setter
     * and is left out of persistence.
     */
    @Ignore
    private List<Session> sessions;

    @Ignore
    private List<Attendee> attendees;

    @Ignore
    private List<Announcement> announcements;

    @Ignore
    private List<SocialAccount> socialAccounts;

    @Ignore
    private List<Item> items;

    @Ignore
    private List<Post> posts;

    @Ignore
    private WebItem webItem;

    /**
     * Map here is the Map type from this package, not java.util.Map, since only java.util.List is
     * imported.
     */
    @Ignore
    private List<Map> maps;

    @Ignore
    private List<Region> regions;

    @Ignore
    private QrItem qrItem;

    @Ignore
    private LiveStream liveStream;

    public Component() {
    }

    /**
     * Sets only the id; settings stays null, so every flag reads its default until a Settings
     * object is attached.
     */
    public Component(long id) {
        this.id = id;
    }

    @Nullable
    private Event fetchEvent(Realm realm) {
        Event result = realm.where(Event.class).equalTo("id", getEventId()).findFirst();
        // Returns null when no Event has this eventId; otherwise the found record goes through
        // RealmInteractorImpl.copyObjectProperties before being returned.
        return result == null ? null : RealmInteractorImpl.copyObjectProperties(realm, result);
    }

    @Override
    public boolean equals(Object o) {
        // Components with the same id are equal whatever their name, settings or ignored data;
        // hashCode below uses the same key.
        return o instanceof Component && ((Component) o).getId() == getId();
    }


    @Nullable
    public Event getEvent() {
        // Opens the default Realm only for this lookup and closes it on return or on an exception.
        // Pass an open Realm to the overload to avoid opening another instance.
        try (Realm realm = Realm.getDefaultInstance()) {
            return getEvent(realm);
        }
    }

    @Nullable
    public Event getEvent(Realm realm) {
        return fetchEvent(realm);
    }

    public long getEventId() {
        return eventId;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public int getTypeId() {
        return typeId;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }

    public boolean isAnonymousReviewEnabled() {
        Settings settings = getSettings();
        // Defaults to true without Settings, like the other enablement flags; only isHidden
        // defaults the other way.
        return settings != null ? settings.isAnonymousReviewEnabled() : true;
    }

    public boolean isDummy() {
        return isDummy;
    }

    public boolean isHidden() {
        Settings settings = getSettings();
        // Without Settings a component counts as visible, because isHidden returns false.
        return settings != null ? settings.isHidden() : false;
    }

    public boolean isRatingsEnabled() {
        Settings settings = getSettings();
        // A null settings short-circuits to true, so a component loaded without Settings has
        // ratings on; the next four methods use the same form.
        return settings == null || settings.isRatingsEnabled();
    }

    public boolean isReviewEnabled() {
        Settings settings = getSettings();
        return settings == null || settings.isReviewEnabled();
    }

    public boolean isSessionReminderEnabled() {
        Settings settings = getSettings();
        return settings == null || settings.isSessionReminderEnabled();
    }

    public boolean isShowAverageRating() {
        Settings settings = getSettings();
        return settings == null || settings.isShowAverageRating();
    }

    public boolean isShowParticipantsOnAgenda() {
        Settings settings = getSettings();
        return settings == null || settings.isShowParticipantsOnAgenda();
    }

    public boolean isUpdated() {
        return isUpdated;
    }

    public void setAnonymousReviewEnabled(boolean anonymousReviewEnabled) {
        Settings settings = getSettings();
        // Without Settings the value is dropped. For example, on a component with no Settings,
        // setAnonymousReviewEnabled(false) leaves isAnonymousReviewEnabled returning true.
        if (settings != null) {
            settings.setAnonymousReviewEnabled(anonymousReviewEnabled);
        }
    }

    public void setDummy(boolean dummy) {
        isDummy = dummy;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setSessions(List<Session> sessions) {
        this.sessions = sessions;
    }

    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees;
    }

    public void setAnnouncements(List<Announcement> announcements) {
        this.announcements = announcements;
    }

    public void setSocialAccounts(List<SocialAccount> socialAccounts) {
        this.socialAccounts = socialAccounts;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public void setWebItem(WebItem webItem) {
        this.webItem = webItem;
    }

    public void setMaps(List<Map> maps) {
        this.maps = maps;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public void setQrItem(QrItem qrItem) {
        this.qrItem = qrItem;
    }

    public void setLiveStream(LiveStream liveStream) {
        this.liveStream = liveStream;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setHidden(boolean hidden) {
        Settings settings = getSettings();
        // Skipped when Settings is null, so calling setHidden(true) and then isHidden() still
        // returns false on such a component.
        if (settings != null) {
            settings.setHidden(hidden);
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setRatingsEnabled(boolean ratingsEnabled) {
        Settings settings = getSettings();
        if (settings != null) {
            settings.setRatingsEnabled(ratingsEnabled);
        }
    }

    public void setReviewEnabled(boolean reviewEnabled) {
        Settings settings = getSettings();
        if (settings != null) {
            settings.setReviewEnabled(reviewEnabled);
        }
    }

    public void setSessionRemindersEnabled(boolean sessionRemindersEnabled) {
        Settings settings = getSettings();
        if (settings != null) {
            // Writes the value that isSessionReminderEnabled reads back, despite the plural in
            // this method's name.
            settings.setSessionReminderEnabled(sessionRemindersEnabled);
        }
    }

    public void setShowAverageRating(boolean showAverageRating) {
        Settings settings = getSettings();
        if (settings != null) {
            settings.setShowAverageRating(showAverageRating);
        }
    }

    public void setShowParticipantsOnAgenda(boolean showParticipantsOnAgenda) {
        Settings settings = getSettings();
        if (settings != null) {
            settings.setShowParticipantsOnAgenda(showParticipantsOnAgenda);
        }
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUpdated(boolean updated) {
        this.isUpdated = updated;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints the effective flag values through the getters, so the defaults appear when
        // Settings is null. Settings itself is shown only as "not null" or null, not its contents.
        return "Component{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", orderValue=" + orderValue +
                ", eventId=" + eventId +
                ", isHidden=" + isHidden() +
                ", typeId=" + typeId +
                ", isUpdated=" + isUpdated +
                ", isRatingsEnabled=" + isRatingsEnabled() +
                ", showAverageRating=" + isShowAverageRating() +
                ", isReviewEnabled=" + isReviewEnabled() +
                ", isAnonymousReviewEnabled=" + isAnonymousReviewEnabled() +
                ", isShowParticipantsOnAgenda=" + isShowParticipantsOnAgenda() +
                ", isSessionReminderEnabled=" + isSessionReminderEnabled() +
                ", settings=" + (getSettings() != null ? "not null" : null) +
                '}';
    }
}
