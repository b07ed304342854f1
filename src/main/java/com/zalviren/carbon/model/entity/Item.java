/*
 * Holds one list-component entry as Realm stores it and Gson reads it, and resolves its links on
 * demand: the component by componentId through ComponentHelper, linked items through
 * ListItemHelper, and linked sessions through a default Realm opened only for that call. The
 * user's own state sits in the nested ItemExchange, which feeds toString and so the item page's
 * redraw check. The same object serves What's Up and global search through the type codes it
 * reports.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Realm-persisted item of a custom list component (a sponsor, an exhibitor, a document...).
 * Its outcome tells what a click does: "details" opens its page, "link" its url. Equality is by
 * id only.
 */
@RealmClass
public class Item implements RealmModel, WhatsUpItem, GlobalSearchItem, OpenUrlItem {

    @PrimaryKey
    private long id;

    @SerializedName("component_id")
    @Index
    private long componentId;

    private String name;

    private String info;

    private String overview;

    @SerializedName("picture_url")
    private String pictureUrl;

    private String url;

    @SerializedName("web_platform")
    private String webPlatform;

    private String outcome;

    @SerializedName("order_value")
    private int orderValue;

    @SerializedName("average_rating")
    private float averageRating;

    @SerializedName("rating_count")
    private long ratingCount;

    @SerializedName("meeting_link")
    private String meetingLink;

    @SerializedName("meeting_link_button_title")
    private String meetingLinkButtonTitle;

    @SerializedName("is_contact_email_exist")
    private boolean isContactEmailExist;

    @SerializedName("contact_email_button_title")
    private String contactEmailButtonTitle;

    @SerializedName("item_exchange")
    private ItemExchange itemExchange;

    /**
     * The lists start empty so an Item built in code answers its list getters with an empty list
     * rather than null.
     */
    @SerializedName("property_groups")
    private RealmList<PropertyGroup> propertyGroups = new RealmList<>();

    @RealmInteractorImpl.SkipDelete
    private RealmList<Region> regions = new RealmList<>();

    @RealmInteractorImpl.SkipDelete
    private RealmList<Track> tracks = new RealmList<>();

    /**
     * Linked items and sessions are kept only as ids; getItems and getSessions turn them into
     * objects on each call.
     */
    @SerializedName("item_ids")
    private RealmList<Long> itemIds = new RealmList<>();

    @SerializedName("session_ids")
    private RealmList<Long> sessionIds = new RealmList<>();

    public Item() {
    }

    /**
     * Since equality is by id alone, Item(5) equals any stored item with id 5 and can serve as a
     * key for contains or indexOf.
     */
    public Item(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getOverview() {
        return overview;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String getWebPlatform() {
        return webPlatform;
    }

    public String getOutcome() {
        return outcome;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public long getRatingCount() {
        return ratingCount;
    }

    public String getMeetingLink() {
        return meetingLink;
    }

    public String getMeetingLinkButtonTitle() {
        return meetingLinkButtonTitle;
    }

    public boolean isContactEmailExist() {
        return isContactEmailExist;
    }

    public String getContactEmailButtonTitle() {
        return contactEmailButtonTitle;
    }

    public ItemExchange getItemExchange() {
        return itemExchange;
    }

    public void setItemExchange(ItemExchange itemExchange) {
        this.itemExchange = itemExchange;
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes this item.
     */
    public List<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public List<Long> getItemIds() {
        return itemIds;
    }

    public List<Long> getSessionIds() {
        return sessionIds;
    }

    /**
     * The stored items this item links to, read from the default Realm.
     */
    public List<Item> getItems() {
        return ListItemHelper.getItems(itemIds);
    }

    /**
     * The stored sessions this item links to, read from the default Realm.
     */
    public List<Session> getSessions() {
        if (ListUtils.isNotEmpty(sessionIds)) {
            // try-with-resources closes the Realm as the method returns, so the result is built
            // inside the block, before the close.
            try (Realm realm = Realm.getDefaultInstance()) {
                return RealmInteractorImpl.getAndCopyListFromRealmByIds(realm, Session.class, sessionIds);
            }
        }
        // With no linked ids no Realm is opened and the caller gets a new empty ArrayList.
        return new ArrayList<>();
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    @Override
    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    @Nullable
    @Override
    public Component getComponent() {
        // Null, as @Nullable marks, when ComponentHelper finds no component for componentId; the
        // overload below works in the caller's Realm instead.
        return ComponentHelper.getComponent(componentId);
    }

    @Nullable
    @Override
    public Component getComponent(Realm realm) {
        return ComponentHelper.getComponent(realm, componentId);
    }

    @Override
    public int getSearchItemType() {
        // Session answers 1 here, so the value tells search which kind of result it holds.
        return 4;
    }

    @Override
    public int getWhatsUpType() {
        // The What's Up feed gets the same code 4 that search gets.
        return 4;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared: two copies of one item with different names or exchanges are
        // still equal.
        return o instanceof Item && ((Item) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        // Hashes the id alone to agree with equals; for id 5 the hash is 5, as Long.hashCode xors
        // the high and low 32 bits.
        return Long.valueOf(getId()).hashCode();
    }

    /**
     * The item page redraws only an item whose string differs (ListUtils.isEqualAsString), so this
     * holds what the page shows, the user's exchange (favourite, note, rating) among it.
     */
    @Override
    public String toString() {
        // Tracks, outcome, orderValue, webPlatform and the meeting and contact-email fields are
        // absent, so a change to only those leaves the string, and the page, unchanged.
        return "Item{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", info='" + info + '\'' +
                ", overview='" + overview + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", url='" + url + '\'' +
                ", averageRating=" + averageRating +
                ", ratingCount=" + ratingCount +
                ", itemExchange=" + itemExchange +
                ", propertyGroups=" + propertyGroups +
                ", regions=" + regions +
                ", itemIds=" + itemIds +
                ", sessionIds=" + sessionIds +
                '}';
    }
}
