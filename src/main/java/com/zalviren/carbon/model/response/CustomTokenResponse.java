package com.zalviren.carbon.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * A Firebase custom token to sign in with.
 */
public class CustomTokenResponse extends BaseResponse {

    @SerializedName("custom_token")
    private String customToken;

    public String getCustomToken() {
        return customToken;
    }
}
