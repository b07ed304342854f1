/*
 * Gson body naming a meeting by meeting_id and the answer in accept; accept defaults to false, so
 * an unset answer is sent as false.
 */
package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body that accepts or declines a meeting.
 */
public class MeetingRespondRequest {

    @SerializedName("meeting_id")
    private long meetingId;

    private boolean accept;

    public void setMeetingId(long meetingId) {
        this.meetingId = meetingId;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }
}
