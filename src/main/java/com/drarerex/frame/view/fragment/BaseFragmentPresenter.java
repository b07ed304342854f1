/*
 * Fragment presenter contract: attachView takes a view and subscription group; detachView unbinds,
 * optionally keeping the group.
 */
package com.drarerex.frame.view.fragment;

import io.reactivex.disposables.CompositeDisposable;

public interface BaseFragmentPresenter<V extends BaseFragmentView> {
    void attachView(V view, CompositeDisposable compositeDisposable);

    void detachView(boolean keepCompositeDisposable);
}
