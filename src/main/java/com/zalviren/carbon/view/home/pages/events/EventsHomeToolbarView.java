package com.zalviren.carbon.view.home.pages.events;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * The events home: current and upcoming events, past events and communities.
 */
public interface EventsHomeToolbarView extends BaseToolbarFragmentView {
    void initCommunitiesList();

    void initCurrentAndUpcomingEventsList();

    void initPastEventsList();

    void openEventOverview(Event event);

    /**
     * Words the search hint, the no-data message and the title for events only, or for events
     * and communities.
     */
    void updateViews(boolean hasCommunity);

    void onNoDataState();
}
