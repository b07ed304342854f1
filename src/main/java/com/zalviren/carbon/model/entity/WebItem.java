/*
 * Realm-stored web link, keyed by id and indexed by component id, that is handed to URL-opening
 * code through `OpenUrlItem`. Its `getUrl` returns either the stored address or a forward-data
 * address built by `EventHelper`, depending on the `forwardData` flag. Equality and hashing depend
 * on the id alone.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.provider.helper.EventHelper;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

@RealmClass
public class WebItem implements RealmModel, OpenUrlItem {

    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    @Index
    private long componentId;
    private String url;
    @SerializedName("display_url")
    private String displayUrl;
    @SerializedName("web_platform")
    private String webPlatform;
    @SerializedName("forward_data")
    private boolean forwardData;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof WebItem && ((WebItem) obj).getId() == getId();
    }

    public long getComponentId() {
        return componentId;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public long getId() {
        return id;
    }

    /**
     * A forward-data address is built only when the URL is non-empty and the flag is set; for
     * example, url "u" with componentId 12 and the flag on yields
     * `createUserForwardDataUrlWithComponentId("u", 12)`. In every other case the stored url, even
     * null, is returned unchanged.
     */
    @Override
    public String getUrl() {
        return TextUtilsFrame.isNotEmpty(url) && isForwardData()
                ? EventHelper.createUserForwardDataUrlWithComponentId(url, componentId)
                : url;
    }

    @Override
    public String getWebPlatform() {
        return webPlatform;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }

    public boolean isForwardData() {
        return forwardData;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public void setForwardData(boolean forwardData) {
        this.forwardData = forwardData;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebPlatform(String webPlatform) {
        this.webPlatform = webPlatform;
    }

}
