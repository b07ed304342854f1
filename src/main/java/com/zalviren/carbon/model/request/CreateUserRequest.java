/*
 * Gson-serialized body assembled field by field through setters before the user is created. Every
 * field is a String, so a setter left uncalled leaves its field null. Multi-word fields are
 * renamed to snake_case keys such as first_name and provider_uid, while single-word ones like
 * token, title and bio keep their Java names.
 */
package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body that creates the user after a sign-in.
 */
public class CreateUserRequest {

    /**
     * Sent under the key token, the same key LoginRequest uses for its token.
     */
    private String token;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    private String title;

    private String company;

    @SerializedName("picture_url")
    private String pictureUrl;

    private String bio;

    /**
     * The address text and its place_id are set by separate setters; nothing here checks that they
     * belong together.
     */
    @SerializedName("place_address")
    private String placeAddress;

    @SerializedName("place_id")
    private String placeId;

    /**
     * Sent as provider, the same key ContinueRequest uses for the sign-in provider.
     */
    private String provider;

    @SerializedName("provider_uid")
    private String providerUid;

    @SerializedName("ghost_id")
    private String ghostId;

    @SerializedName("notification_key")
    private String notificationKey;

    /**
     * The setters do no checking, so null or empty values are stored exactly as given.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderUid(String providerUid) {
        this.providerUid = providerUid;
    }

    public void setGhostId(String ghostId) {
        this.ghostId = ghostId;
    }

    public void setNotificationKey(String notificationKey) {
        this.notificationKey = notificationKey;
    }
}
