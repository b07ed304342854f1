package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body that sets the reminder of a session, in seconds before its start.
 */
public class BaseReminderRequest {

    @SerializedName("reminder_time")
    private final int reminderTime;

    public BaseReminderRequest(int reminderTime) {
        this.reminderTime = reminderTime;
    }
}
