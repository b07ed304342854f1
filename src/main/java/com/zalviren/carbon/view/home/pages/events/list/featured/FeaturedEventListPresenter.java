package com.zalviren.carbon.view.home.pages.events.list.featured;

import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter;

/**
 * Presenter of the featured events list.
 */
public interface FeaturedEventListPresenter extends EventListPresenter<FeaturedEventListView> {
}
