package com.zalviren.carbon.model.entity.realtime;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The attendees who like a post (the id is the post's).
 */
public class PostLike extends RealTime {

    @SerializedName("attendee_ids")
    private List<Long> attendeeIds;

    public List<Long> getAttendeeIds() {
        return attendeeIds;
    }
}
