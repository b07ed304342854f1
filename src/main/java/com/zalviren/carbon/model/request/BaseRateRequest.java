/*
 * Mutable JSON body filled through setters and serialized by Gson; rating and review go out under
 * their field names, while the anonymity flag is sent as is_rating_anonymous.
 */
package com.zalviren.carbon.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body that rates something, with an optional review.
 */
public class BaseRateRequest {

    /**
     * A primitive, so it is 0 when setRating is never called.
     */
    private int rating;

    @SerializedName("is_rating_anonymous")
    private boolean isRatingAnonymous;

    private String review;

    public void setRating(int rating) {
        this.rating = rating;
    }

    /**
     * The setter drops the is prefix but writes the same field.
     */
    public void setRatingAnonymous(boolean isRatingAnonymous) {
        this.isRatingAnonymous = isRatingAnonymous;
    }

    public void setReview(String review) {
        this.review = review;
    }
}
