/*
 * Activity that opens EventOverviewFragment for one event or community. Builder writes eventId and
 * isCommunity into the intent, and initExtras reads them back into fields under the same keys.
 * onActivityCreated passes both to the fragment together with a fresh events sub-component from
 * HomeActivity's controller component. The keys in addExtras and initExtras have to match, or the
 * fields keep their defaults.
 */
package com.zalviren.carbon.view.event.overview

import android.content.Intent
import android.os.Bundle

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.BaseActivityPresenter
import com.drarerex.frame.view.activity.BaseActivityView
import com.drarerex.frame.view.activity.SimpleActivity

/**
 * Hosts the overview of an event or community opened from the events home.
 */
class EventOverviewActivity : SimpleActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>>() {

    private var eventId: Long = 0

    private var isCommunity: Boolean = false

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // getLong gives 0 and getBoolean false when a key is absent, the same as the field
        // defaults.
        eventId = extras.getLong("eventId")
        isCommunity = extras.getBoolean("isCommunity")
    }

    override fun initLayoutId(): Int = R.layout.activity_event_overview

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only on first creation; afterwards the fragment manager restores the fragment, so the
        // sub-component is created only here.
        if (savedInstanceState == null) {
            replaceFragment(R.id.frameEventOverview, EventOverviewFragment.Builder()
                    .eventId(eventId)
                    .isCommunity(isCommunity)
                    .eventsSubComponent(HomeActivity.getHomeControllerComponent().createEventsSubComponent(EventsModule()))
                    .build())
        }
    }

    class Builder : BaseActivity.CoreBuilder<Builder, EventOverviewActivity>() {

        private var eventId: Long = 0

        private var isCommunity: Boolean = false

        override fun initClass(): Class<EventOverviewActivity> = EventOverviewActivity::class.java

        /**
         * The two extras are added after the base class's own.
         */
        override fun addExtras(extras: Intent): Intent = super.addExtras(extras).apply {
            putExtra("eventId", eventId)
            putExtra("isCommunity", isCommunity)
        }

        /**
         * apply returns this builder, so calls chain as with the base builder.
         */
        fun eventId(eventId: Long) = this.apply {
            this.eventId = eventId
        }

        fun isCommunity(isCommunity: Boolean) = this.apply {
            this.isCommunity = isCommunity
        }
    }
}
