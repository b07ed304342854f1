/*
 * Loads the agenda of sessions the current user has joined, adds the stored meetings that start
 * inside the sessions' time span, and keeps the list current from session and meeting update
 * events. A fetch waits 400 ms, reads the component sessions, merges in meetings, keeps the joined
 * ones and regroups them, then hands the result to the view on the main thread. Update events are
 * debounced per session id through a replaceable CompositeDisposable that is cleared on attach and
 * dropped on detach. insertSession regroups a list that the fragment has already changed locally.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.UpdateMeetingEvent;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.helper.MeetingHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MyAgendaListPresenterImpl
        extends BaseAgendaListPresenterImpl<MyAgendaListView>
        implements MyAgendaListPresenter {
    private final MeetingInteractor meetingInteractor;
    private final User user;
    /**
     * Holds the pending delayed update for the most recent session id; it is null until the first
     * event and again after detachView, and while it is null add and clear do nothing.
     */
    private CompositeDisposable updateSessionDisposable;
    /**
     * -1 marks that no event has been seen yet, so the first event carrying any other id creates a
     * composite.
     */
    private long lastUpdatedSessionId = -1;

    public MyAgendaListPresenterImpl(EventInteractor eventInteractor,
                                     SessionInteractor sessionInteractor,
                                     MeetingInteractor meetingInteractor,
                                     OpenUriProvider openUriProvider) {
        super(eventInteractor, sessionInteractor, openUriProvider);
        this.meetingInteractor = meetingInteractor;
        this.user = SessionManager.getCurrentUser();
    }

    /**
     * The composite accessors are synchronized so that replacing, adding to and clearing the
     * composite cannot interleave across threads.
     */
    private synchronized void addUpdateSessionDisposable(Disposable disposable) {
        if (updateSessionDisposable != null) {
            updateSessionDisposable.add(disposable);
        }
    }

    private synchronized void clearUpdateSessionDisposable() {
        if (updateSessionDisposable != null) {
            updateSessionDisposable.clear();
        }
    }

    /**
     * The previous composite is replaced but not cleared, so an update still pending for another
     * session id will run; the new composite goes through addDisposable like the other
     * subscriptions.
     */
    private synchronized void createNextUpdateSessionCompositeDisposable() {
        updateSessionDisposable = new CompositeDisposable();
        addDisposable(updateSessionDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // While the field is null, clear and add skip their work until an event with a new session
        // id creates a composite.
        updateSessionDisposable = null;
    }

    @Override
    public void executeFetchingSessionList(long archivedCompId, String timezoneCode) {
        super.executeFetchingSessionList(archivedCompId, timezoneCode);
        // The base call runs first; this override then subscribes its own observer to the delayed,
        // merged and filtered list and tracks it through addDisposable.
        Single<ArrayList<Session>> sessionsSingle = prepareSessionList(archivedCompId, timezoneCode);
        SessionDisposableObserver observer = new SessionDisposableObserver();
        sessionsSingle.subscribe(observer);
        addDisposable(observer);
    }

    @Subscribe
    protected synchronized void handleUpdateMeetingEvent(UpdateMeetingEvent updateMeetingEvent) {
        Logger.debug(TAG, "handleUpdateMeetingEvent() called with: updateMeetingEvent = [" + updateMeetingEvent + "]");
        // Turns the meeting into a session and runs the session path, so meetings get the same 750
        // ms per-id debounce; the nested synchronized call re-enters the lock this thread already
        // holds.
        handleUpdateSessionEvent(new UpdateSessionEvent(
                MeetingHelper.createSession(updateMeetingEvent.getObject()),
                updateMeetingEvent.isRemoved()));
    }

    @Override
    @Subscribe
    protected synchronized void handleUpdateSessionEvent(UpdateSessionEvent updateSessionEvent) {
        Logger.debug(TAG, "handleUpdateSessionEvent() called with: updateSessionEvent = [" + updateSessionEvent + "]");
        Session session = updateSessionEvent.getObject();
        if (session != null) {
            long sessionId = session.getId();
            // a repeated event for the same session cancels its pending delayed update
            if (sessionId != lastUpdatedSessionId) {
                // Example: events for A, A, B within 750 ms. The first A creates composite C1, the
                // second A clears C1 so only its own timer is left, and B creates C2 while A's
                // timer in C1 still runs.
                lastUpdatedSessionId = sessionId;
                createNextUpdateSessionCompositeDisposable();
            } else {
                clearUpdateSessionDisposable();
            }
            // Waits 750 ms on a new thread, then delivers the session on the main thread, where
            // the list is updated.
            Single<Session> sessionSingle = Completable
                    .timer(750, TimeUnit.MILLISECONDS, Schedulers.newThread())
                    .andThen(Single.just(session))
                    .observeOn(AndroidSchedulers.mainThread());
            FrameSingleObserver<Session> observer = new FrameSingleObserver<Session>() {
                @Override
                public void onSuccess(Session session) {
                    super.onSuccess(session);
                    // Joined state is checked again at delivery, so a session that is no longer
                    // joined is removed even when the event did not flag a removal.
                    updateItem(session, updateSessionEvent.isRemoved() || !SessionHelper.isJoined(session));
                }
            };
            sessionSingle.subscribe(observer);
            // The observer is tracked only while a composite exists, and clearing that composite
            // cancels the timer before updateItem runs.
            addUpdateSessionDisposable(observer);
        }
    }

    @Override
    public void insertSession(ArrayList<Session> sessionArrayList) {
        // The list is copied when this method is called, so later changes to the adapter's list do
        // not reach the pipeline; only items whose list item type is 2 are kept, and these are
        // regrouped on a new thread.
        Single<ArrayList<Session>> sessionListSingle = Single
                .just(new ArrayList<Session>(sessionArrayList))
                .toObservable()
                .flatMapIterable(ArrayListPassThroughFunction.INSTANCE)
                .filter(session -> session.getListItemType() == 2)
                .toList()
                .map(ArrayList::new)
                .flatMap(SessionHelper::getSessionListAsStarterHeader)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        WorkerDisposableSingleObserver<ArrayList<Session>> observer = new WorkerDisposableSingleObserver<ArrayList<Session>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Session> sessionList) {
                super.onSuccess(sessionList);
                // Runs on the main thread and gives the view the whole regrouped list.
                MyAgendaListPresenterImpl.this.view.fillItemList(sessionList);
            }
        };
        sessionListSingle.subscribe(observer);
        addDisposable(observer);
    }

    // Adds the stored meetings that start within the time span of the given sessions.
    private SingleSource<List<Session>> mergeMeetingsIntoSessions(String timezoneCode, ArrayList<Session> sessionList) throws Exception {
        // A list that ListUtils reports as empty is passed through without opening Realm.
        if (ListUtils.isNotEmpty(sessionList)) {
            return Single.create(new SingleOnSubscribe<List<Session>>() {
                @Override
                public void subscribe(SingleEmitter<List<Session>> e) throws Exception {
                    // Each subscription opens its own default Realm, and the finally block closes
                    // it on every path, including after the success emission inside the try.
                    Realm realm = Realm.getDefaultInstance();
                    try {
                        List<Meeting> meetingList = RealmInteractorImpl.copyArrayListProperties(realm, realm.where(Meeting.class).findAll());
                        if (ListUtils.isNotEmpty(meetingList)) {
                            List<Session> sessionListWithMeeting = new ArrayList<>(sessionList);
                            // The span runs from the start of the first session to the end of the
                            // last one by list position, not from the earliest and latest times in
                            // the list.
                            Session sessionFirst = sessionListWithMeeting.get(0);
                            Session sessionLast = sessionListWithMeeting.get(sessionListWithMeeting.size() - 1);
                            Date sessionStartDate = DateHelper.toDateInZone(sessionFirst.getStartTime(), timezoneCode);
                            Date sessionEndDate = DateHelper.toDateInZone(sessionLast.getEndTime(), timezoneCode);

                            for (int i = 0, size = meetingList.size(); i < size; i++) {
                                Meeting meeting = meetingList.get(i);
                                Date meetingStartDate = DateHelper.toDateInZone(meeting.getStartTime(), timezoneCode);
                                // Bounds are inclusive and apply to the meeting's start only: for
                                // a 09:00 to 17:00 span, meetings starting at 09:00 or 17:00 are
                                // added, one at 08:59 or 17:01 is not, and one starting at 16:30
                                // is added even if it ends after 17:00.
                                if ((meetingStartDate.after(sessionStartDate) || meetingStartDate.equals(sessionStartDate))
                                        && (meetingStartDate.before(sessionEndDate) || meetingStartDate.equals(sessionEndDate))) {
                                    // Matching meetings are appended after all the sessions, in
                                    // the order Realm returned them.
                                    sessionListWithMeeting.add(MeetingHelper.createSession(meeting));
                                }
                            }
                            e.onSuccess(sessionListWithMeeting);
                            return;
                        }
                    } finally {
                        if (realm != null) {
                            realm.close();
                        }
                    }
                    // This is reached only when Realm held no meetings, and the original list is
                    // emitted after Realm has been closed.
                    e.onSuccess(sessionList);
                }
            });
        } else {
            return Single.just(sessionList);
        }
    }

    @Override
    protected Single<ArrayList<Session>> prepareSessionList(long archivedCompId, String timezoneCode) {
        // The 400 ms timer runs on a new thread; getComponentSessionsCopy is called while the
        // chain is being built, but its Single is subscribed only after the timer completes.
        return Completable
                .timer(400, TimeUnit.MILLISECONDS, Schedulers.newThread())
                .andThen(eventInteractor.getComponentSessionsCopy(archivedCompId)
                        .flatMap(sessionList -> mergeMeetingsIntoSessions(timezoneCode, sessionList))
                        .toObservable()
                        .flatMapIterable(ListPassThroughFunction.INSTANCE)
                        .filter(SessionHelper::isJoined)
                        .toList()
                        .map(ArrayList::new))
                .flatMap(SessionHelper::getSessionListAsStarterHeader)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void attachView(MyAgendaListView baseView, CompositeDisposable disposable) {
        super.attachView(baseView, disposable);
        // Cancels any delayed update still pending from before this attach, when a composite
        // exists.
        clearUpdateSessionDisposable();
    }
}
