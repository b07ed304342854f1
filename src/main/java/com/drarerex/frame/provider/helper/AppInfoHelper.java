/*
 * Reads the app's version name from the package manager and the language code of the default
 * locale.
 */
package com.drarerex.frame.provider.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.drarerex.frame.core.FrameApp;

import java.util.Locale;

/**
 * Facts about the installed app and the device's language.
 */
public class AppInfoHelper {

    protected AppInfoHelper() {
    }

    public static String getVersionName() {
        Context context = FrameApp.getInstance();
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing versionName and an unfound package both come back as an empty string,
            // never null.
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("AppInfoHelper", "getVersionName: ", e);
            return "";
        }
    }

    public static String getLanguage() {
        // Language code only, such as "en", with no country part.
        return Locale.getDefault().getLanguage();
    }
}
