/*
 * Screen actions the search results presenter calls on top of the event list view; isPast chooses
 * past or upcoming searches.
 */
package com.zalviren.carbon.view.home.pages.events.search.result;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.view.home.pages.events.list.EventListView;

public interface SearchResultView extends EventListView {
    void closeSearchScreen();

    void openEventDetail(Event event);

    void showInviteOnlyDialog(long eventId, boolean isCommunity);

    boolean isPast();
}
