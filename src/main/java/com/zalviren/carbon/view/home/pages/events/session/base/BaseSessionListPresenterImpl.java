/*
 * Sends join or leave requests for sessions and keeps the list in step through the event bus.
 * updateJoinStatus subscribes to the interactor's Single, and each outcome posts an
 * UpdateSessionEvent. handleUpdateSessionEvent, the bus subscriber, hands that session to
 * view.updateItem, so a row changes only when the event comes back through the bus to a registered
 * presenter, not directly from the observer. Each request is added to the presenter's disposables.
 */
package com.zalviren.carbon.view.home.pages.events.session.base;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.ConflictedSessionHolder;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Single;

/**
 * Joins and leaves sessions of a list and puts each updated session back into the list.
 */
public abstract class BaseSessionListPresenterImpl<V extends BaseSessionListView>
        extends BaseListFragmentPresenterImpl<Session, V>
        implements BaseSessionListPresenter<V> {

    protected final EventInteractor eventInteractor;
    protected final SessionInteractor sessionInteractor;

    public BaseSessionListPresenterImpl(EventInteractor eventInteractor, SessionInteractor sessionInteractor) {
        this.eventInteractor = eventInteractor;
        this.sessionInteractor = sessionInteractor;
    }

    /**
     * Replaces the session in the list, or takes it out when isRemoved.
     */
    protected void updateItem(Session session, boolean isRemoved) {
        // The view is null while detached; updates arriving then are dropped, not queued.
        if (view != null) {
            view.updateItem(session, isRemoved);
        }
    }

    @Subscribe
    protected synchronized void handleUpdateSessionEvent(UpdateSessionEvent updateSessionEvent) {
        Session session = updateSessionEvent.getObject();
        // Events carrying no session are ignored.
        if (session != null) {
            updateItem(session, updateSessionEvent.isRemoved());
        }
    }

    /**
     * Joins the session when it is not joined, else leaves it. A conflict with a joined session
     * opens the conflict dialog; a refused join restores the session and shows why.
     */
    @Override
    public void updateJoinStatus(long eventId, Session session, @Nullable ReminderOption option) {
        // true asks to join; a session that is already joined gives false, so the same call leaves
        // it.
        boolean action = !SessionHelper.isJoined(session);
        Single<Session> rxUpdateJoinStatus = sessionInteractor.updateJoinStatus(eventId,
                session.getComponentId(), session.getId(), action,
                option != null ? option.getValue() : null);
        FrameSingleObserver<Session> observer = new FrameSingleObserver<Session>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // Clears the joining flag on the session that was passed in and posts it, so the
                // row loses its in-progress state whatever the error.
                session.setJoining(false);
                eventBusManager.post(new UpdateSessionEvent(session));

                if (e instanceof OnPurposeException) {
                    OnPurposeException ope = (OnPurposeException) e;
                    Object data = ope.getData();
                    if (data instanceof Session) {
                        // The exception's session is posted after the local one, so its state is
                        // the one left in the list.
                        eventBusManager.post(new UpdateSessionEvent((Session) data));
                        view.showSessionJoinErrorDialog(ope.getTitle(), e.getMessage());
                    } else if (data instanceof ConflictedSessionHolder) {
                        view.showSessionConflictDialog(ope.getTitle(), e.getMessage(),
                                ((ConflictedSessionHolder) data).getConflictedSessionList());
                    } else {
                        view.showSnackbarError(e.getMessage());
                    }
                } else if (OfflineErrorManager.isOfflineError(e)) {
                    // Offline errors get the no-connection text; any other error shows nothing
                    // here beyond what super.onError does.
                    view.showSnackbarError(R.string.error_no_connection);
                }
            }

            @Override
            public void onSuccess(Session value) {
                super.onSuccess(value);
                // The session returned by the server replaces the row through the bus.
                eventBusManager.post(new UpdateSessionEvent(value));
            }
        };
        rxUpdateJoinStatus.subscribe(observer);
        // Added after subscribe, so the request can be disposed along with the presenter.
        addDisposable(observer);
    }
}
