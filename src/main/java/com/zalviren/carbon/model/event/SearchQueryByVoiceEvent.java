package com.zalviren.carbon.model.event;

/**
 * Carries a search query spoken by the user.
 */
public class SearchQueryByVoiceEvent {

    private final String query;

    public SearchQueryByVoiceEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
