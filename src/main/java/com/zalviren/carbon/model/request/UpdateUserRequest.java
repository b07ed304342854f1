/*
 * Request body for a profile update. The constructor copies eight profile fields from a User once,
 * and Gson writes them under the snake_case names of the annotations. The notification key is not
 * taken from the user: it stays null unless setNotificationKey is called before the body is
 * serialized.
 */
package com.zalviren.carbon.model.request;

import com.zalviren.carbon.model.entity.User;
import com.google.gson.annotations.SerializedName;

/**
 * Body that updates the user's profile from the given user.
 */
public class UpdateUserRequest {

    @SerializedName("first_name")
    private final String firstName;

    @SerializedName("last_name")
    private final String lastName;

    private final String title;

    private final String company;

    @SerializedName("picture_url")
    private final String pictureUrl;

    private final String bio;

    @SerializedName("place_address")
    private final String placeAddress;

    @SerializedName("place_id")
    private final String placeId;

    /**
     * Not final, so it can be set after construction; the constructor leaves it null.
     */
    @SerializedName("notification_key")
    private String notificationKey;

    public UpdateUserRequest(User user) {
        firstName = user.getFirstName();
        lastName = user.getLastName();
        title = user.getTitle();
        company = user.getCompany();
        pictureUrl = user.getPictureUrl();
        bio = user.getBio();
        placeAddress = user.getPlaceAddress();
        placeId = user.getPlaceId();
    }

    public void setNotificationKey(String notificationKey) {
        this.notificationKey = notificationKey;
    }
}
