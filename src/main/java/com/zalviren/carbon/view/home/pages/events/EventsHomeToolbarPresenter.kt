package com.zalviren.carbon.view.home.pages.events

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface EventsHomeToolbarPresenter : BaseToolbarFragmentPresenter<EventsHomeToolbarView> {
    /**
     * Fetches the events from the back end, then shows the lists that have events.
     */
    fun getEventsAndCommunities()
}
