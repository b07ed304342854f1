package com.zalviren.carbon.model.entity;

/**
 * A Firebase token of the signed-in user, to authorize requests to the back end.
 */
public class AccessToken {

    private final long userId;

    private final String token;

    public AccessToken(long userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
