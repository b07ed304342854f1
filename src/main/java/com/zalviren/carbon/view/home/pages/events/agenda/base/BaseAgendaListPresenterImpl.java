package com.zalviren.carbon.view.home.pages.events.agenda.base;

import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.event.UpdateSessionListEvent;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Loads the sessions of an agenda component, under headers of their start times, and loads them
 * again when the component's session list changes.
 */
public abstract class BaseAgendaListPresenterImpl<V extends BaseAgendaListView>
        extends BaseSessionListPresenterImpl<V>
        implements BaseAgendaListPresenter<V> {

    protected final OpenUriProvider openUriProvider;

    /**
     * -1 until executeFetchingSessionList names the component.
     */
    protected long componentId = -1;
    protected String timezoneCode;

    public BaseAgendaListPresenterImpl(EventInteractor eventInteractor,
                                       SessionInteractor sessionInteractor,
                                       OpenUriProvider openUriProvider) {
        super(eventInteractor, sessionInteractor);
        this.openUriProvider = openUriProvider;
    }

    /**
     * Keeps the component and timezone for the reloads; subclasses load their list after it.
     */
    @Override
    public void executeFetchingSessionList(long componentId, String timezoneCode) {
        this.componentId = componentId;
        this.timezoneCode = timezoneCode;
    }

    /**
     * The component's sessions, ordered, with a header before each start time.
     */
    protected Single<ArrayList<Session>> prepareSessionList(long componentId, String timezoneCode) {
        return eventInteractor.getComponentSessionsCopy(componentId)
                .flatMap(SessionHelper::getSessionListAsStarterHeader)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void refresh() {
        super.refresh();
        if (componentId != -1) {
            executeFetchingSessionList(componentId, timezoneCode);
        }
    }

    @Subscribe
    protected void handleUpdateSessionListEvent(UpdateSessionListEvent updateSessionListEvent) {
        if (view != null && componentId != -1) {
            executeFetchingSessionList(componentId, timezoneCode);
        }
    }

    /**
     * Shows the loaded list in place of the page's.
     */
    protected class SessionDisposableObserver extends WorkerDisposableSingleObserver<ArrayList<Session>> {

        public SessionDisposableObserver() {
            super(BaseAgendaListPresenterImpl.this.view, true);
        }

        @Override
        public void onSuccess(ArrayList<Session> sessionList) {
            super.onSuccess(sessionList);
            if (view != null) {
                view.fillItemList(sessionList);
            }
        }
    }
}
