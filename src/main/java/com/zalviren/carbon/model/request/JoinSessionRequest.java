package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body that joins or leaves a session, with a reminder time in seconds.
 */
public class JoinSessionRequest {

    @SerializedName("is_joined")
    private boolean joined;

    @SerializedName("reminder_time")
    private Integer reminderTime;

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setReminderTime(Integer reminderTime) {
        this.reminderTime = reminderTime;
    }
}
