/*
 * Presenter contract for the attendee dialog, typing the base dialog presenter's attach and detach
 * to UserDialogView and a CompositeDisposable.
 */
package com.zalviren.carbon.view.home.pages.events.attendee.dialog;

import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter;

import io.reactivex.disposables.CompositeDisposable;

public interface UserDialogPresenter extends BaseDialogFragmentPresenter<UserDialogView> {

    @Override
    void attachView(UserDialogView view, CompositeDisposable disposable);

    @Override
    void detachView(boolean retainInstance);

}
