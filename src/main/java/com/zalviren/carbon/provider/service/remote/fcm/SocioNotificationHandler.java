package com.zalviren.carbon.provider.service.remote.fcm;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import io.realm.Realm;

/**
 * Read-only view of the extras of an app push (connections, announcements, wall posts): every
 * typed push but the session update and removal ones (7 and 8) that UpdateRemoveReminderHandler
 * reads. Built only through fromBundle.
 */
public class SocioNotificationHandler {

    public static final String TAG = "SocioNotificationHandler";

    private final int type;
    private final long componentId;
    private final long rootId;
    private final long targetId;
    private final String title;
    private final String body;
    private final String targetType;
    private final String url;
    private final String webPlatform;
    private final String postJson;

    private SocioNotificationHandler(Bundle extras, int type) {
        this.type = type;
        this.componentId = parseLong(extras.getString("component_id"));
        this.rootId = parseLong(extras.getString("root_id"));
        this.targetId = parseLong(extras.getString("target_id"));
        String title = extras.getString("title", "");
        this.title = TextUtilsFrame.isNotEmpty(title) ? title : ResourceHelper.getString(R.string.app_name);
        this.body = extras.getString("body", "");
        this.targetType = extras.getString("target_type");
        this.url = extras.getString("url");
        this.webPlatform = extras.getString("web_platform");
        this.postJson = extras.getString("post");
    }

    /**
     * Null for null extras and for extras without a push type, or of types 7 and 8.
     */
    @Nullable
    public static SocioNotificationHandler fromBundle(Bundle extras) {
        Logger.debug(TAG, "fromBundle() called with: extras = [" + extras + "]");
        if (extras == null) return null;

        int type = (int) parseLong(extras.getString("type"));
        if (type <= 0 || type == 7 || type == 8) return null;

        return new SocioNotificationHandler(extras, type);
    }

    /**
     * A missing or non-numeric value gives -1.
     */
    private static long parseLong(@Nullable String value) {
        try {
            return value != null ? Long.parseLong(value.trim()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getType() {
        return type;
    }

    public long getComponentId() {
        return componentId;
    }

    public long getRootId() {
        return rootId;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getUrl() {
        return url;
    }

    public String getWebPlatform() {
        return webPlatform;
    }

    /**
     * The post the push carries as JSON, else the stored post with the root id; null when neither
     * is there.
     */
    @Nullable
    public Post getPost() {
        if (TextUtilsFrame.isNotEmpty(postJson)) {
            try {
                return CarbonApp.getInstance().getAppComponent().gson().fromJson(postJson, Post.class);
            } catch (Exception e) {
                BreadcrumbHelper.logError(TAG, "getPost: ", e);
            }
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            return RealmInteractorImpl.getAndCopyFromRealmById(realm, Post.class, rootId);
        }
    }
}
