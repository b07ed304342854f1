package com.drarerex.frame.view.fragment.toolbar;

import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Adds a group of subscriptions for updating the shown item, which a new update clears.
 */
public abstract class BaseToolbarFragmentPresenterImpl<V extends BaseToolbarFragmentView>
        extends BaseFragmentPresenterImpl<V> implements BaseToolbarFragmentPresenter<V> {

    private final CompositeDisposable updateItemDisposable = new CompositeDisposable();

    protected void addUpdateItemDisposable(Disposable disposable) {
        updateItemDisposable.add(disposable);
    }

    protected void clearUpdateItemDisposable() {
        updateItemDisposable.clear();
    }

    @Override
    public void detachView(boolean keepCompositeDisposable) {
        if (!keepCompositeDisposable) {
            updateItemDisposable.clear();
        }
        super.detachView(keepCompositeDisposable);
    }
}
