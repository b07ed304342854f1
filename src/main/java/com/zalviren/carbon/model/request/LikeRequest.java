package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body that likes a wall post or takes the like back.
 */
public class LikeRequest {

    @SerializedName("is_liked")
    private boolean liked;

    public void setLiked(boolean liked) {
        this.liked = liked;
    }
}
