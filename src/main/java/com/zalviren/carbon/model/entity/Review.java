package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The user's review of the app: positive or not, with feedback, what triggered it and when
 * (epoch seconds). The event is left out when the review was not given in one.
 */
public class Review {

    private final boolean positive;

    @SerializedName("user_id")
    private long userId;

    @SerializedName("event_id")
    private Long eventId;

    private String feedback;

    @SerializedName("trigger_type")
    private String triggerType;

    @SerializedName("submit_time")
    private long submitTime;

    public Review(boolean positive) {
        this.positive = positive;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }
}
