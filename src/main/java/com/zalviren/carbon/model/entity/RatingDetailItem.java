package com.zalviren.carbon.model.entity;

/**
 * A rating the user gives a session or an item: the stars, whether anonymously, and a review
 * when reviews are enabled.
 */
public class RatingDetailItem {

    private final float userRating;

    private final boolean rateAnonymously;

    private final boolean reviewEnabled;

    private final String userReview;

    public RatingDetailItem(float userRating, boolean rateAnonymously, boolean reviewEnabled, String userReview) {
        this.userRating = userRating;
        this.rateAnonymously = rateAnonymously;
        this.reviewEnabled = reviewEnabled;
        this.userReview = userReview;
    }

    public float getUserRating() {
        return userRating;
    }

    public String getUserReview() {
        return userReview;
    }

    public boolean isRateAnonymously() {
        return rateAnonymously;
    }

    public boolean isReviewEnabled() {
        return reviewEnabled;
    }
}
