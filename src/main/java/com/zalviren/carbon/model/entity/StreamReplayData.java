/*
 * Describes a session's recorded replay, read by Gson and stored by Realm, and exposes it through
 * StreamItem alongside the live stream class. Null url and provider read as "", and a null
 * platform reads as "native". getParentSession finds the owning session by querying Realm on the
 * nested replay link.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.StreamItem;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted recorded replay of a session, played as stream caller 2.
 */
@RealmClass
public class StreamReplayData implements RealmModel, StreamItem {

    @PrimaryKey
    private long id;

    @SerializedName("provider_type")
    private String streamProviderType;

    private String url;

    @SerializedName("web_platform")
    private String webPlatform;

    public long getId() {
        return id;
    }

    /**
     * Never null: a missing url reads as "".
     */
    public String getUrl() {
        return url != null ? url : "";
    }

    @Override
    public String getStreamUrl() {
        return getUrl();
    }

    @Override
    public String getProviderTypeOfStream() {
        // A null provider reads as "", so callers can compare it without a null check.
        return streamProviderType != null ? streamProviderType : "";
    }

    /**
     * A missing platform reads as "native".
     */
    @Override
    public String getWebPlatformType() {
        return webPlatform != null ? webPlatform : "native";
    }

    @Override
    public Long getStreamId() {
        // The long id is boxed, so the Long returned is never null.
        return id;
    }

    @Override
    public int getStreamCaller() {
        return 2;
    }

    @Override
    public boolean isRecording() {
        // true marks this item as a recording; the live class returns false.
        return true;
    }

    /**
     * The stored session whose stream data holds this replay data, or null.
     */
    @Nullable
    @Override
    public Session getParentSession() {
        // The Realm closes as the try block ends, so the session goes through copyObjectProperties
        // before that happens.
        try (Realm realm = Realm.getDefaultInstance()) {
            // The query matches sessions whose streamData.replay id equals this id; with none,
            // findFirst returns null and so does the method.
            Session session = realm.where(Session.class).equalTo("streamData.replay.id", id).findFirst();
            return session != null ? RealmInteractorImpl.copyObjectProperties(realm, session) : null;
        }
    }
}
