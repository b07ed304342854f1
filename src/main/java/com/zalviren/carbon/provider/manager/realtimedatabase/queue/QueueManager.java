package com.zalviren.carbon.provider.manager.realtimedatabase.queue;

import com.zalviren.carbon.model.entity.realtime.UpdateHolder;
import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.CompletableSubject;

/**
 * Runs the realtime updates of one kind of item. Sequential, each update starts only after the
 * one queued before it has ended, so two changes of one item are written in the order they came.
 * Ignoring errors, a failed update is logged and ends as done, and the queue goes on.
 */
public class QueueManager {

    private static final String TAG = "QueueManager";

    private final boolean sequential;
    private final boolean ignoreErrors;
    private final CompositeDisposable updateDisposables = new CompositeDisposable();
    /**
     * Completes when the last update queued so far has ended.
     */
    private Completable tail = Completable.complete();

    public QueueManager(boolean sequential, boolean ignoreErrors) {
        this.sequential = sequential;
        this.ignoreErrors = ignoreErrors;
    }

    /**
     * Keeps the subscription of a queued update.
     */
    public synchronized void addUpdateDisposable(Disposable disposable) {
        updateDisposables.add(disposable);
    }

    /**
     * The holder's single item update, then its list update (either may be null), run in turn.
     */
    public synchronized Completable addUpdateQueue(UpdateHolder updateHolder) {
        Completable work = Completable.complete();
        if (updateHolder.getSingleCompletable() != null) work = work.andThen(updateHolder.getSingleCompletable());
        if (updateHolder.getAllCompletable() != null) work = work.andThen(updateHolder.getAllCompletable());
        if (ignoreErrors) {
            work = work.onErrorComplete(throwable -> {
                Logger.e(TAG, "addUpdateQueue: update failed: " + updateHolder.getInputClass(), throwable);
                return true;
            });
        }
        if (!sequential) return work;

        CompletableSubject done = CompletableSubject.create();
        Completable previous = tail;
        tail = done;
        return previous.andThen(work).doFinally(done::onComplete);
    }
}
