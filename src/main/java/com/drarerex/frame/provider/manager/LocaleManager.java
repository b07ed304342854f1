package com.drarerex.frame.provider.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's language, chosen by the user among LANGUAGE_KEYS and kept in preferences; the
 * device's language (when it is one of them, else the first) until one is chosen.
 */
public final class LocaleManager {

    /**
     * In the order of the language list that the settings show.
     */
    public static final List<String> LANGUAGE_KEYS = Arrays.asList("en", "de", "fr", "es");
    private static final String PREFERENCES = "frame_locale";
    private static final String KEY_LANGUAGE = "language";

    private LocaleManager() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getCurrentLanguageKey(Context context) {
        String deviceLanguage = Locale.getDefault().getLanguage();
        String fallback = LANGUAGE_KEYS.contains(deviceLanguage) ? deviceLanguage : LANGUAGE_KEYS.get(0);
        return preferences(context).getString(KEY_LANGUAGE, fallback);
    }

    public static String getLocale(Context context) {
        return getCurrentLanguageKey(context);
    }

    /**
     * The position of the language in the list; 0 when it isn't in it.
     */
    public static int getLanguageIndex(String languageKey) {
        return Math.max(0, LANGUAGE_KEYS.indexOf(languageKey));
    }

    public static String getLanguageKey(int index) {
        return index >= 0 && index < LANGUAGE_KEYS.size() ? LANGUAGE_KEYS.get(index) : LANGUAGE_KEYS.get(0);
    }

    /**
     * The language's name in itself, e.g. "Deutsch" for "de".
     */
    public static String getLanguageName(String languageKey) {
        Locale locale = new Locale(languageKey);
        String name = locale.getDisplayLanguage(locale);
        return name.isEmpty() ? languageKey : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    public static void setLanguage(Context context, String languageKey) {
        preferences(context).edit().putString(KEY_LANGUAGE, languageKey).apply();
        setLocale(context);
    }

    /**
     * A context whose resources are in the app's language (and that language as the default).
     */
    public static Context setLocale(Context context) {
        Locale locale = new Locale(getCurrentLanguageKey(context));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
