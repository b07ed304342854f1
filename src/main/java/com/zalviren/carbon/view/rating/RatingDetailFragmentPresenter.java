package com.zalviren.carbon.view.rating;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface RatingDetailFragmentPresenter extends BaseToolbarFragmentPresenter<RatingDetailFragmentView> {
    /**
     * Reads the session, or else the item, to rate.
     */
    void fetchRatingTarget(long sessionId, long itemId);

    void sendRating(float rating, boolean rateAnonymously, String review);
}
