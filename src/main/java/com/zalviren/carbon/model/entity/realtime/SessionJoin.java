package com.zalviren.carbon.model.entity.realtime;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The attendees who joined a session (the id is the session's).
 */
public class SessionJoin extends RealTime {

    @SerializedName("attendee_ids")
    private List<Long> attendeeIds;

    public List<Long> getAttendeeIds() {
        return attendeeIds;
    }
}
