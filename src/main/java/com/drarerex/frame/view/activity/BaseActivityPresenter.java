/*
 * Activity presenter contract: attachView takes a view and subscription group; detachView unbinds,
 * optionally keeping the group.
 */
package com.drarerex.frame.view.activity;

import io.reactivex.disposables.CompositeDisposable;

public interface BaseActivityPresenter<V extends BaseActivityView> {
    void attachView(V view, CompositeDisposable compositeDisposable);

    void detachView(boolean keepCompositeDisposable);
}
