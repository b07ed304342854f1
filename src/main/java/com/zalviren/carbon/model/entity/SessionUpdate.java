package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * New times (epoch seconds) of a session, as a push message sends them.
 */
public class SessionUpdate {

    private long id;

    @SerializedName("start_time")
    private int startTime;

    @SerializedName("end_time")
    private int endTime;

    public long getId() {
        return id;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
