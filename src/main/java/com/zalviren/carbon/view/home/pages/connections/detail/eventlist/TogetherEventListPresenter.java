/*
 * The event list presenter contract, bound to the view of events shared with a connection.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter;

public interface TogetherEventListPresenter extends EventListPresenter<TogetherEventListView> {
}
