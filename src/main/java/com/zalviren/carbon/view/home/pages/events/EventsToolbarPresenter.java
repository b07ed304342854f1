package com.zalviren.carbon.view.home.pages.events;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface EventsToolbarPresenter extends BaseToolbarFragmentPresenter<EventsToolbarView> {
    /**
     * Opens the page that refers the app to others.
     */
    void executeReferUrl();

    /**
     * Joins the last featured event, the demo event.
     */
    void joinDemoEvent();

    void joinEvent(long eventId);
}
