package com.zalviren.carbon.view.home.pages.events.list.upcoming;

import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter;

/**
 * Presenter of the current and upcoming events list.
 */
public interface UpcomingEventListPresenter extends EventListPresenter<UpcomingEventListView> {
}
