/*
 * Holds one banner as a Realm record keyed by id, with fields filled by Gson from the snake_case
 * JSON keys named in the annotations. The link target is read through the InternalLinkItem
 * overrides. getUrl, which getTargetUrl also calls, builds the outgoing address from targetUrl,
 * forwardData and eventId.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.provider.helper.EventHelper;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class Banner implements RealmModel, InternalLinkItem {

    @PrimaryKey
    private long id;

    /**
     * Stored as its own value, and also passed to EventHelper by getUrl when forward data is added
     * to the link.
     */
    @SerializedName("event_id")
    private long eventId;

    @SerializedName("name")
    private String name;

    @SerializedName("picture_url")
    private String pictureUrl;

    @SerializedName("target_id")
    private long targetId;

    @SerializedName("target_type")
    private String targetType;

    @SerializedName("target_url")
    private String targetUrl;

    /**
     * Has no effect on its own: getUrl ignores it whenever targetUrl is null or empty.
     */
    @SerializedName("forward_data")
    private boolean forwardData;

    @SerializedName("web_platform")
    private String webPlatform;

    @SerializedName("order_value")
    private int orderValue;

    public Banner() {
    }

    /**
     * Sets only the primary key; every other field keeps its Java default, which is null for
     * strings, zero for numbers and false for forwardData.
     */
    public Banner(long id) {
        this.id = id;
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

    @Override
    public long getTargetId() {
        return targetId;
    }

    @Override
    public String getTargetType() {
        return targetType;
    }

    /**
     * Does not return the stored field. With forwardData true and a non-empty targetUrl it returns
     * the EventHelper URL, so the value read back can differ from what setTargetUrl stored.
     */
    public String getTargetUrl() {
        return getUrl();
    }

    /**
     * Returns the forward-data URL only when forwardData is set and targetUrl is not empty.
     * Otherwise it returns targetUrl unchanged, which may be null.
     */
    @Override
    public String getUrl() {
        // Append the user's forward data to the target url when requested
        if (TextUtilsFrame.isNotEmpty(targetUrl) && isForwardData()) {
            return EventHelper.createUserForwardDataUrlWithEventId(targetUrl, eventId);
        }
        // Reached for a null or empty targetUrl or when forwardData is false; for example an empty
        // targetUrl with forwardData true comes back unchanged.
        return targetUrl;
    }

    @Override
    public String getWebPlatform() {
        return webPlatform;
    }

    public boolean isForwardData() {
        return forwardData;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public void setForwardData(boolean forwardData) {
        this.forwardData = forwardData;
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

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    /**
     * Stores the raw address; any forward data is added only when the URL is read back through
     * getUrl or getTargetUrl.
     */
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setWebPlatform(String webPlatform) {
        this.webPlatform = webPlatform;
    }
}
