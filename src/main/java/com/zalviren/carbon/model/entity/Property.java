/*
 * Property is a Realm-stored entity, read from JSON through Gson field names, that knows which
 * PropertyGroup objects list it. getPropertyGroupList reopens the default Realm, looks up the
 * stored copy with the same id and returns detached copies of the groups that link to it. getUrl
 * uses the first of those groups to add a component id and session or item queries to the stored
 * url when forwardData is set. Equality and hashing depend only on id. Every public getter and
 * setter goes through the realmGet$ or realmSet$ method, so a Realm proxy subclass can read and
 * write storage instead of the plain fields.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.base.CommonItemCallback;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.com_zalviren_carbon_model_entity_PropertyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RealmClass
public class Property implements RealmModel, CommonItemCallback,
        com_zalviren_carbon_model_entity_PropertyRealmProxyInterface {

    /**
     * Primary key and the only field used by equals and hashCode, so two Property objects with the
     * same id are equal even when their other fields differ.
     */
    @PrimaryKey
    private long id;
    private String name;
    @SerializedName("picture_url")
    private String pictureUrl;
    private String url;
    @SerializedName("order_value")
    private int orderValue;
    @SerializedName("web_platform")
    private String webPlatform;

    @SerializedName("forward_data")
    private boolean forwardData;

    /**
     * Backlink that Realm fills with every PropertyGroup whose "properties" list holds this
     * object; the name must match that field in PropertyGroup.
     */
    @LinkingObjects("properties")
    private final RealmResults<PropertyGroup> realmPropertyGroupList = null;

    /**
     * Not persisted; it is a reusable holder that getInternalPropertyGroupList refills with
     * detached copies.
     */
    @Ignore
    private List<PropertyGroup> propertyGroupList = new ArrayList<>();

    public List<PropertyGroup> getPropertyGroupList() {
        // The lookup by id lets a detached Property reach its backlinks, which only a stored
        // object has; if no stored Property has this id, a new empty list is returned.
        try (Realm realm1 = Realm.getDefaultInstance()) {
            Property property = RealmInteractorImpl.getRealmObjectById(realm1, Property.class, getId());
            if (property != null) {
                return property.getInternalPropertyGroupList();
            } else {
                return new ArrayList<>();
            }
        }
    }

    private List<PropertyGroup> getInternalPropertyGroupList() {
        // When the backlinks are null or empty, the holder list is returned as it is, without
        // being cleared.
        if (ListUtils.isNotEmpty(realmGet$realmPropertyGroupList())) {
            // re-initialize nested object, if any
            propertyGroupList.clear();

            // keep unmanaged copies of the linked groups
            try (Realm realm = Realm.getDefaultInstance()) {
                // copyFromRealm gives detached objects, so the groups stay readable after both
                // Realm instances are closed.
                propertyGroupList.addAll(realm.copyFromRealm(realmGet$realmPropertyGroupList()));
            }
        }
        return propertyGroupList;
    }

    public Property() {
        // Proxy subclasses get their Realm context before any field is touched.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$realmPropertyGroupList(null);
    }

    @Override
    public int hashCode() {
        // Hash from the id alone, which keeps it consistent with equals.
        return Long.valueOf(this.getId()).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Property && ((Property) o).getId() == this.getId();
    }

    public long getId() {
        return realmGet$id();
    }

    @Override
    public String getName() {
        return realmGet$name();
    }

    @Override
    public String getPictureUrl() {
        return realmGet$pictureUrl();
    }

    @Override
    public String getWebPlatform() {
        return realmGet$webPlatform();
    }

    public boolean isForwardData() {
        return realmGet$forwardData();
    }

    public int getOrderValue() {
        return realmGet$orderValue();
    }

    /**
     * Builds the forward-data url for this property, adding the id and name
     * of the first linked session (or else item) as queries.
     */
    @Override
    public String getUrl() {
        // If url is empty or forwardData is false, the stored url is returned unchanged, null
        // included.
        String url = realmGet$url();
        if (TextUtilsFrame.isNotEmpty(url) && isForwardData()) {
            HashMap<String, String> queries = new HashMap<>();
            // Stays -1 when there is no linked group, or when that group has neither sessions nor
            // items.
            long componentId = -1;
            List<PropertyGroup> propertyGroups = getPropertyGroupList();
            if (ListUtils.isNotEmpty(propertyGroups)) {
                // Only the first linked group counts; sessions win over items, and items are used
                // only when the session list is empty.
                PropertyGroup propertyGroup = propertyGroups.get(0);
                if (propertyGroup != null) {
                    List<Session> sessions = propertyGroup.getSessionList();
                    List<Item> items = propertyGroup.getItemList();
                    // Example: first session with id 7, name "Main" and component 3 gives
                    // componentId 3 and queries session_id=7 and session_name=Main.
                    if (ListUtils.isNotEmpty(sessions)) {
                        Session first = sessions.get(0);
                        if (first != null) {
                            componentId = first.getComponentId();
                            queries.put("session_id", String.valueOf(first.getId()));
                            String sessionName = first.getName();
                            // An empty name is left out, so only the id query is added.
                            if (TextUtilsFrame.isNotEmpty(sessionName)) {
                                queries.put("session_name", sessionName);
                            }
                        }
                    } else if (ListUtils.isNotEmpty(items)) {
                        Item first = items.get(0);
                        if (first != null) {
                            componentId = first.getComponentId();
                            queries.put("item_id", String.valueOf(first.getId()));
                            String itemName = first.getName();
                            if (TextUtilsFrame.isNotEmpty(itemName)) {
                                queries.put("item_name", itemName);
                            }
                        }
                    }
                }
            }
            // The component id goes into the url first, then the collected queries are added by
            // OpenUriProvider; with no queries only the component id is applied.
            url = EventHelper.createUserForwardDataUrlWithComponentId(realmGet$url(), componentId);
            return OpenUriProvider.addQueriesToUrl(url, queries);
        }
        return url;
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setPictureUrl(String pictureUrl) {
        realmSet$pictureUrl(pictureUrl);
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public void setWebPlatform(String webPlatform) {
        realmSet$webPlatform(webPlatform);
    }

    public void setForwardData(boolean forwardData) {
        realmSet$forwardData(forwardData);
    }

    public void setOrderValue(int orderValue) {
        realmSet$orderValue(orderValue);
    }

    @NonNull
    @Override
    public String toString() {
        // Reads the raw fields and not getUrl, so printing opens no Realm and builds no
        // forward-data url.
        return "Property{" +
            "id=" + realmGet$id() +
            ", name='" + realmGet$name() + '\'' +
            ", pictureUrl='" + realmGet$pictureUrl() + '\'' +
            ", url='" + realmGet$url() + '\'' +
            ", orderValue=" + realmGet$orderValue() +
            ", webPlatform='" + realmGet$webPlatform() + '\'' +
            ", forwardData=" + realmGet$forwardData() +
            '}';
    }

    @Override
    public boolean realmGet$forwardData() {
        // Accessor for the proxy interface; the public getters and setters all route through these
        // pairs.
        return forwardData;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$orderValue() {
        return orderValue;
    }

    @Override
    public String realmGet$pictureUrl() {
        return pictureUrl;
    }

    @Override
    public RealmResults realmGet$realmPropertyGroupList() {
        return realmPropertyGroupList;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public String realmGet$webPlatform() {
        return webPlatform;
    }

    @Override
    public void realmSet$forwardData(boolean value) {
        forwardData = value;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$orderValue(int value) {
        orderValue = value;
    }

    @Override
    public void realmSet$pictureUrl(String value) {
        pictureUrl = value;
    }

    public void realmSet$realmPropertyGroupList(RealmResults value) {
    }

    @Override
    public void realmSet$url(String value) {
        url = value;
    }

    @Override
    public void realmSet$webPlatform(String value) {
        webPlatform = value;
    }
}
