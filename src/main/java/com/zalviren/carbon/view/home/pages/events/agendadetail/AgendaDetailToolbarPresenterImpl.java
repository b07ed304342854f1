/*
 * Presenter for a session's detail toolbar. It loads the shown session from Realm and exports it
 * to the calendar, opens its live or replay data and mails a watch-on-desktop link. It also edits
 * the session's note and joins or leaves it. Server results go through executeUpdateSession, which
 * sorts the session on a computation thread and then hands it to updateSession on the main thread.
 * Most results are also posted as UpdateSessionEvent on the bus, and this presenter handles that
 * same event for the session it shows. Every subscription is registered with the base presenter's
 * disposables, so the base presenter controls their lifetime.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.ConflictedSessionHolder;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.helper.ShareHelper;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

/**
 * Works against AgendaDetailToolbarView through the inherited view field and posts to the
 * inherited eventBusManager.
 */
public class AgendaDetailToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<AgendaDetailToolbarView>
        implements AgendaDetailToolbarPresenter {

    /**
     * Passed to SessionHelper, which builds the completables that open live and replay data.
     */
    private final OpenUriProvider openUriProvider;
    /**
     * Source of the network calls for join status, notes and the desktop link; each returns a
     * Single or Completable that this class subscribes to.
     */
    private SessionInteractor sessionInteractor;
    private EventInteractor eventInteractor;

    public AgendaDetailToolbarPresenterImpl(EventInteractor eventInteractor, SessionInteractor sessionInteractor, OpenUriProvider openUriProvider) {
        this.eventInteractor = eventInteractor;
        this.sessionInteractor = sessionInteractor;
        this.openUriProvider = openUriProvider;
    }

    /**
     * Does nothing when the event is not in local storage. Location and region are optional, so
     * the timezone and region name may reach the calendar intent as null.
     */
    @Override
    public void exportToCalendar(final long eventId, final Session session) {
        Logger.d(TAG, "exportToCalendar() called with: eventId = [" + eventId + "], session = [" + session + "]");
        Event event = EventHelper.getEvent(eventId);
        if (event != null) {
            String timezone = null;
            EventLocation eventLocation = event.getEventLocation();
            if (eventLocation != null) {
                timezone = eventLocation.getTimezone();
            }

            String regionName = null;
            Region region = session.getRegion();
            if (region != null) {
                regionName = region.getName();
            }

            User currentUser = SessionManager.getCurrentUser();
            // The HTML overview becomes plain text through fromHtml, and start and end times
            // become epoch milliseconds through DateHelper.toDate(...).getTime().
            ShareHelper.addEventToCalendar(view.getBaseActivity(),
                    session.getName(),
                    TextUtilsFrame.fromHtml(session.getOverview()).toString(),
                    regionName,
                    timezone,
                    DateHelper.toDate(session.getStartTime()).getTime(),
                    DateHelper.toDate(session.getEndTime()).getTime(),
                    currentUser.getEmail(),
                    0, false
            );
        }
    }

    /**
     * The flag is cleared on the stored session and on the shown one, which the lists take from
     * the bus.
     */
    @Override
    public void clearUpdated(Session session) {
        // The stored copy is looked up only when the shown session is flagged. If it is not
        // flagged or not stored, nothing changes and no event is posted, not even for the shown
        // session.
        Session storedSession = session.isUpdated() ? SessionHelper.getSession(session.getId()) : null;
        if (storedSession != null) {
            storedSession.setUpdated(false);
            // The write is synchronous, so the store is already updated when the event below is
            // posted.
            RealmInteractorImpl.copyToRealmOrUpdateSync(storedSession);
            session.setUpdated(false);
            eventBusManager.post(new UpdateSessionEvent(session));
        }
    }

    /**
     * Reads one session by id on a new thread and shows it on the main thread. The Realm instance
     * is closed by try-with-resources before the result is delivered.
     */
    @Override
    public void fetchSession(long sessionId) {
        Single<Session> single = Single.create(emitter -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                // In RxJava 2 a null passed to the emitter's onSuccess becomes a
                // NullPointerException in onError, so a missing session ends in the onError branch
                // below.
                emitter.onSuccess((Session) RealmInteractorImpl.getAndCopyFromRealmById(realm, Session.class, sessionId));
            }
        });
        single = single.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        // On failure the screen is left through onBackPressed, so the toolbar is never set up
        // without a session.
        WorkerDisposableSingleObserver<Session> observer = new WorkerDisposableSingleObserver<Session>(view, true) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onBackPressed();
            }

            @Override
            public void onSuccess(Session session) {
                super.onSuccess(session);
                view.setupView(session);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Subscribe
    protected void handleUpdateSessionEvent(final UpdateSessionEvent event) {
        final Session session = event.getObject();
        // Reacts only to events whose session equals the one the view shows. Events for other
        // sessions are ignored.
        if (session != null && session.equals(view.getSession())) {
            // Cancels any pending refresh, so a burst of events collapses into one. For example,
            // events at 0 ms and 500 ms cancel the first timer, and the refresh runs once at 1250
            // ms with the second event's session.
            clearUpdateItemDisposable();
            if (event.isRemoved()) {
                view.activityBackPress();
            } else {
                Completable completable = Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
                FrameCompletableObserver o = new FrameCompletableObserver() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Join state is recomputed from the event's session rather than kept from
                        // the view.
                        executeUpdateSession(session, SessionHelper.isJoined(session));
                    }
                };
                completable.subscribe(o);
                addUpdateItemDisposable(o);
            }
        }
    }

    @Override
    public void openLiveData(final long eventId, Session session) {
        // The returned completable does the opening; the view-bound observer handles its
        // completion and errors.
        Completable completable = SessionHelper.openLiveData(openUriProvider, session);
        WorkerDisposableCompletableObserver o = new WorkerDisposableCompletableObserver(view, true);
        completable.subscribe(o);
        addDisposable(o);
    }

    @Override
    public void openReplayData(long eventId, Session session) {
        Completable completable = SessionHelper.openReplayData(openUriProvider, session);
        WorkerDisposableCompletableObserver o = new WorkerDisposableCompletableObserver(view, true);
        completable.subscribe(o);
        addDisposable(o);
    }

    @Override
    public void sendWatchOnDesktopLink(final long eventId, long componentId, long sessionId, final String email) {
        // On success the snackbar shows the address the link was sent to, formatted into the
        // success string.
        Completable completable = sessionInteractor.sendWatchOnDesktopLink(eventId, componentId, sessionId, email);
        WorkerDisposableCompletableObserver o = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                view.showSnackbar(ResourceHelper.getString(R.string.watch_on_desktop_success_message, email));
            }
        };
        completable.subscribe(o);
        addDisposable(o);
    }

    @Override
    public void updateJoinStatus(final long eventId, final Session session, @Nullable ReminderOption reminderOption) {
        // A reminder option always means a join request carrying the option's value. Without one,
        // the current join state is toggled.
        if (reminderOption != null) {
            updateJoinStatusWithReminder(eventId, session, reminderOption);
        } else {
            updateJoinStatusWithoutReminder(eventId, session);
        }
    }

    @Override
    public void updateNote(long eventId, long componentId, long sessionId, String note) {
        // The server's updated session is prepared and shown here, then broadcast so that other
        // screens refresh too.
        Single<Session> single = sessionInteractor.updateNote(eventId, componentId, sessionId, note);
        WorkerDisposableSingleObserver<Session> observer = new WorkerDisposableSingleObserver<Session>(view, true) {
            @Override
            public void onSuccess(Session session) {
                super.onSuccess(session);
                executeUpdateSession(session, false);
                eventBusManager.post(new UpdateSessionEvent(session));
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Only the subscription setup is synchronized; the sorting runs later on a computation thread.
     * prepareSessionWithInternalSort changes the session in place, and flatMap re-emits the same
     * object. A null source is ignored.
     */
    private synchronized void executeUpdateSession(Session source, final boolean isJoined) {
        if (source != null) {
            Single<Session> single = Single.just(source)
                    .flatMap(session -> {
                        SessionHelper.prepareSessionWithInternalSort(session);
                        return Single.just(session);
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
            FrameSingleObserver<Session> observer = new FrameSingleObserver<Session>() {
                @Override
                public void onSuccess(Session session) {
                    super.onSuccess(session);
                    updateSession(session, isJoined);
                }
            };
            single.subscribe(observer);
            addDisposable(observer);
        }
    }

    /**
     * Rolls the view back to the opposite of the requested state, using the stored session. For
     * example, a failed join shows the session as not joined again and broadcasts that state.
     */
    private synchronized void onSessionStatusUpdateError(Throwable e, long sessionId, boolean isJoined) {
        Session session = SessionHelper.getSession(sessionId);
        updateSession(session, !isJoined);
        eventBusManager.post(new UpdateSessionEvent(session, !isJoined));
        // The exception's data selects the message. A Session is broadcast as the server's version
        // and explained in a join error dialog. A ConflictedSessionHolder opens a conflict dialog
        // with its conflicting sessions. Any other data gives a snackbar with the exception's
        // message.
        if (e instanceof OnPurposeException) {
            OnPurposeException onPurposeException = (OnPurposeException) e;
            Object object = onPurposeException.getData();
            if (object instanceof Session) {
                eventBusManager.post(new UpdateSessionEvent((Session) object));
                view.showSessionJoinErrorDialog(onPurposeException.getMessage());
            } else if (object instanceof ConflictedSessionHolder) {
                view.showSessionConflictDialog(onPurposeException.getTitle(), onPurposeException.getMessage(), ((ConflictedSessionHolder) object).getConflictedSessionList());
            } else {
                view.showSnackbarError(e.getMessage());
            }
        } else if (OfflineErrorManager.isOfflineError(e)) {
            view.showSnackbarError(R.string.error_no_connection);
        }
    }

    private synchronized void onSessionStatusUpdateSuccess(Session session, final boolean isJoined) {
        this.updateSession(session, isJoined);
        eventBusManager.post(new UpdateSessionEvent(session));
    }

    private void updateJoinStatusWithReminder(final long eventId, Session session, ReminderOption reminderOption) {
        Single<Session> single = sessionInteractor.updateJoinStatus(eventId, session.getComponentId(), session.getId(), true, reminderOption.getValue());
        // onError calls onEnd() instead of super.onError, which leaves the error reporting to
        // onSessionStatusUpdateError and its dialogs.
        WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<Session>(view, true, false) {
            @Override
            public void onError(Throwable e) {
                onEnd();
                onSessionStatusUpdateError(e, session.getId(), true);
            }

            @Override
            public void onSuccess(Session session) {
                super.onSuccess(session);
                onSessionStatusUpdateSuccess(session, true);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    private void updateJoinStatusWithoutReminder(final long eventId, Session session) {
        final boolean isJoinRequest = !SessionHelper.isJoined(session); // true when joining, false when leaving
        // A leave request sends no reminder value.
        Single<Session> single = sessionInteractor.updateJoinStatus(eventId, session.getComponentId(), session.getId(), isJoinRequest, null);
        FrameSingleObserver<Session> observer = new FrameSingleObserver<Session>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The requested direction is passed on, so the rollback restores the state the
                // session had before the tap.
                onSessionStatusUpdateError(e, session.getId(), (isJoinRequest));
            }

            @Override
            public void onSuccess(Session resultSession) {
                super.onSuccess(resultSession);
                onSessionStatusUpdateSuccess(resultSession, isJoinRequest);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    private synchronized void updateSession(Session source, final boolean isJoined) {
        try {
            // Skips null and any session that ListUtils.isEqualAsString matches with the one
            // already shown, which avoids redundant view updates when the same state arrives again
            // through the bus.
            if (source != null && !ListUtils.isEqualAsString(source, view.getSession())) {
                view.updateSession(source, isJoined);
            }
        } catch (Exception e) {
            // Exceptions thrown by the view are logged and swallowed, so a failing view update
            // inside an Rx callback does not reach that callback's error path.
            Logger.e(TAG, "updateSession: ", e);
        }
    }
}
