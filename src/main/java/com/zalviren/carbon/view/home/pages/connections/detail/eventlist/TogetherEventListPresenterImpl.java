package com.zalviren.carbon.view.home.pages.connections.detail.eventlist;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenEventLandingFromConnectionEvent;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl;

/**
 * The events shared with a connection: a tapped one closes the connection's pages and opens the
 * event's landing from the home tab.
 */
public class TogetherEventListPresenterImpl extends EventListPresenterImpl<TogetherEventListView> implements TogetherEventListPresenter {

    public TogetherEventListPresenterImpl(EventInteractor eventInteractor) {
        super(eventInteractor);
    }

    @Override
    public void executeEventDetailOpening(Event event) {
        view.unbindRealm();
        view.goToHome();
        eventBusManager.post(new OpenEventLandingFromConnectionEvent(event.getId()));
    }
}
