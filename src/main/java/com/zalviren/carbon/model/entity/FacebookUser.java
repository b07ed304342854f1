package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The Facebook profile of the signed-in user, as the Graph API returns it (id, first_name,
 * last_name, email, picture).
 */
public class FacebookUser {

    /**
     * The side in pixels of the profile photos the app asks for.
     */
    public static final int PHOTO_DIMENSION = 500;

    @SerializedName("id")
    private String uid;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    private String email;

    private Picture picture;

    /**
     * The query that asks a Facebook photo url for the photo at PHOTO_DIMENSION.
     */
    public static String getHighQualityPhotoRedirect() {
        return "?width=" + PHOTO_DIMENSION + "&height=" + PHOTO_DIMENSION;
    }

    public String getUid() {
        return uid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * The profile photo's url, or null without one.
     */
    public String getPictureUrl() {
        return picture != null && picture.data != null ? picture.data.url : null;
    }

    private static class Picture {

        private PictureData data;
    }

    private static class PictureData {

        private String url;
    }
}
