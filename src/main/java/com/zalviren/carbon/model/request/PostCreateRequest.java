/*
 * Gson body of two strings set by setters; caption keeps its name, and pictureUrl is sent as
 * picture_url, the same key CreateUserRequest uses.
 */
package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new wall post.
 */
public class PostCreateRequest {

    private String caption;

    @SerializedName("picture_url")
    private String pictureUrl;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
