/*
 * Hosts a single search fragment and passes it a community flag plus an events dependency
 * subcomponent. The nested Builder writes the flag into the launch intent, and initExtras reads it
 * back under the same key. onActivityCreated builds the fragment from that flag and from a
 * subcomponent created lazily off HomeActivity's controller component. Back presses go to the
 * fragment first. The flag is also registered in the saved-variables list together with a setter
 * that restores it.
 */
package com.zalviren.carbon.view.event.search

import android.content.Intent
import android.os.Bundle

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.search.SearchFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.FragmentHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.activity.BaseActivityPresenter
import com.drarerex.frame.view.activity.BaseActivityView
import com.drarerex.frame.view.activity.SimpleActivity

class EventSearchActivity : SimpleActivity<BaseActivityView, BaseActivityPresenter<BaseActivityView>>() {

    /**
     * Cached after the first getEventsSubComponent call, so every later call returns the same
     * instance.
     */
    private var eventsSubComponent: EventsSubComponent? = null

    /**
     * Nullable so that "not yet read" differs from false; onActivityCreated maps null to false.
     */
    private var hasCommunity: Boolean? = null

    private var searchFragment: SearchFragment? = null

    /**
     * Uses HomeActivity's static controller component with a fresh EventsModule on the first call
     * only.
     */
    private fun getEventsSubComponent(): EventsSubComponent? {
        if (eventsSubComponent == null) {
            eventsSubComponent = HomeActivity.getHomeControllerComponent().createEventsSubComponent(EventsModule())
        }
        return eventsSubComponent
    }

    override fun initExtras(extras: Bundle) {
        super.initExtras(extras)
        // Bundle.getBoolean returns false when the key is absent, so a launch without the
        // builder's extra searches events only.
        hasCommunity = extras.getBoolean("hasCommunity")
    }

    override fun initLayoutId(): Int = R.layout.activity_event_search

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Relies on hasCommunity having been set from the extras; if it is still null, false is
        // passed to the fragment.
        searchFragment = SearchFragment.Builder()
                .hasCommunity(hasCommunity ?: false)
                .eventsSubComponent(getEventsSubComponent())
                .build()
        replaceFragment(R.id.frameEventSearch, searchFragment)
    }

    override fun onBackPressed() {
        // The activity's default back handling runs only when the helper reports that the search
        // fragment did not consume the press.
        if (FragmentHelper.handleBackPressed(searchFragment)) return
        super.onBackPressed()
    }

    /**
     * Adds a holder pairing the current flag with a setter that writes a restored value back into
     * hasCommunity; the nullable cast lets a null value through.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        return super.willSaveVariables().apply {
            add(VariableHolder(
                    hasCommunity,
                    object : OnAsyncSetter<Any> {
                        override fun onObjectResult(input: Any) {
                            hasCommunity = input as Boolean?
                        }
                    }
            ))
        }
    }

    /**
     * The value set through hasCommunity is put into the intent under the key that initExtras
     * reads.
     */
    class Builder : BaseActivity.CoreBuilder<Builder, EventSearchActivity>() {

        private var hasCommunity: Boolean? = null

        override fun initClass(): Class<EventSearchActivity> = EventSearchActivity::class.java

        override fun addExtras(extras: Intent): Intent = super.addExtras(extras).apply {
            putExtra("hasCommunity", hasCommunity)
        }

        fun hasCommunity(hasCommunity: Boolean) = this.apply {
            this.hasCommunity = hasCommunity
        }
    }
}
