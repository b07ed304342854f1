/*
 * Loads every session of a component for the "All sessions" page. The base call records the
 * component and timezone. Then prepareSessionList's Single is subscribed with a
 * SessionDisposableObserver, which passes the result to the view's fillItemList. addDisposable
 * keeps that subscription with the presenter's other disposables.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.all;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenterImpl;
import com.drarerex.frame.provider.manager.OpenUriProvider;

/**
 * Loads every session of the agenda component.
 */
public class AgendaListPresenterImpl extends BaseAgendaListPresenterImpl<AgendaListView>
        implements AgendaListPresenter {

    public AgendaListPresenterImpl(EventInteractor eventInteractor,
                                   SessionInteractor sessionInteractor,
                                   OpenUriProvider openUriProvider) {
        super(eventInteractor, sessionInteractor, openUriProvider);
    }

    @Override
    public void executeFetchingSessionList(long componentId, String timezoneCode) {
        // This must run first. refresh and UpdateSessionListEvent repeat this method with the
        // stored arguments, and only once componentId is no longer -1.
        super.executeFetchingSessionList(componentId, timezoneCode);
        SessionDisposableObserver observer = new SessionDisposableObserver();
        prepareSessionList(componentId, timezoneCode).subscribe(observer);
        addDisposable(observer);
    }
}
