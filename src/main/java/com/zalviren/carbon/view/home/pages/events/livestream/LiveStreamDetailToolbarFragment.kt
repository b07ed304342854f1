/*
 * Shows one live stream of an event as a toolbar screen with its title, picture, a button to open
 * the stream, and chat, Q&A and polling buttons. The Builder places the event and live stream ids
 * on the instance. onViewCreated asks the presenter to fetch the stream, and the presenter hands
 * the result back through updateLiveStreamDetail, which wires every button from that result. The
 * button handlers read the stored liveStream to start the matching activity. isFirst and both ids
 * are registered in willSaveVariables.
 */
package com.zalviren.carbon.view.home.pages.events.livestream

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.event.groupchat.GroupChatActivity
import com.zalviren.carbon.view.event.polling.PollingNestActivity
import com.zalviren.carbon.view.event.qanda.QANestActivity
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

class LiveStreamDetailToolbarFragment : BaseToolbarFragment<LiveStreamDetailToolbarView, LiveStreamDetailToolbarPresenter>(),
    LiveStreamDetailToolbarView {

    /**
     * Filled by the inject call in initDagger; initPresenter returns it to the base class as the
     * fragment's presenter.
     */
    @Inject
    lateinit var presenterLiveStreamDetail: LiveStreamDetailToolbarPresenter

    // Attributes

    private var liveStreamId: Long? = null
    /**
     * Both ids are set only by Builder.build or by the willSaveVariables setters; if either is
     * still null when the view is created, the screen shows an error and navigates back.
     */
    private var eventId: Long? = null

    /**
     * Holds the last stream given to updateLiveStreamDetail. It stays null until then, and the
     * open handlers show a generic error in that case.
     */
    private var liveStream: LiveStream? = null

    /**
     * Passed to fetchLiveStream on the first onViewCreated, then set to false, so a later view
     * creation on the same instance passes false.
     */
    private var isFirst = true

    // UI

    @BindView(R2.id.msfl_live_stream_detail)
    lateinit var msflLiveStreamDetail: MultiStateFrameLayout

    @BindView(R2.id.button_live_stream)
    lateinit var viewButtonLiveStream: View
    @BindView(R2.id.image_live_stream)
    lateinit var imageLiveStream: ImageView
    @BindView(R2.id.title_live_stream)
    lateinit var titleLiveStream: TextView

    @BindView(R2.id.button_live_stream_chat)
    lateinit var textButtonChat: TextView
    @BindView(R2.id.button_live_stream_qa)
    lateinit var textButtonQA: TextView
    @BindView(R2.id.button_live_stream_polling)
    lateinit var textButtonPolling: TextView

    @Inject
    lateinit var telemetry: CarbonTelemetryListener

    override
    fun initDagger() {
        super.initDagger()
        EventLandingFragment.getEventLandingSubComponent().inject(this)
    }

    override
    fun initLayoutId(): Int {
        return R.layout.fragment_live_stream_detail
    }

    override
    fun initMultiStateLayout(): MultiStateFrameLayout {
        return msflLiveStreamDetail
    }

    override
    fun initNavigationIconRes(): Int {
        return R.drawable.ic_arrow_back
    }

    override
    fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both ids must be present. Otherwise no fetch happens, and the error snackbar is shown
        // before onNavigationClick triggers the back press.
        if (liveStreamId != null && eventId != null) {
            presenter.fetchLiveStream(eventId!!, liveStreamId!!, isFirst)
            isFirst = false
        } else {
            showSnackbarError(R.string.please_try_again)
            onNavigationClick()
        }
    }

    override
    fun updateLiveStreamDetail(liveStream: LiveStream) {
        this.liveStream = liveStream

        // Setup
        viewButtonLiveStream.setOnClickListener(null)

        liveStream.component?.let { component ->
            titleLiveStream.text = component.name

            GlideProvider.loadUrl(imageLiveStream.context, component.pictureUrl, imageLiveStream,
                RequestOptions.placeholderOf(R.drawable.ic_placeholder_event_small))

            viewButtonLiveStream.setOnClickListener {
                presenter.openLiveStream(liveStream)
            }
        }

        // Each feature button is reset to hidden with no listener, then shown only if its flag is
        // true. A later update with the flag off therefore hides a button shown earlier.
        textButtonChat.setOnClickListener(null)
        textButtonChat.visibility = View.GONE
        if (liveStream.isChatActive) {
            textButtonChat.setOnClickListener {openChat()}
            textButtonChat.visibility = View.VISIBLE
        }

        textButtonQA.setOnClickListener(null)
        textButtonQA.visibility = View.GONE
        if (liveStream.isQandAActive) {
            textButtonQA.setOnClickListener{openQA()}
            textButtonQA.visibility = View.VISIBLE
        }

        textButtonPolling.setOnClickListener(null)
        textButtonPolling.visibility = View.GONE
        if (liveStream.isPollActive) {
            textButtonPolling.setOnClickListener{openPolling()}
            textButtonPolling.visibility = View.VISIBLE
        }
    }

    private fun openChat(){
        liveStream?.let { liveStream ->
            if (liveStream.isChatActive) {
                GroupChatActivity.Builder()
                    .liveStreamId(liveStream.id)
                    .componentId(liveStream.componentId)
                    .start(baseActivity)
            }
        }
            ?: showSnackbarError(ResourceHelper.getString(R.string.error_generic))
    }

    private fun openPolling(){
        // Unlike openChat, this does not recheck the active flag; the button's visibility is the
        // only gate.
        liveStream?.let { liveStream ->
            PollingNestActivity.Builder()
                .liveStreamId(liveStream.id)
                .componentId(liveStream.componentId)
                .start(baseActivity)
        }
            ?: showSnackbarError(ResourceHelper.getString(R.string.error_generic))
    }

    private fun openQA() {
        // Same flow as openPolling, with componentId set before liveStreamId on the builder.
        liveStream?.let { liveStream ->
            QANestActivity.Builder()
                .componentId(liveStream.componentId)
                .liveStreamId(liveStream.id)
                .start(baseActivity)
        }
            ?: showSnackbarError(ResourceHelper.getString(R.string.error_generic))
    }

    // Registers the state that is saved and restored with the fragment
    override
    fun willSaveVariables(): MutableList<VariableHolder> {
        val list = super.willSaveVariables()
        // Each holder pairs the current value with a setter that casts the restored value back, so
        // the Boolean and Long casts match the types stored here.
        list.add(VariableHolder(isFirst, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                isFirst = input as Boolean
            }
        }))
        list.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                eventId = input as Long
            }
        }))
        list.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                liveStreamId = input as Long
            }
        }))
        return list
    }

    override
    /**
     * Returns the injected instance, so initDagger must have run before this is called.
     */
    fun initPresenter(): LiveStreamDetailToolbarPresenter {
        return presenterLiveStreamDetail
    }

    override
    fun initBaseView(): LiveStreamDetailToolbarView {
        return this
    }

    override
    fun isShowTitleEnabled(): Boolean {
        return false
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    class Builder : BaseFragment.CoreBuilder<Builder, LiveStreamDetailToolbarFragment>() {
        private var liveStreamId: Long? = null
        private var eventId: Long? = null

        fun liveStreamId(liveStreamId: Long?): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        fun eventId(eventId: Long?): Builder {
            this.eventId = eventId
            return this
        }

        override fun initClass(): Class<LiveStreamDetailToolbarFragment> {
            return LiveStreamDetailToolbarFragment::class.java
        }

        /**
         * The ids are assigned directly to the new instance's private fields, so they persist
         * across recreation only through the willSaveVariables entries.
         */
        override fun build(): LiveStreamDetailToolbarFragment {
            val fragment = super.build()
            fragment.liveStreamId = liveStreamId
            fragment.eventId = eventId
            return fragment
        }
    }
}
