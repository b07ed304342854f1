package com.zalviren.carbon.view.home.pages.events.agenda.base;

import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListPresenter;

/**
 * Loads the sessions of an agenda component into a page of the agenda.
 */
public interface BaseAgendaListPresenter<V extends BaseAgendaListView> extends BaseSessionListPresenter<V> {
    void executeFetchingSessionList(long componentId, String timezoneCode);
}
