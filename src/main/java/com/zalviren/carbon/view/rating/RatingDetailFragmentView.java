package com.zalviren.carbon.view.rating;

import androidx.annotation.StringRes;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * The rating of a session or an item: stars, anonymity and, where the component takes reviews, a
 * review.
 */
public interface RatingDetailFragmentView extends BaseToolbarFragmentView {
    /**
     * The rated thing's name, and which of anonymity and review its component offers.
     */
    void setupView(String title, boolean isAnonymousEnabled, boolean isReviewEnabled);

    /**
     * The rating was sent.
     */
    void onRatingSent();

    void onContentState();

    void onErrorState();

    void showSnackbarError(@StringRes int messageRes);
}
