package com.zalviren.carbon.view.home.pages.events.list;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface EventListPresenter<V extends EventListView> extends BaseListFragmentPresenter<Event, V> {
    /**
     * Opens a tapped event: its landing when it is joined, else its overview.
     */
    void executeEventDetailOpening(Event event);
}
