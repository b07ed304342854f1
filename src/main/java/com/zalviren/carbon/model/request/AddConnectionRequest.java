package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a connection request to another user.
 */
public class AddConnectionRequest {

    @SerializedName("target_id")
    private final long targetId;

    public AddConnectionRequest(long targetId) {
        this.targetId = targetId;
    }
}
