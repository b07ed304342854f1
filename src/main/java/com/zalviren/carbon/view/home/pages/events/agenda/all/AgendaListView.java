package com.zalviren.carbon.view.home.pages.events.agenda.all;

import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListView;

/**
 * The "All sessions" page of the agenda.
 */
public interface AgendaListView extends BaseAgendaListView {
}
