/*
 * Hosts the group chat screen. The Builder packs the component, session and stream ids into the
 * launching Intent, and initExtras reads them back. onActivityCreated then uses them to place a
 * GroupChatToolbarFragment, or to show an error toast and finish when there is no component id.
 * willSaveVariables registers the three ids so that the framework can save them and later restore
 * them through setters.
 */
package com.zalviren.carbon.view.event.groupchat

import android.content.Intent
import android.os.Bundle

import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.BaseActivityPresenter
import com.drarerex.frame.view.activity.BaseActivityView
import com.drarerex.frame.view.activity.SimpleActivity

class GroupChatActivity :
    SimpleActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>>() {
    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // An absent component id reads as null; absent session and stream extras read as -1.
        componentId = extras.get("componentId") as? Long
        sessionId = extras.getLong("sessionId", -1)
        liveStreamId = extras.getLong("liveStreamId", -1)
    }

    override fun initLayoutId(): Int = R.layout.activity_group_chat

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The !! below relies on this check, and a missing component id ends the screen instead of
        // building the toolbar.
        if (componentId != null) {
            // adding toolbar
            val fragment = GroupChatToolbarFragment.Builder()
                .eventLandingSubComponent(EventLandingFragment.getEventLandingSubComponent())
                .componentId(componentId!!)
                .sessionId(sessionId)
                .liveStreamId(liveStreamId)
                .build()
            // The toolbar fragment is built with the stored ids and the shared event landing
            // subcomponent, then placed in frameGroupChat. sessionId and liveStreamId reach it as
            // -1 when their extras were absent.
            replaceFragment(R.id.frameGroupChat, fragment)
        } else {
            showToast(R.string.error_generic)
            finishActivity()
        }
    }

    override fun willSaveVariables(): MutableList<VariableHolder> {
        val list = super.willSaveVariables()
        // Each holder pairs a field's current value with a setter that writes a restored value
        // back. The as Long? cast throws ClassCastException if the restored value is not a Long.
        list.add(VariableHolder(componentId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                componentId = input as Long?
            }
        }))

        list.add(VariableHolder(sessionId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                sessionId = input as Long?
            }
        }))

        list.add(VariableHolder(liveStreamId, object : OnAsyncSetter<Any> {
            override fun onObjectResult(input: Any) {
                liveStreamId = input as Long?
            }
        }))
        return list
    }

    /**
     * Collects the ids for a launch. Each field stays null until its setter runs, and every setter
     * returns the builder so calls can be chained.
     */
    class Builder : BaseActivity.CoreBuilder<Builder, GroupChatActivity>() {
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null

        fun componentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun sessionId(sessionId: Long): Builder {
            this.sessionId = sessionId
            return this
        }

        fun liveStreamId(liveStreamId: Long): Builder {
            this.liveStreamId = liveStreamId
            return this
        }

        override fun initClass(): Class<GroupChatActivity> = GroupChatActivity::class.java

        /**
         * These keys must match the ones read in initExtras. A session or stream id never set here
         * reads back as -1 there, and a component id never set reads back as null.
         */
        override fun addExtras(extras: Intent): Intent {
            val intent = super.addExtras(extras)
            intent.putExtra("componentId", componentId)
            intent.putExtra("sessionId", sessionId)
            intent.putExtra("liveStreamId", liveStreamId)
            return intent
        }
    }
}
