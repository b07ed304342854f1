/*
 * The "All sessions" page. BaseAgendaListFragment does the fetching and filtering. This class
 * supplies the injected presenter, itself as the view, and the empty-day text. initPresenter
 * returns the injected field, so it gives null unless initDagger has already run.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.all;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

/**
 * Every session of the agenda, of the selected day and tracks.
 */
public class AgendaListFragment
        extends BaseAgendaListFragment<AgendaListView, AgendaListPresenter>
        implements AgendaListView {
    @Inject
    protected AgendaListPresenter presenter;

    private AgendaSubComponent getAgendaSubComponent() {
        // A subcomponent passed through the Builder is used as is. Only when none was given is one
        // built from the event landing's subcomponent, and it is kept for later calls.
        if (agendaSubComponent == null) {
            agendaSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createAgendaSubComponent(new AgendaModule());
        }
        return agendaSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        getAgendaSubComponent().inject(this);
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        MultiStateFrameLayout multiStateFrameLayout = super.initMultiStateLayout();
        // filterList switches to the no-data state when filtering leaves no rows. So this text
        // appears when the selected day and tracks have no sessions.
        multiStateFrameLayout.setNoDataText(R.string.agenda_day_empty);
        return multiStateFrameLayout;
    }

    @Override
    protected AgendaListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected AgendaListView initBaseView() {
        return this;
    }

    public static class Builder extends BaseAgendaListFragment.Builder<Builder, AgendaListFragment> {
        /**
         * The base Builder uses this class to create the fragment.
         */
        @Override
        protected Class<AgendaListFragment> initClass() {
            return AgendaListFragment.class;
        }
    }
}
