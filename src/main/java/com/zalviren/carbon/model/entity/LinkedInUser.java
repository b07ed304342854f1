/*
 * Plain holder of a LinkedIn member's id, names, email and photo url; Gson maps the snake_case
 * keys through @SerializedName, and the setters let code fill it field by field.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The profile of a LinkedIn member, as the app keeps it.
 */
public class LinkedInUser {

    private String uid;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    private String email;

    /**
     * Unlike FacebookUser, the photo is a plain url string rather than a nested object.
     */
    @SerializedName("picture_url")
    private String pictureUrl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
