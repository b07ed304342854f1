package com.drarerex.frame.view.activity;

import com.drarerex.frame.view.base.BasePresenterImpl;

import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class BaseActivityPresenterImpl<V extends BaseActivityView> extends BasePresenterImpl<V>
        implements BaseActivityPresenter<V> {

    protected static final long REMOVE_DELAY_MS = 300;

    /**
     * Finishes the view's activity after a short delay, so that what it shows last can be seen.
     */
    public void removeSelfDelayed() {
        addDisposable(Completable.timer(REMOVE_DELAY_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (view != null && view.getSelfActivity() != null) {
                        view.getSelfActivity().finishActivity();
                    }
                }));
    }
}
