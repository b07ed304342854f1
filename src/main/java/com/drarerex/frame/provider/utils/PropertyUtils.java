package com.drarerex.frame.provider.utils;

import android.content.Context;

import com.drarerex.frame.provider.helper.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PropertyUtils {

    private PropertyUtils() {
    }

    /**
     * The value of the key in the properties file of the app's assets; null when the file or the
     * key is missing.
     */
    public static String getProperty(Context context, String fileName, String key) {
        Properties properties = new Properties();
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            properties.load(inputStream);
        } catch (IOException e) {
            Logger.e("PropertyUtils", "getProperty: can't read " + fileName, e);
            return null;
        }
        return properties.getProperty(key);
    }
}
