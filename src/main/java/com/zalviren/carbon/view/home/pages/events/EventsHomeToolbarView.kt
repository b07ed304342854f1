package com.zalviren.carbon.view.home.pages.events

import com.zalviren.carbon.model.entity.Event
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * The events home: current and upcoming events, past events and communities.
 */
interface EventsHomeToolbarView : BaseToolbarFragmentView {
    fun initCommunitiesList()

    fun initCurrentAndUpcomingEventsList()

    fun initPastEventsList()

    fun openEventOverview(event: Event)

    /**
     * Words the search hint, the no-data message and the title for events only, or for events
     * and communities.
     */
    fun updateViews(hasCommunity: Boolean)
}
