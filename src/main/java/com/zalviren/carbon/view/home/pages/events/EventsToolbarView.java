/*
 * The view side of the tabbed events home, which opens an event's overview or the refer page by
 * URL.
 */
package com.zalviren.carbon.view.home.pages.events;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * The tabbed events home.
 */
public interface EventsToolbarView extends BaseToolbarFragmentView {
    void openEventOverview(Event event);

    void openReferPage(String url);
}
