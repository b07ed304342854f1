/*
 * Contract for a dialog's presenter: attach to a view with a group of subscriptions, later detach,
 * optionally keeping that group.
 */
package com.drarerex.frame.view.fragment.dialog;

import io.reactivex.disposables.CompositeDisposable;

public interface BaseDialogFragmentPresenter<V extends BaseDialogFragmentView> {
    void attachView(V view, CompositeDisposable compositeDisposable);

    void detachView(boolean keepCompositeDisposable);
}
