package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body that asks for the connections of the given events (ids joined by commas) by e-mail.
 */
public class ExportConnectionRequest {

    @SerializedName("event_ids")
    private final String eventIds;

    public ExportConnectionRequest(String eventIds) {
        this.eventIds = eventIds;
    }
}
