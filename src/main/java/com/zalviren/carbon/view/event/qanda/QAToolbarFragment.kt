/*
 * Hosts the Q&A screen: a toolbar fragment whose content frame is filled with a QAListFragment
 * carrying the event, component, session and live-stream ids. The Builder sets those ids on the
 * new fragment before it is shown, and it derives the event id from the component. onViewCreated
 * forwards the ids to the list fragment. willSaveVariables registers each id with a setter so the
 * framework can write saved values back into the fields.
 */
package com.zalviren.carbon.view.event.qanda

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

class QAToolbarFragment : SimpleToolbarFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>>(), BaseToolbarFragmentView {

    /**
     * Set only by Builder.build or by the setters registered in willSaveVariables; all four stay
     * null when the fragment is created without the Builder, and onViewCreated passes them on as
     * they are.
     */
    private var componentId: Long? = null
    private var eventId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    override fun initLayoutId(): Int {
        return R.layout.fragment_q_a_toolbar
    }

    override fun initNavigationIconRes(): Int {
        // The back arrow is shown when the host activity is a QANestActivity; any other host gets
        // a close icon.
        return if (baseActivity is QANestActivity) R.drawable.ic_arrow_back else R.drawable.ic_close
    }

    override fun initToolbarTitle(): String {
        return ResourceHelper.getString(R.string.amazon_player_q_a)
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        // A navigation click always ends in a back press on the host activity, after the base
        // handling in super has run.
        activityBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view gets a new QAListFragment built from
        // the current field values; the fields must already be set or restored by then.
        replaceFragment(R.id.frame_q_a_list, QAListFragment.Builder()
                .eventId(eventId)
                .componentId(componentId)
                .sessionId(sessionId)
                .liveStreamId(liveStreamId)
                .build())
    }

    override fun willSaveVariables(): List<VariableHolder> {
        val variableHolderList = super.willSaveVariables()
        // Each holder pairs the current value with a setter that writes a value back into the
        // field; the setter casts to Long, so the value it receives must be a Long.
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

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class Builder : BaseFragment.CoreBuilder<Builder, QAToolbarFragment>() {
        private var eventId: Long? = null
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null

        /**
         * Unlike the other setters, this one takes a non-null Long; the Builder has no event id
         * setter because build derives the event id from this id.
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

        override fun build(): QAToolbarFragment {
            val fragment = super.build()

            fragment.componentId = componentId
            fragment.liveStreamId = liveStreamId
            fragment.sessionId = sessionId

            // The event id is taken from the component, if one is set
            val component = componentId?.let { ComponentHelper.getComponent(it) }

            // Stays null when no component id is set or when the lookup finds no component.
            eventId = component?.eventId

            fragment.eventId = eventId

            return fragment
        }

        override fun initClass(): Class<QAToolbarFragment> {
            return QAToolbarFragment::class.java
        }
    }
}
