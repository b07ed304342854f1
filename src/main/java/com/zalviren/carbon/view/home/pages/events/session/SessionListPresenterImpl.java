package com.zalviren.carbon.view.home.pages.events.session;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListPresenterImpl;

/**
 * The list comes with the fragment; this joins and leaves its sessions and keeps the rows current.
 */
public class SessionListPresenterImpl extends BaseSessionListPresenterImpl<SessionListView>
        implements SessionListPresenter {

    public SessionListPresenterImpl(EventInteractor eventInteractor, SessionInteractor sessionInteractor) {
        super(eventInteractor, sessionInteractor);
    }
}
