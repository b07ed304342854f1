/*
 * Toolbar page that nests PollingListFragment and passes it the event, component, session and live
 * stream ids. Builder sets the last three on the new instance and looks up the event id from the
 * component through ComponentHelper. onViewCreated builds the nested list from these fields, and
 * willSaveVariables hands them to the base class with setters that restore them. The navigation
 * icon depends on the host activity, and tapping it goes back through the activity.
 */
package com.zalviren.carbon.view.event.polling

import android.os.Bundle
import android.view.View

import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment

/**
 * The polls page under a toolbar: hosts PollingListFragment for the component's event.
 */
class PollingToolbarFragment : SimpleToolbarFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>>(), BaseToolbarFragmentView {

    /**
     * None of these is checked here; nulls go on to PollingListFragment.Builder as they are.
     */
    private var componentId: Long? = null
    private var eventId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    override fun initLayoutId(): Int {
        return R.layout.fragment_polling_toolbar
    }

    override fun initNavigationIconRes(): Int {
        // Back arrow inside PollingNestActivity, close icon over the player.
        return if (baseActivity is PollingNestActivity) R.drawable.ic_arrow_back else R.drawable.ic_close
    }

    override fun initToolbarTitle(): String {
        return ResourceHelper.getString(R.string.amazon_player_polling)
    }

    /**
     * After the base handling, goes back through the activity.
     */
    override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    /**
     * Each time the view is created, a new list fragment replaces whatever is in
     * frame_polling_list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        replaceFragment(R.id.frame_polling_list, PollingListFragment.Builder()
                .eventId(eventId)
                .componentId(componentId)
                .sessionId(sessionId)
                .liveStreamId(liveStreamId)
                .build())
    }

    /**
     * Holders come after the base class's ones in the order event, component, session, live
     * stream; each setter casts the restored value to Long.
     */
    override fun willSaveVariables(): List<VariableHolder> {
        val variableHolderList = super.willSaveVariables()
        variableHolderList.add(VariableHolder(eventId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                eventId = input as Long
            }
        }))
        variableHolderList.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                componentId = input as Long
            }
        }))
        variableHolderList.add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                sessionId = input as Long
            }
        }))
        variableHolderList.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                liveStreamId = input as Long
            }
        }))
        return variableHolderList
    }

    override fun initBackStackCountLimitOnBackPress(): Int {
        return 1
    }

    class Builder : BaseFragment.CoreBuilder<Builder, PollingToolbarFragment>() {
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null

        /**
         * Takes a non-null id but stores it in a nullable field; if this is never called,
         * componentId and eventId both stay null.
         */
        fun componentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun sessionId(sessionId: Long?): Builder {
            this.sessionId = sessionId
            return this
        }

        fun liveStreamId(liveStreamId: Long?): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        /**
         * When ComponentHelper.getComponent returns null, eventId stays null.
         */
        override fun build(): PollingToolbarFragment {
            val fragment = super.build()
            fragment.componentId = componentId
            fragment.sessionId = sessionId
            fragment.liveStreamId = liveStreamId
            // The event id is the component's.
            fragment.eventId = componentId?.let { ComponentHelper.getComponent(it) }?.eventId
            return fragment
        }

        override fun initClass(): Class<PollingToolbarFragment> {
            return PollingToolbarFragment::class.java
        }
    }
}
