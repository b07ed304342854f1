/*
 * Shows a stream player and lays chat, Q&A and polling panels over it. Dagger supplies a presenter
 * and a player interactor. The stream values from the launching intent go to the presenter's
 * initFlow, and initPlayer receives the StreamItem to play. Once the player reports ready, the
 * toolbar and bottom buttons are drawn from the stored AttendeeInteractionItem. A button tap goes
 * to the presenter, openInternalPage shows a panel fragment locked to portrait, and back press
 * removes it and restarts badge observation for that panel.
 */
package com.zalviren.carbon.view.amazon

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule
import com.zalviren.carbon.model.amazon.AmazonCue
import com.zalviren.carbon.model.base.AttendeeInteractionItem
import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerInteractor
import com.zalviren.carbon.provider.manager.amazonplayer.AmazonPlayerManager
import com.zalviren.carbon.view.event.groupchat.GroupChatToolbarFragment
import com.zalviren.carbon.view.event.polling.PollingToolbarFragment
import com.zalviren.carbon.view.event.qanda.QAToolbarFragment
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

/**
 * Acts as both the presenter's view and the player's view, so the presenter and the player
 * interactor call back into the same instance.
 */
class AmazonPlayerActivity : BaseActivity<AmazonPlayerActivityView, AmazonPlayerActivityPresenter>(), AmazonPlayerActivityView, AmazonPlayerView {

    @BindView(R.id.msfl_amazon_player)
    protected lateinit var msflAmazonPlayer: MultiStateFrameLayout

    @BindView(R.id.surface_view_player)
    protected lateinit var surfaceViewPlayer: SurfaceView

    @BindView(R.id.image_back)
    protected lateinit var imageBack: View

    @BindView(R.id.text_title)
    protected lateinit var textTitle: TextView

    @BindView(R.id.view_player_toolbar)
    protected lateinit var viewPlayerToolbar: View

    @BindView(R.id.view_bottom_buttons)
    protected lateinit var viewBottomButtons: View

    @BindView(R.id.frame_chat)
    protected lateinit var frameChat: View

    @BindView(R.id.text_button_chat)
    protected lateinit var textButtonChat: TextView

    @BindView(R.id.view_notification_chat)
    protected lateinit var viewNotificationChat: View

    @BindView(R.id.frame_qa)
    protected lateinit var frameQA: View

    @BindView(R.id.text_button_qa)
    protected lateinit var textButtonQA: TextView

    @BindView(R.id.view_notification_qa)
    protected lateinit var viewNotificationQA: View

    @BindView(R.id.frame_polling)
    protected lateinit var framePolling: View

    @BindView(R.id.text_button_polling)
    protected lateinit var textButtonPolling: TextView

    @BindView(R.id.view_notification_polling)
    protected lateinit var viewNotificationPolling: View


    /**
     * Injected in initDagger and returned from initPresenter.
     */
    @Inject
    protected lateinit var presenterAmazonPlayer: AmazonPlayerActivityPresenter

    /**
     * Owns the player itself; the resume, pause and destroy callbacks and the viewer count are
     * forwarded to it.
     */
    @Inject
    protected lateinit var amazonPlayerInteractor: AmazonPlayerInteractor

    /**
     * Panel fragment currently placed over the player, or null; onBackPressed uses it to choose
     * between closing the panel and leaving the activity.
     */
    private var addedFragment: BaseFragment<*, *>? = null
    /**
     * Last item passed to updateToolsView, kept so the buttons can be rebuilt when the player
     * becomes ready and on every rotation.
     */
    private var attendeeInteractionItem: AttendeeInteractionItem? = null

    /**
     * Filled by initExtras and restored through willSaveVariables, then passed unchanged to the
     * presenter's initFlow.
     */
    private var streamCaller: Int? = null
    private var streamId: Long? = null
    private var isRecording: Boolean? = null

    /**
     * Records the fragment before replacing it so back press can find it, and locks the screen to
     * sensor portrait while the panel is shown; onBackPressed releases the lock.
     */
    @Synchronized
    private fun openFragment(inputFragment: BaseFragment<*, *>) {
        addedFragment = inputFragment
        replaceFragment(R.id.frame_player_outer, inputFragment)
        updateRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
    }

