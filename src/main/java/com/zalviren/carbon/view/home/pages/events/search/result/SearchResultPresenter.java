package com.zalviren.carbon.view.home.pages.events.search.result;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter;

public interface SearchResultPresenter extends EventListPresenter<SearchResultView> {
    /**
     * Tries to join an invite-only event; a refusal offers to ask the planner for access.
     */
    void checkEventJoin(Event event);

    void contactPlanner(long eventId, String email);

    void joinEvent(Event event);

    void joinEvent(Event event, String code);

    void openMeInEditMode();
}
