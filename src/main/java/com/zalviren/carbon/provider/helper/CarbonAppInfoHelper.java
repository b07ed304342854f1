/*
 * Exposes app-wide settings: the app id, the Realm schema version and a white-label flag from
 * resources, and the notification token from FMS. It also keeps an "opened before" flag in the
 * app's default SharedPreferences, which stays false until setOpenedBefore runs.
 */
package com.zalviren.carbon.provider.helper;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.provider.service.remote.fcm.FMS;
import com.drarerex.frame.provider.helper.AppInfoHelper;
import com.drarerex.frame.provider.helper.ResourceHelper;

import io.reactivex.Single;

public class CarbonAppInfoHelper extends AppInfoHelper {

    private static final String STAG = CarbonAppInfoHelper.class.getSimpleName();
    private static final String PREF_KEY_APP_OPENED = "app_opened";

    public static int getAppId() {
        return ResourceHelper.getInteger(R.integer.app_id);
    }

    public static Single<String> getNotificationFcmKey() {
        return FMS.getFirebaseToken();
    }

    public static int getRealmSchemaVersion() {
        return ResourceHelper.getInteger(R.integer.realm_schema_version);
    }

    private static synchronized SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(CarbonApp.getInstance());
    }

    public static boolean isWhiteLabel() {
        return ResourceHelper.getBoolean(R.bool.is_white_label);
    }

    public static synchronized boolean isOpenedBefore() {
        return getSharedPreferences().getBoolean(PREF_KEY_APP_OPENED, false);
    }

    public static synchronized void setOpenedBefore() {
        // commit writes synchronously, so a later isOpenedBefore call, even from another process
        // start, sees true.
        getSharedPreferences().edit().putBoolean(PREF_KEY_APP_OPENED, true).commit();
    }
}
