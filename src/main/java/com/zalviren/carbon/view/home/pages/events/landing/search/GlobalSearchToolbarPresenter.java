/*
 * Declares what the global search screen asks of its presenter. It prepares an event for
 * searching, runs queries, and keeps or clears their history. It also acts on found sessions,
 * attendees, connections and map regions. Results reach GlobalSearchToolbarView as
 * GlobalSearchItem lists through the base list presenter.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface GlobalSearchToolbarPresenter extends BaseListFragmentPresenter<GlobalSearchItem, GlobalSearchToolbarView> {
    /**
     * Reads the event's timezone and tracks before the first search.
     */
    void prepareSearchEnvironment(long eventId);

    /**
     * Searches the event's parts for the query; with saveQuery it also goes to the history.
     */
    void search(long eventId, String query, boolean saveQuery);

    void saveSearchQuery(String query);

    void clearSearchHistory();

    /**
     * The reminder option may be null, as its annotation allows, while the session and event id
     * name what is joined.
     */
    void updateJoinStatus(long eventId, Session session, @Nullable ReminderOption option);

    void contactAttendee(long eventId, long attendeeId, String message);

    void addConnection(long userId);

    void removeConnection(long userId);

    void openMeWithEdit();

    void findItemForAction(Attendee item, long eventId, boolean openUserDialog);

    void findConnectionForDetail(Attendee item);

    void fetchMapDetail(long eventId, Region region);
}
