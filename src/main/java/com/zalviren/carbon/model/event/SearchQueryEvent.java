package com.zalviren.carbon.model.event;

/**
 * Carries a search query typed by the user.
 */
public class SearchQueryEvent {

    private final String query;

    public SearchQueryEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
