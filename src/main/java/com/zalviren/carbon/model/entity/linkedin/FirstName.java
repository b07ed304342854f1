package com.zalviren.carbon.model.entity.linkedin;

import com.google.gson.JsonObject;

/**
 * A LinkedIn member's first name in each of its locales (keys such as "en_US"), and the preferred locale.
 */
public class FirstName {

    private JsonObject localized;

    private PreferredLocale preferredLocale;

    public JsonObject getLocalized() {
        return localized;
    }

    public PreferredLocale getPreferredLocale() {
        return preferredLocale;
    }
}
