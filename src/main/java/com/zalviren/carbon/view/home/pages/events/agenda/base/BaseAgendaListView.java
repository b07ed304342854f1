package com.zalviren.carbon.view.home.pages.events.agenda.base;

import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListView;

/**
 * A page of the agenda: sessions under headers of their start times.
 */
public interface BaseAgendaListView extends BaseSessionListView {
}
