package com.zalviren.carbon.model.request;

import com.zalviren.carbon.model.entity.Review;

/**
 * Body that sends the user's review of the app.
 */
public class ReviewRequest {

    private final Review review;

    public ReviewRequest(Review review) {
        this.review = review;
    }
}
