/*
 * Backs the session detail screen with a Realm opened in attachView and closed in detachView;
 * fetchMapDetail uses that Realm, so it must be called only while a view is attached.
 * updateReminderTime subscribes to the interactor's Single and registers the observer with the
 * presenter's disposables. A failure shows a snackbar, and a success posts the returned session on
 * the event bus.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.MapHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.network.error.exception.NoConnectionException;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

public class SessionDetailPresenterImpl extends BaseFragmentPresenterImpl<SessionDetailView>
        implements SessionDetailPresenter {

    private final SessionInteractor sessionInteractor;

    /**
     * Valid only between attachView and detachView.
     */
    private Realm realm;

    public SessionDetailPresenterImpl(SessionInteractor sessionInteractor) {
        this.sessionInteractor = sessionInteractor;
    }

    @Override
    public void detachView(boolean isRetained) {
        // The Realm is closed before the base class detaches the view.
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(isRetained);
    }

    @Override
    public void fetchMapDetail(long eventId, Region region) {
        // MapHelper reports back through this callback, either with an error or with the resolved
        // component, map, event id and timezone, which are forwarded to the view.
        MapHelper.fetchMapDetail(realm, eventId, region, new MapHelper.MapHelperCallback() {
            @Override
            public void onError() {
                view.showSnackbarError(R.string.please_try_again);
            }

            @Override
            public void openMapDetail(long componentId, Region region, Map map, long eventId, String timezone) {
                view.openMapDetail(componentId, region, map, eventId, timezone);
            }
        });
    }

    @Override
    public void updateReminderTime(long eventId, Session session, ReminderOption reminderOption) {
        // Sends the session's component id, the session id and the option's integer value.
        Single<Session> single = sessionInteractor.updateReminder(eventId, session.getComponentId(), session.getId(), reminderOption.getValue());

        WorkerDisposableSingleObserver<Session> observer = new WorkerDisposableSingleObserver<Session>(view, true, false) {
            @Override
            public void onError(Throwable e) {
                // This override does not call super.onError, so onEnd is called here directly.
                onEnd();

                // A NoConnectionException's own message is shown as is; any other error shows the
                // generic text.
                String errorMessage = e instanceof NoConnectionException ? e.getMessage() : ResourceHelper.getString(R.string.error_generic);

                SessionDetailPresenterImpl.this.view.showSnackbarError(errorMessage);
            }

            @Override
            public void onSuccess(Session session) {
                super.onSuccess(session);
                // Posts the updated session on the event bus so that subscribers can refresh.
                eventBusManager.post(new UpdateSessionEvent(session));
            }
        };

        single.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void attachView(SessionDetailView view, CompositeDisposable disposables) {
        // Opened before super.attachView, so the Realm is ready as soon as the view is attached.
        realm = Realm.getDefaultInstance();
        super.attachView(view, disposables);
    }
}
