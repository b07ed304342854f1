package com.drarerex.frame.provider.widget;

import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * A Completable's observer whose errors are logged unless a subclass handles them.
 */
public class FrameCompletableObserver extends DisposableCompletableObserver {

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(getClass().getSimpleName(), "onError: ", e);
    }
}
