package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a vote for a poll's option.
 */
public class VotePollRequest {

    @SerializedName("option_id")
    private final Long optionId;

    public VotePollRequest(Long optionId) {
        this.optionId = optionId;
    }
}
