package com.drarerex.frame.view.fragment;

import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Adds a group of subscriptions for updating a shown item: clearUpdateItemDisposable cancels the
 * pending update, createNextUpdateItemDisposable starts a new group and leaves the pending one to
 * run. All groups end with the view (detachView).
 */
public abstract class BaseFragmentPresenterImpl<V extends BaseFragmentView> extends BasePresenterImpl<V>
        implements BaseFragmentPresenter<V> {

    private CompositeDisposable updateItemDisposable;

    protected void createNextUpdateItemDisposable() {
        updateItemDisposable = new CompositeDisposable();
        addDisposable(updateItemDisposable);
    }

    protected void addUpdateItemDisposable(Disposable disposable) {
        if (updateItemDisposable == null || updateItemDisposable.isDisposed()) {
            createNextUpdateItemDisposable();
        }
        updateItemDisposable.add(disposable);
    }

    protected void clearUpdateItemDisposable() {
        if (updateItemDisposable != null) {
            updateItemDisposable.clear();
        }
    }
}
