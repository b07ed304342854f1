package com.zalviren.carbon.model.entity;

/**
 * A Firebase token of the signed-in user, to authorize requests to the back end.
 */
public class AccessToken {

    private final String userId;

    private final String token;

    public AccessToken(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
