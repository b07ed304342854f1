/*
 * Gson body for a meeting proposal. target_id, conversation_id and start_time are renamed, and
 * name, duration, location and timezone keep their Java names. The long fields default to 0 when
 * their setters are not called, so a missing start time goes out as 0.
 */
package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body that proposes a meeting to another user.
 */
public class MeetingOfferRequest {

    @SerializedName("target_id")
    private long targetId;

    @SerializedName("conversation_id")
    private String conversationId;

    private String name;

    @SerializedName("start_time")
    private long startTime;

    private long duration;

    private String location;

    /**
     * Sent as a plain String next to startTime; no conversion happens here.
     */
    private String timezone;

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
