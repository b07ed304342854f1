/*
 * Shows only the sessions the current user has joined, getting its presenter from an agenda
 * subcomponent built on the event landing subcomponent. Dagger injection fills the presenter
 * field, and initPresenter hands that field to the base fragment, so initPresenter returns null if
 * it runs before initDagger. updateItem keeps the adapter in step with join and leave changes and
 * sends local inserts back through the presenter for regrouping.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter;
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class MyAgendaListFragment
        extends BaseAgendaListFragment<MyAgendaListView, MyAgendaListPresenter>
        implements MyAgendaListView {
    @Inject
    protected MyAgendaListPresenter presenter;

    /**
     * Builds the agenda subcomponent on the first call and reuses the cached one after that.
     */
    private AgendaSubComponent getAgendaSubComponent() {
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
        multiStateFrameLayout = super.initMultiStateLayout();
        // Replaces the base empty-state text with the my-agenda message, which shows when no
        // joined sessions remain.
        multiStateFrameLayout.setNoDataText(R.string.my_agenda_empty);
        return multiStateFrameLayout;
    }

    @Override
    protected MyAgendaListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected MyAgendaListView initBaseView() {
        return this;
    }

    @Override
    public boolean updateItem(Session session, boolean isRemoved) {
        boolean updated = false;
        try {
            boolean sessionJoined = SessionHelper.isJoined(session);
            // A session that was removed or is no longer joined leaves this list, and filterList
            // runs only when the adapter actually held that session.
            if (isRemoved || !sessionJoined) {
                updated = ((AgendaAdapter) listadapter).removeItem(session);
                if (updated) {
                    filterList();
                }
            } else {
                // If the base update finds no existing row, the joined session is new to this
                // list, so it goes to the top and the presenter rebuilds the grouped list from the
                // adapter's whole list.
                if (!super.updateItem(session, false)) {
                    ((AgendaAdapter) listadapter).insertItem(session, 0);
                    presenter.insertSession(((AgendaAdapter) listadapter).getWholeItemList());
                    updated = true;
                }
            }
        } catch (Exception e) {
            // A failure is logged, and the method returns whatever updated held when the exception
            // was thrown.
            Logger.e(TAG, "updateItem: ", e);
        }
        return updated;
    }

    public static class Builder extends BaseAgendaListFragment.Builder<Builder, MyAgendaListFragment> {
        @Override
        protected Class<MyAgendaListFragment> initClass() {
            return MyAgendaListFragment.class;
        }
    }
}
