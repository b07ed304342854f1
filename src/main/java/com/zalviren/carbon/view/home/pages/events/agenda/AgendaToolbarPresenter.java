package com.zalviren.carbon.view.home.pages.events.agenda;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface AgendaToolbarPresenter extends BaseToolbarFragmentPresenter<AgendaToolbarView> {
    /**
     * Reads the agenda component and fills the toolbar, the day strip and the pages.
     */
    void executeComponent(long componentId, String timeZone);
}
