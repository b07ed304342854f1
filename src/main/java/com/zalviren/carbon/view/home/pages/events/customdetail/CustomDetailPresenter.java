/*
 * Declares what the custom item detail screen can ask of its presenter: load an item, send a
 * contact request, change its bookmark or note, delayed back navigation, and view attachment.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

import io.reactivex.disposables.CompositeDisposable;

public interface CustomDetailPresenter extends BaseToolbarFragmentPresenter<CustomDetailView> {
    void fetchItem(long itemId);

    void itemContact(long eventId, long userId, long friendUserId);

    void updateBookmarkStatus(long eventId, long userId, long itemId, boolean status);

    void updateNote(long eventId, long userId, long itemId, String note);

    void activityBackPressDelayed();

    @Override
    void attachView(CustomDetailView view, CompositeDisposable compositeDisposable);

    @Override
    void detachView(boolean retainInstance);
}
