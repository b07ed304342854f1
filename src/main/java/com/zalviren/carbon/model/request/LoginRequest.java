/*
 * Gson body filled by two setters; the token keeps its name, and the notification key is sent as
 * notification_key, as in CreateUserRequest.
 */
package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a login with a Firebase token.
 */
public class LoginRequest {

    private String token;

    @SerializedName("notification_key")
    private String notificationKey;

    public void setToken(String token) {
        this.token = token;
    }

    public void setNotificationKey(String notificationKey) {
        this.notificationKey = notificationKey;
    }
}
