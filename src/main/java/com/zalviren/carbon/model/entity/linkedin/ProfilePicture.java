/*
 * Gson reads the picture's sizes from under the JSON key "displayImage~".
 */
package com.zalviren.carbon.model.entity.linkedin;

import com.google.gson.annotations.SerializedName;

/**
 * A LinkedIn member's profile picture.
 */
public class ProfilePicture {

    @SerializedName("displayImage~")
    private DisplayImage displayImage;

    public DisplayImage getDisplayImage() {
        return displayImage;
    }
}
