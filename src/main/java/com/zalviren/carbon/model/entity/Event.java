/*
 * Event is a Realm-stored entity that Gson also fills from JSON, with the snake_case keys named in
 * @SerializedName mapped onto camelCase fields. The no-arg constructor creates the four child
 * lists empty. Event locations and badges are replaced by copying into the list already held,
 * while preferences and banners swap the whole reference. Equality and hashing rest on the primary
 * key alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.ShakerResultItem;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

@RealmClass
public class Event implements RealmModel, ShakerResultItem {

    /**
     * Primary key, and the only field that equals and hashCode compare.
     */
    @PrimaryKey
    private long id;

    private String name;

    @SerializedName("pass_type")
    private String passType;

    @SerializedName("big_picture_url")
    private String bigPictureUrl;

    @SerializedName("picture_url")
    private String pictureUrl;

    @Nullable
    @SerializedName("event_type")
    private String eventType;

    @Nullable
    @SerializedName("gathering_type")
    private String gatheringType;

    private boolean isSuccessfullyLoaded, isInside;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("refer_enabled")
    private boolean referEnabled;

    // lists
    @SerializedName("event_locations")
    private RealmList<EventLocation> eventLocations;

    @RealmInteractorImpl.SkipDelete
    private RealmList<Badge> badges;

    private RealmList<Preference> preferences;

    private RealmList<Banner> banners;

    private Description description;

    /**
     * Lists start empty rather than null, so a freshly built Event can be iterated or filled
     * without a null check.
     */
    public Event() {
        eventLocations = new RealmList<>();
        badges = new RealmList<>();
        preferences = new RealmList<>();
        banners = new RealmList<>();
    }

    /**
     * Chains to the no-arg constructor first so the lists exist before the id is set.
     */
    public Event(long id) {
        this();
        this.id = id;
    }

    public List<Badge> getBadges() {
        return badges;
    }

    public RealmList<Banner> getBanners() {
        return banners;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Treats the first entry of eventLocations as the main location and returns null when
     * ListUtils.isNotEmpty reports no entries.
     */
    @Nullable
    public EventLocation getEventLocation() {
        return ListUtils.isNotEmpty(getEventLocations()) ? getEventLocations().get(0) : null;
    }

    public List<EventLocation> getEventLocations() {
        return eventLocations;
    }

    @Nullable
    public String getEventType() {
        return eventType;
    }

    @Nullable
    public String getGatheringType() {
        return gatheringType;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPassType() {
        return passType;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public RealmList<Preference> getPreferences() {
        return preferences;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean isInside() {
        return isInside;
    }

    public boolean isReferEnabled() {
        return referEnabled;
    }

    public boolean isSuccessfullyLoaded() {
        return isSuccessfullyLoaded;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setGatheringType(String gatheringType) {
        this.gatheringType = gatheringType;
    }

    public void setInside(boolean inside) {
        isInside = inside;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /**
     * Clears and refills the list already held instead of assigning the argument, so a reference
     * taken earlier from getEventLocations sees the new contents. A null or empty argument leaves
     * an empty list, not null. For example, passing three locations when two were held leaves
     * exactly those three.
     */
    public void setEventLocations(List<EventLocation> eventLocations) {
        if (this.eventLocations == null)
            this.eventLocations = new RealmList<>();

        this.eventLocations.clear();
        if (ListUtils.isNotEmpty(eventLocations))
            this.eventLocations.addAll(eventLocations);
    }

    /**
     * Same copy-in pattern as setEventLocations: null or empty input yields an empty badge list.
     */
    public void setBadges(List<Badge> badges) {
        if (this.badges == null)
            this.badges = new RealmList<>();

        this.badges.clear();
        if (ListUtils.isNotEmpty(badges))
            this.badges.addAll(badges);
    }

    /**
     * Unlike the two setters above, this stores the given reference as is, so passing null leaves
     * preferences null; setBanners behaves the same way.
     */
    public void setPreferences(RealmList<Preference> preferences) {
        this.preferences = preferences;
    }

    public void setBanners(RealmList<Banner> banners) {
        this.banners = banners;
    }

    public void setReferEnabled(boolean referEnabled) {
        this.referEnabled = referEnabled;
    }

    public void setSuccessfullyLoaded(boolean successfullyLoaded) {
        isSuccessfullyLoaded = successfullyLoaded;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Returns 2, while Header returns 1, which sets events apart from headers among
     * ShakerResultItem values.
     */
    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        // Two events with the same id are equal even if every other field differs. For example,
        // new Event(5) equals a fully loaded event whose id is 5.
        return o instanceof Event && ((Event) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Uses Long's hash, which folds the high and low 32 bits, so it stays consistent with
        // equals. For example, id 5 hashes to 5.
        return Long.valueOf(getId()).hashCode();
    }
}
