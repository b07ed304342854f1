/*
 * Mirrors a Completable's lifecycle onto a BaseView. onStart switches it to a loading state.
 * Completion or error both go through onEnd to restore the content state, and an error's message
 * also goes to the view's error snackbar.
 */
package com.drarerex.frame.provider.widget

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.base.BaseView
import io.reactivex.observers.DisposableCompletableObserver

/**
 * A Completable's observer that shows the view's loading state while it works and an error's
 * message, as WorkerDisposableSingleObserver does.
 */
open class WorkerDisposableCompletableObserver @JvmOverloads constructor(
    private val baseView: BaseView?,
    private val isLoadingEnabled: Boolean = true,
    private val isFullscreen: Boolean = true
) : DisposableCompletableObserver() {

    /**
     * onStart runs once on subscription, before any onComplete or onError.
     */
    override fun onStart() {
        super.onStart()
        if (isLoadingEnabled) {
            if (isFullscreen) baseView?.onLoadState() else baseView?.onLoadMoreState()
        }
    }

    override fun onComplete() {
        onEnd()
    }

    override fun onError(e: Throwable) {
        Logger.e(javaClass.simpleName, "onError: ", e)
        onEnd()
        // This runs after onEnd, so the loading state is already cleared when the message appears.
        baseView?.showSnackbarError(e.message)
    }

    protected open fun onEnd() {
        if (isLoadingEnabled) {
            baseView?.onContentState()
        }
    }
}
