package com.zalviren.carbon.view.home.pages.events.overview;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

/**
 * The event may be null, in which case it is looked up by its id.
 */
public interface EventOverviewPresenter extends BaseToolbarFragmentPresenter<EventOverviewView> {
    void checkEventIsAttended(Event event, long eventId);

    /**
     * Tries to join an invite-only event; a refusal offers to ask the planner for access.
     */
    void checkEventJoin(Event event, long eventId);

    void contactPlanner(long eventId, String email);

    void fetchEventOverview(Event event);

    void joinEvent(Event event, long eventId);

    void joinEvent(Event event, long eventId, String code);

    void openMeInEditMode();
}
