package com.zalviren.carbon.model.entity.linkedin;

/**
 * The locale a LinkedIn member prefers for a localized field.
 */
public class PreferredLocale {

    private String country;

    private String language;

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }
}
