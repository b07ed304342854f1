/*
 * Declares what a presenter for the event landing screen offers its view: actions keyed by a long
 * uid. It also restates the toolbar fragment presenter's attach and detach calls with
 * EventLandingView as the view type.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import com.drarerex.frame.view.base.BaseView;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

import io.reactivex.disposables.CompositeDisposable;

public interface EventLandingPresenter extends BaseToolbarFragmentPresenter<EventLandingView> {
    void setupEvent(long uid);

    void fetchWebItem(long uid);

    void fetchListItem(long uid);

    void fetchLiveStream(long uid, long uid2);

    void checkBadgeUpdate(long uid, boolean showRatingDialog);

    void refreshEventCompletely(long uid);

    void activityBackPressDelayed();

    void exitEvent(long uid);

    void sendReview(long uid, boolean allowAttendeesSeeRatings, String ratingText);

    void sendReview(long uid, boolean allowAttendeesSeeRatings, String ratingText, boolean allowAttendeesSeeRatings2);

    /**
     * The view arrives with an RxJava CompositeDisposable, a container that can gather
     * subscriptions and dispose of them together.
     */
    @Override
    void attachView(EventLandingView view, CompositeDisposable disposables);

    @Override
    void detachView(boolean retainInstance);
}
