/*
 * Declares everything a presenter may ask of the player screen: it switches the multi-state layout
 * between content, load, no-data and error states, shows toasts, snackbars and dialogs, and pushes
 * stream, tools, badge and viewer-count updates into the UI.
 */
package com.zalviren.carbon.view.amazon

import androidx.annotation.StringRes

import com.zalviren.carbon.model.base.AttendeeInteractionItem
import com.zalviren.carbon.model.base.StreamItem
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.BaseActivityView

interface AmazonPlayerActivityView : BaseActivityView {

    /**
     * Takes the same observe-type string that the presenter methods use, and only the session and
     * stream ids may be null.
     */
    fun openInternalPage(playerObserveType: String, componentId: Long, sessionId: Long?, liveStreamId: Long?)

    fun onNoDataState(intro: String)

    fun onNoDataState()

    fun onErrorState(message: String)

    fun onErrorState()

    fun updateButtonBadge(playerObserveType: String, show: Boolean)

    fun setMultiStateFrameLayoutState(state: Int)

    override fun onContentState()

    override fun onLoadState()

    override fun onLoadMoreState()

    override fun onRetry()

    fun isActive(): Boolean

    fun runOnMainThread(runnable: Runnable)

    fun initPlayer(streamItem: StreamItem)

    fun updateToolsView(attendeeInteractionItem: AttendeeInteractionItem)

    override fun getSelfActivity(): BaseActivity<*, *>?

    fun showToast(@StringRes messageId: Int)

    fun showToast(message: String)

    fun showSnackbar(@StringRes messageId: Int)

    fun showSnackbar(message: String)

    fun showSnackbarError(@StringRes messageId: Int)

    override fun showSnackbarError(message: String)

    /**
     * Differs from the one-argument error snackbar only by the extra Boolean flag.
     */
    fun showSnackbarError(message: String, flag: Boolean)

    fun showInfoDialog(message: String)

    fun showInfoDialog(@StringRes messageId: Int)

    fun showInfoDialog(title: String, message: String)

    fun showInfoDialog(@StringRes titleMessageId: Int, @StringRes infoMessageId: Int)

    /**
     * These overloads return nothing, and their Int result arrives later through the
     * OnAsyncSetter.
     */
    fun showInfoDialog(title: String, message: String, setterResult: OnAsyncSetter<Int>)

    override fun showInfoDialog(
        @StringRes titleMessageId: Int,
        @StringRes infoMessageId: Int,
        setterResult: OnAsyncSetter<Int>
    )

    fun showErrorDialog(message: String)

    fun showErrorDialog(@StringRes messageId: Int)

    fun showErrorDialog(message: String, setterResult: OnAsyncSetter<Int>)

    fun showErrorDialog(@StringRes messageId: Int, setterResult: OnAsyncSetter<Int>)

    /**
     * Reports the view state as a plain Int, the same type that setMultiStateFrameLayoutState
     * accepts.
     */
    fun getViewState(): Int

    fun updateViewerCount(viewerCount: Long)
}
