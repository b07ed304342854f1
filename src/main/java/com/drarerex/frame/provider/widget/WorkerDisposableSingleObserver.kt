package com.drarerex.frame.provider.widget

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.base.BaseView
import io.reactivex.observers.DisposableSingleObserver

/**
 * A Single's observer that shows the view's loading state while it works: the whole screen's
 * (isFullscreen) or the load-more one, when isLoadingEnabled. onEnd runs after the result or the
 * error and puts the view back to its content. An error's message is shown in the view's error
 * snackbar; an observer that shows its own message for an error calls onEnd in place of
 * super.onError.
 */
open class WorkerDisposableSingleObserver<T> @JvmOverloads constructor(
    private val baseView: BaseView?,
    private val isLoadingEnabled: Boolean = true,
    private val isFullscreen: Boolean = true
) : DisposableSingleObserver<T>() {

    override fun onStart() {
        super.onStart()
        if (isLoadingEnabled) {
            if (isFullscreen) baseView?.onLoadState() else baseView?.onLoadMoreState()
        }
    }

    override fun onSuccess(t: T & Any) {
        onEnd()
    }

    override fun onError(e: Throwable) {
        Logger.e(javaClass.simpleName, "onError: ", e)
        onEnd()
        baseView?.showSnackbarError(e.message)
    }

    protected open fun onEnd() {
        if (isLoadingEnabled) {
            baseView?.onContentState()
        }
    }
}