    @Synchronized
    private fun updateRequestedOrientation(inputRequestedOrientation: Int) {
        requestedOrientation = inputRequestedOrientation
    }

    /**
     * If no item has arrived yet, only a warning is logged and nothing is drawn;
     * updateToolsView(item) draws the buttons once an item is set.
     */
    @Synchronized
    private fun updateToolsView() {
        if (attendeeInteractionItem != null) {
            updateToolsView(resources.configuration)
        } else {
            Logger.warning(TAG, "updateToolsView: attendeeInteractionItem is null")
        }
    }

    override fun initDagger() {
        super.initDagger()

        // Injects presenterAmazonPlayer and amazonPlayerInteractor; initPresenter returns the
        // presenter set here, so it depends on this injection having happened.
        HomeActivity.getHomeControllerComponent()
                .createAmazonPlayerSubComponent(AmazonPlayerModule())
                .inject(this)
    }

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)

        // Missing extras fall back to -1, -1 and false; the id key is streamItemId, matching what
        // Builder.addExtras writes.
        streamCaller = extras.getInt("streamCaller", -1)
        streamId = extras.getLong("streamItemId", -1)
        isRecording = extras.getBoolean("isRecording", false)
    }

    override fun initLayoutId(): Int {
        return R.layout.activity_amazon_player
    }

    override fun initPresenter(): AmazonPlayerActivityPresenter {
        return presenterAmazonPlayer
    }

    override fun initBaseView(): AmazonPlayerActivityView? {
        return this
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout {
        // Colors the progress bar white before handing the layout to the base class.
        msflAmazonPlayer.setProgressBarColorResId(R.color.white)
        return msflAmazonPlayer
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        imageBack.setOnClickListener { v ->
            Logger.debug(TAG, "onClick: imageBack")
            finishActivity()
        }

        // Runs after the back button is wired, using the values read in initExtras.
        presenter.initFlow(streamCaller, streamId, isRecording)
    }

    /**
     * Forwards the count unchanged; the activity keeps no copy of it.
     */
    override fun updateViewerCount(viewerCount: Long) {
        amazonPlayerInteractor.setViewerCount(viewerCount)
    }

    /**
     * A shown panel gets the back press first. Only if FragmentHelper reports it unhandled is the
     * panel removed, the orientation lock released and badge observation restarted, using the same
     * type keys as openInternalPage. With no panel, the activity closes normally.
     */
    override fun onBackPressed() {
        Logger.debug(TAG, "onBackPressed() called")

        // remove fragment if one exists
        val addedFragment = this.addedFragment
        if (addedFragment != null) {
            if (!FragmentHelper.handleBackPressed(addedFragment)) {
                addedFragment.removeSelf()
                this.addedFragment = null
                updateRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

                if (addedFragment is GroupChatToolbarFragment) {
                    presenter.startBadgeUpdateObservation("chat")
                } else if (addedFragment is QAToolbarFragment) {
                    presenter.startBadgeUpdateObservation("qa")
                } else if (addedFragment is PollingToolbarFragment) {
                    presenter.startBadgeUpdateObservation("polling")
                }
            }
        } else {
            // else finish activity
            super.onBackPressed()
        }
    }

    override fun onContentState() {
        super.onContentState()

        // Re-shows the play button that onLoadMoreState hides.
        amazonPlayerInteractor.setImagePlayButtonVisibility(true)
    }

    override fun onLoadMoreState() {
        super.onLoadMoreState()

        // Makes the background not clickable and hides the play button while loading.
        multiStateFrameLayout.setBackgroundClickable(false)
        amazonPlayerInteractor.setImagePlayButtonVisibility(false)
    }

    override fun onPlayerContentState() {
        onContentState()
    }

    override fun onPlayerLoadMoreState() {
        // onLoadMoreState runs first and turns background clicks off; they are switched back on
        // after it, so player-driven loading leaves the background clickable.
        onLoadMoreState()

        multiStateFrameLayout.setBackgroundClickable(true)
    }

    /**
     * Stores the item before redrawing so later rotations reuse it. The monitor is shared with the
     * other updateToolsView and updateButtonBadge, and it is reentrant, so the nested synchronized
     * block does not deadlock.
     */
    @Synchronized
    override fun updateToolsView(attendeeInteractionItem: AttendeeInteractionItem) {
        this.attendeeInteractionItem = attendeeInteractionItem

        updateToolsView(resources.configuration)
    }

    /**
     * Rebuilds the toolbar, the full-screen flags and the bottom buttons for the given
     * configuration. Example: in portrait with only Q&A active, the toolbar shows, only frameQA is
     * visible and the bottom bar becomes VISIBLE. The same item in landscape hides the toolbar,
     * sets full screen and leaves the bottom bar GONE.
     */
    private fun updateToolsView(configuration: Configuration) {
        synchronized(this) {
            Logger.debug(TAG, "updateToolsView() called with: configuration = $configuration")

            // Cleared first so the title stays blank when no item is stored.
            textTitle.text = ""

            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewPlayerToolbar.visibility = View.VISIBLE

                // The opposite flag is cleared before adding one, so this code never leaves both
                // full-screen flags set together.
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

            } else {
                viewPlayerToolbar.visibility = View.GONE

                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }

            // Default bottom-bar state before the item checks. INVISIBLE keeps its layout space,
            // but only when the interactor reports landscape while the configuration is portrait;
            // otherwise the bar is GONE.
            viewBottomButtons.visibility = if (amazonPlayerInteractor.isLandscape() && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) View.INVISIBLE else View.GONE

            if (attendeeInteractionItem != null) {
                textTitle.text = attendeeInteractionItem!!.interactorTitle

                var viewsAreVisible = false

                // Each panel is reset to hidden with no click listener before it is enabled, so a
                // panel that became inactive since the last call loses both its button and its
                // handler.
                frameChat.visibility = View.GONE
                textButtonChat.setOnClickListener(null)
                if (attendeeInteractionItem!!.isChatActive) {
                    viewsAreVisible = true

                    frameChat.visibility = View.VISIBLE
                    textButtonChat.setOnClickListener { v ->
                        Logger.debug(TAG, "onClick() chat called with: v = $v")
                        // Passes the type key to the presenter; openInternalPage and
                        // updateButtonBadge expect the same three keys.
                        presenter.executeInternalPageOpening("chat")
                    }
                }

                frameQA.visibility = View.GONE
                textButtonQA.setOnClickListener(null)
                if (attendeeInteractionItem!!.isQandAActive) {
                    viewsAreVisible = true

                    frameQA.visibility = View.VISIBLE
                    textButtonQA.setOnClickListener { v ->
                        Logger.debug(TAG, "onClick() q&a called with: v = $v")
                        presenter.executeInternalPageOpening("qa")
                    }
                }

                framePolling.visibility = View.GONE
                textButtonPolling.setOnClickListener(null)
                if (attendeeInteractionItem!!.isPollActive) {
                    viewsAreVisible = true

                    framePolling.visibility = View.VISIBLE
                    textButtonPolling.setOnClickListener { v ->
                        Logger.debug(TAG, "onClick() polling called with: v = $v")
                        presenter.executeInternalPageOpening("polling")
                    }
                }

                // The bar shows only when at least one panel is active and the configuration is
                // portrait.
                if (viewsAreVisible && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    viewBottomButtons.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun updateButtonBadge(playerObserveType: String, show: Boolean) {
        synchronized(this) {
            // Maps the type key to its badge dot; unknown keys give null and are ignored.
            val notificationView = when (playerObserveType) {
                "chat" -> viewNotificationChat
                "qa" -> viewNotificationQA
                "polling" -> viewNotificationPolling
                else -> null
            }
            notificationView?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun openInternalPage(playerObserveType: String, componentId: Long, sessionId: Long?, liveStreamId: Long?) {
        // Observation for this type stops and its badge is hidden while the panel is open. An
        // unknown type still has its listener removed but opens nothing.
        presenter.removeListenerRegistration(playerObserveType)
        updateButtonBadge(playerObserveType, false)

        when (playerObserveType) {
            "chat" -> openFragment(GroupChatToolbarFragment.Builder().componentId(componentId).liveStreamId(liveStreamId).sessionId(sessionId).build())
            "qa" -> openFragment(QAToolbarFragment.Builder().componentId(componentId).liveStreamId(liveStreamId).sessionId(sessionId).build())
            "polling" -> openFragment(PollingToolbarFragment.Builder().componentId(componentId).sessionId(sessionId).liveStreamId(liveStreamId).build())
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        Logger.debug(TAG, "onConfigurationChanged() called with: newConfig = $newConfig")

        // Runs even without a stored item, setting the toolbar and full-screen state while leaving
        // the bottom bar hidden.
        updateToolsView(newConfig)
    }

    override fun onResume() {
        super.onResume()

        amazonPlayerInteractor.onActivityResume()
    }

    override fun onPause() {
        super.onPause()

        amazonPlayerInteractor.onActivityPause()
    }

    override fun onDestroy() {
        // The player is released before the base class tears down the activity, whereas resume and
        // pause notify the interactor after the base call.
        amazonPlayerInteractor.onActivityDestroy()

        super.onDestroy()
    }

    override fun willSaveVariables(): List<VariableHolder> {
        // Extends the base list rather than replacing it; each setter casts the restored value
        // back to its nullable field type.
        val list = super.willSaveVariables()

        list.add(VariableHolder(streamId, object : OnAsyncSetter<Any> {

            override fun onObjectResult(input: Any) {
                streamId = input as Long?
            }

        }))

        list.add(VariableHolder(streamCaller, object : OnAsyncSetter<Any> {

            override fun onObjectResult(input: Any) {
                streamCaller = input as Int?
            }

        }))

        list.add(VariableHolder(isRecording, object : OnAsyncSetter<Any> {

            override fun onObjectResult(input: Any) {
                isRecording = input as Boolean?
            }

        }))

        return list
    }

    override fun initPlayer(streamItem: StreamItem) {
        val streamUrl = streamItem.streamUrl
        // Without a URL, a retry error is shown and the player is never started, so onReady and
        // its drawing of the tools never run.
        if (streamUrl == null) {
            Logger.debug(TAG, "initPlayer: streamUrl: $streamUrl is empty")

            showSnackbarError(R.string.please_try_again)
            return
        }

        amazonPlayerInteractor.initPlayer(this, this, msflAmazonPlayer, streamUrl, object : AmazonPlayerManager.AmazonPlayerListener {

            // Only after playback is ready are the tools drawn from the stored item and
            // sendStreamWatcher called.
            override fun onReady() {
                updateToolsView()
                presenter.sendStreamWatcher()
            }

            // Cues are received but ignored.
            override fun onCue(amazonCue: AmazonCue) {
            }

        })
    }

    override fun isOverrideOrientation() = false

    /**
     * Builds the launch intent; each setter returns this so calls can be chained.
     */
    class Builder : BaseActivity.CoreBuilder<Builder?, AmazonPlayerActivity>() {
        private var streamCaller: Int? = null
        private var streamId: Long? = null
        private var isRecording: Boolean? = null

        fun streamCaller(streamCaller: Int?): Builder? {
            this.streamCaller = streamCaller
            return this
        }

        fun streamId(streamId: Long?): Builder? {
            this.streamId = streamId
            return this
        }

        fun isRecording(isRecording: Boolean?): Builder? {
            this.isRecording = isRecording
            return this
        }

        override fun initClass(): Class<AmazonPlayerActivity> {
            return AmazonPlayerActivity::class.java
        }

        override fun addExtras(extras: Intent): Intent {
            val resultExtras = super.addExtras(extras)

            // Invalid values (null or not positive, or a null flag) are only logged and do not
            // stop the launch. They are still written below under the keys initExtras reads.
            if (streamCaller == null || streamCaller!! <= 0) {
                Logger.debug(TAG, "streamCaller is not valid: $streamCaller")
            }

            if (streamId == null || streamId!! <= 0L) {
                Logger.debug(TAG, "streamId is not valid: $streamId")
            }

            if (isRecording == null) {
                Logger.debug(TAG, "isRecording is not valid: $isRecording")
            }

            resultExtras.putExtra("streamCaller", streamCaller)
            resultExtras.putExtra("streamItemId", streamId)
            resultExtras.putExtra("isRecording", isRecording)

            return resultExtras
        }

        companion object {
            private const val TAG = "AmazonPlayer.Builder"
        }
    }
}
