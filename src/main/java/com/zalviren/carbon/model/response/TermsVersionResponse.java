package com.zalviren.carbon.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The current version of the terms and whether the user must confirm it.
 */
public class TermsVersionResponse extends BaseResponse {

    @SerializedName("current_version")
    private long currentVersion;

    @SerializedName("is_confirm_required")
    private boolean isConfirmRequired;

    public long getCurrentVersion() {
        return currentVersion;
    }

    public boolean isConfirmRequired() {
        return isConfirmRequired;
    }
}
