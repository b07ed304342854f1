/*
 * Holds an announcement as a Realm object that Gson fills, and lets it take part in the what's-up
 * feed, global search and internal links through the interfaces it implements. The component it
 * belongs to is not stored on it: ComponentHelper looks it up by componentId, either without a
 * Realm argument or in a Realm the caller gives. Fixed type codes tell the feed and the search
 * lists which kind of item this is. Equality and hashing use the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted announcement of a component. Its link opens an item or a session of the app
 * (targetType "item", "session") or its url. postTime is epoch seconds. Equality is by id only.
 */
@RealmClass
public class Announcement implements RealmModel, WhatsUpItem, GlobalSearchItem, InternalLinkItem {

    @PrimaryKey
    private long id;

    @SerializedName("component_id")
    @Index
    private long componentId;

    private String title;

    private String body;

    @SerializedName("post_time")
    private int postTime;

    private String url;

    /**
     * targetType and targetId are stored as the back end sends them and are read as a pair.
     */
    @SerializedName("target_type")
    private String targetType;

    @SerializedName("target_id")
    private long targetId;

    @SerializedName("web_platform")
    private String webPlatform;

    /**
     * Gson and Realm need the no-argument constructor. The id constructor builds an instance that
     * equals any announcement with the same id.
     */
    public Announcement() {
    }

    public Announcement(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public int getPostTime() {
        return postTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getWebPlatform() {
        return webPlatform;
    }

    public void setWebPlatform(String webPlatform) {
        this.webPlatform = webPlatform;
    }

    /**
     * This getter also satisfies InternalLinkItem, while setUrl above is a plain setter.
     */
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    @Override
    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    /**
     * Nullable, so callers must handle a component that cannot be found for componentId.
     */
    @Nullable
    @Override
    public Component getComponent() {
        return ComponentHelper.getComponent(componentId);
    }

    /**
     * The same lookup by componentId, but in the Realm the caller passes in.
     */
    @Nullable
    @Override
    public Component getComponent(Realm realm) {
        return ComponentHelper.getComponent(realm, componentId);
    }

    /**
     * Search code 2 here, where Attendee returns 3, so the search list can tell the two kinds
     * apart.
     */
    @Override
    public int getSearchItemType() {
        return 2;
    }

    /**
     * Feed code 3 here, where Attendee returns 2.
     */
    @Override
    public int getWhatsUpType() {
        return 3;
    }

    @Override
    public boolean equals(Object o) {
        // Any two announcements with the same id are equal, whatever their other fields hold.
        return o instanceof Announcement && ((Announcement) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }
}
