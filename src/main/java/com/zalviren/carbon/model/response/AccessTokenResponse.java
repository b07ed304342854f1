package com.zalviren.carbon.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * LinkedIn's answer to an authorization code: the access token and its lifetime in seconds.
 */
public class AccessTokenResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
