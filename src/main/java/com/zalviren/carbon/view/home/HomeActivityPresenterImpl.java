/*
 * Runs the home screen. On attach it opens a main-thread Realm, clears the reopen counter, sets up
 * the layout based on whether an event is marked inside, checks the terms version, creates the
 * Firebase auth interactor and registers a sign-out listener. handleExtras turns a launch bundle
 * from a chat, social, local-reminder or reminder-update notification into a timed Rx chain that
 * switches bottom tabs, edits Realm and posts event-bus events. The bus subscribers mostly switch
 * a tab through goToSelectedPage, wait, and then post a follow-up event for the page that opened.
 * The realm field is shared by the helper methods and closed on detach; the auth listener and the
 * uptime CompositeDisposable are guarded by synchronized methods.
 */
package com.zalviren.carbon.view.home;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.SessionUpdate;
import com.zalviren.carbon.model.event.OpenChatForParticipantIdEvent;
import com.zalviren.carbon.model.event.OpenChatForParticipantIdForMeetingEvent;
import com.zalviren.carbon.model.event.OpenComponentDetailEvent;
import com.zalviren.carbon.model.event.OpenConnectionRequestListEvent;
import com.zalviren.carbon.model.event.OpenConversationForIdEvent;
import com.zalviren.carbon.model.event.OpenConversationForParticipantIdEvent;
import com.zalviren.carbon.model.event.OpenEditModeInMePageEvent;
import com.zalviren.carbon.model.event.OpenEventLandingFromConnectionEvent;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.model.event.OpenEventsHomeInHomeActivityEvent;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.OpenPostDetailEvent;
import com.zalviren.carbon.model.event.QuitBannedAttendeeFromEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.SearchQueryByVoiceEvent;
import com.zalviren.carbon.model.event.UpdateCommunityExistenceEvent;
import com.zalviren.carbon.model.event.UpdateFirebaseAuthStateListenerEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.model.response.TermsVersionResponse;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractor;
import com.zalviren.carbon.provider.manager.firebase.FirebaseAuthInteractorImpl;
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.provider.service.reminder.LocalReminderNotificationHandler;
import com.zalviren.carbon.provider.service.remote.fcm.ChatNotificationHandler;
import com.zalviren.carbon.provider.service.remote.fcm.SocioNotificationHandler;
import com.zalviren.carbon.provider.service.remote.fcm.UpdateRemoveReminderHandler;
import com.google.common.eventbus.Subscribe;
import com.google.firebase.auth.FirebaseAuth;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.error.ReOpenAppManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.provider.widget.dialog.FrameDialog;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

/**
 * Each Rx chain built here is subscribed with an observer that is then passed to addDisposable, so
 * its lifetime follows the base presenter's disposable set rather than any single method.
 */
public class HomeActivityPresenterImpl
        extends BaseActivityPresenterImpl<HomeActivityView>
        implements HomeActivityPresenter {

    /**
     * Pause in milliseconds, in the banned-attendee chain, between dropping the real-time
     * references and removing the event completely.
     */
    protected static final int BANNED_DELAY = 1200;
    /**
     * Pause in milliseconds that goToSelectedPage appends after every tab switch, so follow-up
     * steps run only after the new tab has been selected for this long.
     */
    protected static final int DELAY = 300;
    private final EventInteractor eventInteractor;
    private final ConnectionInteractor connectionInteractor;
    private final UserInteractor userInteractor;
    private final FirestoreInteractor firestoreInteractor;
    private final CarbonReviewManager carbonReviewManager;
    private final SessionManager sessionManager;
    private final CarbonTelemetryListener telemetry;
    /**
     * Opened in attachView and closed in detachView. Realm instances are bound to their thread, so
     * code that reads this field runs after a main-thread timer; background work such as the
     * uptime tick opens its own instance instead.
     */
    private Realm realm;
    /**
     * Null means no listener is registered; initAuthStateChangeListener and
     * removeAuthStateChangeListener use this to stay idempotent.
     */
    private FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Created in setUpGoogleClient during attachView and null until then; both auth-listener
     * methods call through it.
     */
    private FirebaseAuthInteractor firebaseAuthInteractor;
    /**
     * Created lazily by addUptimeCounterDisposable. It is cleared rather than disposed when the
     * counter stops, so the same container can take the next uptime observer.
     */
    private CompositeDisposable trackUptimeDisposable;

    /**
     * Only stores the injected collaborators; the Realm instance and the auth interactor are
     * created later, in attachView.
     */
    public HomeActivityPresenterImpl(EventInteractor eventInteractor, ConnectionInteractor connectionInteractor, UserInteractor userInteractor, FirestoreInteractor firestoreInteractor, CarbonReviewManager carbonReviewManager, SessionManager sessionManager, CarbonTelemetryListener telemetryListener) {
        this.eventInteractor = eventInteractor;
        this.connectionInteractor = connectionInteractor;
        this.userInteractor = userInteractor;
        this.firestoreInteractor = firestoreInteractor;
        this.carbonReviewManager = carbonReviewManager;
        this.sessionManager = sessionManager;
        this.telemetry = telemetryListener;
    }

    /**
     * On first use, builds the composite and registers it with addDisposable, so disposing the
     * presenter's set also stops any uptime observer held here. Later calls add to the existing
     * composite.
     */
    private synchronized void addUptimeCounterDisposable(Disposable d) {
        Logger.d(TAG, "addUptimeCounterDisposable() called with: disposable = [" + d + "]");
        if (trackUptimeDisposable == null)
            addDisposable(trackUptimeDisposable = new CompositeDisposable());
        if (trackUptimeDisposable != null)
            trackUptimeDisposable.add(d);
    }

    /**
     * Completes synchronously right after the view switches tabs, so whatever is chained after it
     * runs on the same thread.
     */
    private void goToTab(int position, CompletableEmitter emitter) throws Exception {
        view.goToSelectedTab(position);
        emitter.onComplete();
    }

    private void clearReOpenCount() {
        // The 7 ms main-thread timer defers the clear until after attach has returned and keeps
        // view.getSelfActivity on the main thread.
        Completable completable = Completable.timer(7L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter e) throws Exception {
                        ReOpenAppManager.clearReOpenCount(view.getSelfActivity());
                        e.onComplete();
                    }
                }));
        FrameCompletableObserver observer = new FrameCompletableObserver();
        completable.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * The order matters. The shared SessionManager teardown runs first, then this presenter's auth
     * listener is detached so it cannot react again, and only then is telemetry switched to an
     * anonymous user.
     */
    private Completable clearSessionTask() {
        return SessionManager.clearSessionTask(firebaseAuthInteractor, eventBusManager, carbonReviewManager, sessionManager, telemetry)
                .andThen(Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter e) throws Exception {
                        removeAuthStateChangeListener();
                        e.onComplete();
                    }
                }))
                .andThen(telemetry.identifyAnonymousUserAsync());
    }

    /**
     * Used for both the success path and the error path of the banned-attendee chain, so the user
     * leaves the event whether or not the removal worked.
     */
    private void doOnQuitBanned(FrameDialog progressDialog, Event event) {
        progressDialog.dismiss();
        forceAttendeeToSplash(event);
    }

    /**
     * The click is tracked against whatever event is currently inside, which may be none, before
     * the chat page is asked to open the conversation.
     */
    private void openConversationFromPush(ChatNotificationHandler chatNotificationHandler, final String conversationId, CompletableEmitter emitter) throws Exception {
        telemetry.trackPushNotificationClick(EventHelper.getInsideEvent(realm), chatNotificationHandler.getTitle(), chatNotificationHandler.getBody(), chatNotificationHandler.getType());
        eventBusManager.post(new OpenConversationForIdEvent(conversationId));
        emitter.onComplete();
    }

    private void forceAttendeeToSplash(Event bannedEvent) {
        // Community events get a different banned message; the toast is shown before the splash
        // screen replaces this activity.
        int resId = EventHelper.isEventCommunity(bannedEvent) ?
                R.string.event_banned_message_with_community :
                R.string.event_banned_message;
        Logger.d(TAG, "forceAttendeeToSplash() called with: event = [" + bannedEvent + "]");
        view.showToast(ResourceHelper.getString(resId));
        view.goToSplash();
    }

    /**
     * Emits first after one minute and then every minute on the computation scheduler; for
     * example, three minutes in the foreground inside an event yields three trackEventUptime
     * calls. The caller must dispose the returned observer to stop it.
     */
    private DisposableObserver<Long> getUptimeObserver() {
        Observable<Long> observable = Observable.interval(1, 1, TimeUnit.MINUTES, Schedulers.computation());
        final DisposableObserver<Long> disposableObserver = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                // A fresh instance is opened for each tick because the realm field belongs to the
                // main thread; try-with-resources closes it each time.
                try (Realm realm = Realm.getDefaultInstance()) {
                    Event event = EventHelper.getInsideEvent(realm);
                    if (event != null && telemetry != null) {
                        AppCompatActivity activity = FrameActivityManager.getInstance().getCurrentActivity();
                        // Ticks are skipped only while the current activity is a BaseActivity that
                        // is not active; a null activity or any other activity type does not stop
                        // tracking.
                        if (activity instanceof BaseActivity && !((BaseActivity) activity).isActive())
                            return;

                        telemetry.trackEventUptime(event.getId());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ", e);
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "onComplete() called");
            }
        };
        // Subscribes at once, so the interval starts as soon as this method returns.
        observable.subscribe(disposableObserver);
        return disposableObserver;
    }

    /**
     * Switches to tab 0, waits for DELAY, and then emits the same event id unchanged for the
     * caller's next step.
     */
    private Single<Long> goToHomeForEventLanding(long eventId) {
        return goToSelectedPage(0).andThen(Single.just(eventId));
    }

    /**
     * The tab switch runs on the subscribing thread, and the DELAY timer that follows runs on the
     * main thread. For example, goToSelectedPage(3) selects tab 3 and completes 300 ms later.
     */
    private Completable goToSelectedPage(final int position) {
        return Completable.create(emitter -> goToTab(position, emitter))
                .concatWith(Completable.timer(DELAY, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()));
    }

    /**
     * The emitter completes inside the transaction lambda, so the next step in the type 8 chain is
     * subscribed before the commit happens, which is unlike deleteReminders.
     */
    private void deleteSessionsAndReminders(List<Long> sessionIds, CompletableEmitter emitter) throws Exception {
        realm.executeTransaction(realm -> {
            SessionHelper.deleteSessionsBySessionIds(realm, sessionIds);/// remove prev session and its reminder
            ReminderHelper.deleteRemindersBySessionIds(realm, sessionIds);
            emitter.onComplete();
        });
    }

    /**
     * Looks up the announcement using the component's event id, the component id and the
     * notification's root id; its errors reach the onErrorResumeNext in handleExtras.
     */
    private SingleSource fetchAnnouncement(SocioNotificationHandler socioNotificationHandler, Component postComponent) throws Exception {
        return eventInteractor.getAnnouncement(postComponent.getEventId(), postComponent.getId(), socioNotificationHandler.getRootId());
    }

    /**
     * Walks from session to component to event in the main Realm. A missing link at any step ends
     * in an error, so the chain opens nothing; on success it emits the session with the event's
     * inside flag.
     */
    private void fetchSessionEventState(LocalReminderNotificationHandler localReminderNotificationHandler, SingleEmitter emitter) throws Exception {
        final long sessionId = localReminderNotificationHandler.getSessionId();
        final Session session = SessionHelper.getSession(realm, sessionId);
        final Component component = session != null ? session.getComponent() : null;
        final Event event = component != null ? component.getEvent(realm) : null;
        if (event != null) {
            boolean isInsideEvent = event.isInside();
            emitter.onSuccess(new Pair<>(session, isInsideEvent));
        } else {
            emitter.onError(new RuntimeException("could not fetch event detail"));
        }
    }

    /**
     * The pair is raw, so the casts rely on fetchSessionEventState putting the Session first and
     * the Boolean second. The agenda opens only in event mode, and the emitter completes either
     * way.
     */
    private void openAgendaIfInside(final Pair pair, CompletableEmitter emitter) throws Exception {
        final Session session = (Session) pair.first;
        boolean isInsideEvent = (Boolean) pair.second;
        if (isInsideEvent)
            view.openAgendaDetailToolbar(session.getId());
        emitter.onComplete();
    }

    /**
     * A second 800 ms wait on the main thread comes before the agenda opens, on top of the first
     * wait in handleExtras.
     */
    private CompletableSource delayThenOpenAgenda(final Pair eventModePair) throws Exception {
        return Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .concatWith(Completable.create(emitter -> openAgendaIfInside(eventModePair, emitter)));
    }

    /**
     * Same walk as fetchSessionEventState, but it starts from the notification's component id and
     * emits that id, not a session, next to the inside flag.
     */
    private void fetchComponentEventState(UpdateRemoveReminderHandler updateRemoveReminderHandler, SingleEmitter emitter) throws Exception {
        final long componentId = updateRemoveReminderHandler.getComponentId();
        final Component component = ComponentHelper.getComponent(realm, componentId);
        final Event event = component != null ? component.getEvent(realm) : null;
        if (event != null) {
            boolean isInsideEvent = event.isInside();
            emitter.onSuccess(new Pair<>(componentId, isInsideEvent));
        } else {
            emitter.onError(new RuntimeException("could not fetch event detail"));
        }
    }

    /**
     * Only reminders are removed here; the sessions themselves stay, because updateSessionTimes
     * rewrites them next.
     */
    private void deleteReminders(List<Long> sessionIds, CompletableEmitter emitter) throws Exception {
        realm.executeTransaction(realm -> {
            ReminderHelper.deleteRemindersBySessionIds(realm, sessionIds);
        });
        // completes after the commit: the session times that follow are written in their own transaction
        emitter.onComplete();
    }

    /**
     * For each update found locally, it resets the session's reminder time to 0, copies the new
     * start and end times and writes the session back; ids with no local session are skipped. An
     * empty list completes at once.
     */
    private void updateSessionTimes(List<SessionUpdate> sessionUpdateList, CompletableEmitter emitter) throws Exception {
        for (SessionUpdate sessionUpdate : sessionUpdateList) {
            final Session session = SessionHelper.getSession(realm, sessionUpdate.getId());
            if (session != null) {
                SessionExchange sessionExchange = session.getSessionExchange();
                if (sessionExchange != null)
                    sessionExchange.setReminderTime(0);
                // The exchange is set back even when it is null, so the write covers the session
                // as read.
                session.setSessionExchange(sessionExchange);
                session.setStartTime(sessionUpdate.getStartTime());
                session.setEndTime(sessionUpdate.getEndTime());
                RealmInteractorImpl.copyToRealmOrUpdateSync(session);
            }
        }
        emitter.onComplete();
    }

    /**
     * Waits 800 ms on the main thread before choosing what to open, after the session times have
     * been written.
     */
    private Completable delayThenOpenAfterUpdate(List<SessionUpdate> sessionUpdateList, Triple triple) throws Exception {
        return Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .concatWith(Completable.create(emitter -> openAfterUpdate(triple, sessionUpdateList, emitter)));
    }

    /**
     * The triple comes from fetchComponentEventStateForUpdate as (more-than-one-update flag,
     * component id, inside flag). Outside event mode nothing opens. Inside, more than one update
     * opens component detail type 2; otherwise the agenda opens for the first update, so the list
     * must not be empty there.
     */
    private void openAfterUpdate(Triple tripleObject, List<SessionUpdate> sessionUpdateList, CompletableEmitter emitter) throws Exception {
        boolean alreadyFetched = (Boolean) tripleObject.getFirst();
        long componentId = (Long) tripleObject.getSecond();
        boolean isInsideEvent = (Boolean) tripleObject.getThird();
        if (isInsideEvent) {
            if (alreadyFetched)
                eventBusManager.post(new OpenComponentDetailEvent(2, componentId));
            else // open a single session if any - probably only a session updated
                view.openAgendaDetailToolbar(sessionUpdateList.get(0).getId());
        }
        emitter.onComplete();
    }

    /**
     * Resolves the notification's component from the main Realm. If it is missing, the
     * NullPointerException error is caught by the onErrorResumeNext in handleExtras, which can
     * still build a local announcement for type 3.
     */
    private void fetchComponent(SocioNotificationHandler socioNotificationHandler, SingleEmitter emitter) throws Exception {
        final long componentId = socioNotificationHandler.getComponentId();
        final Component component = ComponentHelper.getComponent(realm, componentId);
        if (component != null)
            emitter.onSuccess(component);
        else
            emitter.onError(new NullPointerException("Could not fetch component with id: " + componentId));
    }

    /**
     * The first element is true only when the component exists and the list holds more than one
     * update. For example, three updated sessions give true and lead to component detail, while
     * one gives false and leads to that session's agenda.
     */
    private void fetchComponentEventStateForUpdate(UpdateRemoveReminderHandler updateRemoveReminderHandler, List<SessionUpdate> sessionUpdateList, SingleEmitter emitter) throws Exception {
        final long componentId = updateRemoveReminderHandler.getComponentId();
        final Component component = ComponentHelper.getComponent(realm, componentId);
        final Event event = component != null ? component.getEvent(realm) : null;
        final boolean isInsideEvent = component != null && sessionUpdateList.size() > 1;// in case multiple sessions are updated, do not go to agenda
        if (event != null) {
            boolean isInsideEvent1 = event.isInside();
            emitter.onSuccess(new Triple<>(isInsideEvent, componentId, isInsideEvent1));
        } else {
            emitter.onError(new RuntimeException("could not fetch event detail"));
        }
    }

    /**
     * Order is required: the Realm must exist before the helpers run, and setUpGoogleClient must
     * come before initAuthStateChangeListener, which calls
     * firebaseAuthInteractor.addAuthStateListener.
     */
    @Override
    public void attachView(final HomeActivityView homeActivityView, CompositeDisposable compositeDisposable) {
        // Opened on the attaching thread; every later read of this field must run on that same
        // thread.
        realm = Realm.getDefaultInstance();
        super.attachView(homeActivityView, compositeDisposable);
        clearReOpenCount();
        initView();
        setUpGoogleClient();
        initAuthStateChangeListener();
    }

    /**
     * Starts two independent requests. One reads the inside event's id on a computation thread
     * with its own Realm, giving -1 when there is none, and picks the matching layout on the main
     * thread. The other asks the server whether a newer terms version must be confirmed.
     */
    private void initView() {
        Logger.d(TAG, "initView() called");
        Single single = Single.create(new SingleOnSubscribe<Long>() {
            @Override
            public void subscribe(SingleEmitter<Long> e) throws Exception {
                try (Realm realm = Realm.getDefaultInstance()) {
                    // The event passes through copyObjectProperties while the local instance is
                    // still open, and only its id leaves the try block before the instance closes.
                    Event insideEvent = RealmInteractorImpl.copyObjectProperties(realm, EventHelper.getInsideEvent(realm));
                    e.onSuccess(insideEvent != null ? insideEvent.getId() : -1);
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
        WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<Long>(view, true) {
            @Override
            public void onSuccess(Long insideEventId) {
                super.onSuccess(insideEventId);
                // Any id of 0 or below, including the -1 sentinel, uses the layout for no inside
                // event.
                if (insideEventId > 0)
                    ((HomeActivityView) view).setupLayout(insideEventId);
                else
                    ((HomeActivityView) view).setupLayout();
            }
        };
        single.subscribe(observer);
        addDisposable(observer);

        Single<TermsVersionResponse> termsVersionSingle = userInteractor.getTermsVersion();
        FrameSingleObserver frameSingleObserver = new FrameSingleObserver<TermsVersionResponse>() {
            @Override
            public void onSuccess(TermsVersionResponse termsVersionResponse) {
                super.onSuccess(termsVersionResponse);
                // The update prompt appears only when the server says confirmation is required,
                // and it is passed the current version, which sendTermsSeen later records.
                if (termsVersionResponse.isConfirmRequired())
                    view.showTermsOfServiceUpdate(termsVersionResponse.getCurrentVersion());
            }
        };
        termsVersionSingle.subscribe(frameSingleObserver);
        addDisposable(frameSingleObserver);
    }

    /**
     * The auth listener is removed first so it cannot fire during teardown, and the Realm is
     * closed last. The isClosed check keeps a second detach from closing it again.
     */
    @Override
    public void detachView(boolean isOrientationChanged) {
        removeAuthStateChangeListener();
        super.detachView(isOrientationChanged);
        if (realm != null && !realm.isClosed())
            realm.close();
    }

    @Override
    public void updateChatUserOnlineStatusSync(boolean isOnline) {
        Logger.d(TAG, "updateChatUserOnlineStatusSync() called with: isOnline = [" + isOnline + "]");
        firestoreInteractor.updateUserOnlineStatus(isOnline);
    }

    @Override
    public void correctServerDiff() {
        ChatHelper.correctServerDiff();
    }

    @Override
    public void setTimeNotValid() {
        ChatHelper.setTimeNotValid();
    }

    /**
     * Clears any running observer before adding a new one, so calling this twice still leaves only
     * one one-minute interval tracking uptime.
     */
    @Override
    public synchronized void startUptimeCounter() {
        Logger.d(TAG, "startUptimeCounter() called");
        clearUptimeCounterDisposable();
        addUptimeCounterDisposable(getUptimeObserver());
    }

    /**
     * CompositeDisposable.clear disposes the observers it holds but leaves the container usable,
     * which lets startUptimeCounter add to it again later.
     */
    @Override
    public synchronized void clearUptimeCounterDisposable() {
        Logger.d(TAG, "stopUptimeCounter() called");
        if (trackUptimeDisposable != null)
            trackUptimeDisposable.clear();
    }

    /**
     * Sends the accepted terms version to the server; nothing further happens on the view after it
     * completes.
     */
    @Override
    public void sendTermsSeen(long termsVersion) {
        Completable completable = userInteractor.setUserTermsVersion(termsVersion);
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);
        completable.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void searchByVoice(String query) {
        eventBusManager.post(new SearchQueryByVoiceEvent(query));
    }

    /**
     * The bundle is copied before parsing. Handlers are tried in a fixed priority order (chat,
     * social, local reminder, reminder update), and only the first one present is acted on. Every
     * chain starts with an 800 ms main-thread wait before it touches tabs or Realm.
     */
    @Override
    public void handleExtras(Bundle inputExtras) {
        Logger.d(TAG, "handleExtras() called with: inputExtras = [" + inputExtras + "]");
        final Bundle extras = new Bundle(inputExtras);
        final ChatNotificationHandler chatNotificationHandler = ChatNotificationHandler.fromBundle(extras);
        final SocioNotificationHandler socioNotificationHandler = SocioNotificationHandler.fromBundle(extras);
        // handling reminders
        final LocalReminderNotificationHandler localReminderNotificationHandler = LocalReminderNotificationHandler.fromBundle(extras);
        final UpdateRemoveReminderHandler updateRemoveReminderHandler = UpdateRemoveReminderHandler.fromBundle(extras);
        if (chatNotificationHandler != null) {
            Logger.d(TAG, "handleExtras: chatNotificationHandler is not null");
            final String conversationId = chatNotificationHandler.getConversationId();
            // Waits 800 ms, switches to tab 3 and waits DELAY, then tracks the click and posts the
            // conversation id for the chat page.
            Completable completable = Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .concatWith(goToSelectedPage(3))
                    .concatWith(Completable.create(emitter -> openConversationFromPush(chatNotificationHandler, conversationId, emitter)));
            WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true, false);
            completable.subscribe(observer);
            addDisposable(observer);
        } else if (socioNotificationHandler != null) {
            Logger.d(TAG, "handleExtras: socioNotificationHandler is not null");
            // These lookups do not take the Realm field; if the component is missing, only the
            // click tracking is skipped and the type switch still runs.
            final Component component = ComponentHelper.getComponent(socioNotificationHandler.getComponentId());
            if (component != null) {
                Event event = EventHelper.getEvent(component.getEventId());
                telemetry.trackPushNotificationClick(event, socioNotificationHandler.getTitle(), socioNotificationHandler.getBody(), socioNotificationHandler.getType());
            }
            final int type = socioNotificationHandler.getType();
            // Types 3 and 4 open announcements, types 5, 6 and 10 open posts, and types 1 and 2
            // open the connections tab. Any other type starts no chain and does not call
            // onContentState.
            switch (type) {
                case 3:
                case 4: {
                    // Fetches the component from Realm and then the announcement from the server.
                    // Any failure on the way, including a missing component, is resolved below.
                    Single single = Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .andThen(Single.<Component>create(emitter -> fetchComponent(socioNotificationHandler, emitter)))
                            .flatMap(postComponent -> fetchAnnouncement(socioNotificationHandler, postComponent))
                            .onErrorResumeNext(throwable -> {
                                // For type 3 the chain recovers by building an announcement from
                                // the bundle's own id, target and link fields; type 4 has no
                                // fallback, and the error reaches the observer.
                                if (type == 3) {
                                    Announcement a = new Announcement();
                                    a.setId(socioNotificationHandler.getRootId());
                                    a.setTargetType(socioNotificationHandler.getTargetType());
                                    a.setUrl(socioNotificationHandler.getUrl());
                                    a.setWebPlatform(socioNotificationHandler.getWebPlatform());
                                    a.setTargetId(socioNotificationHandler.getTargetId());
                                    return Single.just(a);
                                } else
                                    return Single.error((Throwable) throwable);
                            });

                    WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<Announcement>(view, true, false) {
                        @Override
                        public void onSuccess(Announcement a) {
                            super.onSuccess(a);
                            telemetry.trackAnnouncementView(a);
                            // When a type 3 announcement's link is opened by the view, the click
                            // is tracked and nothing else opens. Otherwise the announcement
                            // toolbar opens only if the component, its event and the event
                            // location all resolve, because the timezone is needed.
                            if (type == 3 && ((HomeActivityView) view).openAnnouncementLink(a)) {
                                telemetry.trackAnnouncementClick(a);
                                return;
                            }
                            Component component = a.getComponent(realm);
                            Event event;
                            if (component != null && (event = component.getEvent(realm)) != null && event.getEventLocation() != null) {
                                ((HomeActivityView) view).openAnnouncementToolbar(component.getId(), event.getEventLocation().getTimezone());
                            }
                        }
                    };
                    single.subscribe(observer);
                    addDisposable(observer);
                }
                break;
                case 5:
                case 6:
                case 10: {
                    // Two waits of 800 ms frame the steps. After the first, the post's wall opens;
                    // after the second, the post detail is requested, so the detail is posted
                    // about 1.6 s after handling starts.
                    Completable completable = Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .andThen(Single.create(new SingleOnSubscribe<Post>() {
                                @Override
                                public void subscribe(SingleEmitter<Post> emitter) throws Exception {
                                    Logger.d(TAG, "subscribe() called with: emitter = [" + emitter + "]");
                                    final Post post = socioNotificationHandler.getPost();
                                    final Component postComponent = post != null ? post.getComponent(realm) : null;
                                    Event postEvent;
                                    // If the post, its component, its event or the location is
                                    // missing, the error ends the chain and neither the wall nor
                                    // the detail opens.
                                    if (postComponent != null && (postEvent = postComponent.getEvent(realm)) != null && postEvent.getEventLocation() != null) {
                                        ((HomeActivityView) view).openWall(postComponent.getId(), postEvent.getId(), postEvent.getEventLocation().getTimezone());
                                        emitter.onSuccess(post);
                                    } else {
                                        emitter.onError(new RuntimeException("could not fetch post detail"));
                                    }
                                }
                            }))
                            .flatMapCompletable(post -> Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                    .concatWith(Completable.create(emitter -> {
                                                // The second constructor argument is true only for
                                                // notification type 6.
                                                eventBusManager.post(new OpenPostDetailEvent(post, type == 6));
                                                emitter.onComplete();
                                            }
                                    ))
                            );
                    WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true, false);
                    completable.subscribe(observer);
                    addDisposable(observer);
                }
                break;
                case 1:
                case 2: {
                    // Both types land on tab 1 after the usual waits, but only type 1 also asks
                    // for the connection request list.
                    Completable completable = Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .concatWith(goToSelectedPage(1))
                            .concatWith(Completable.create(emitter -> {
                                if (type == 1)
                                    eventBusManager.post(new OpenConnectionRequestListEvent());
                                emitter.onComplete();
                            }));
                    WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true, false);
                    completable.subscribe(observer);
                    addDisposable(observer);
                }
                break;
            }
        } else if (localReminderNotificationHandler != null) {
            // Waits 800 ms, reads the reminded session's event state, waits another 800 ms in
            // delayThenOpenAgenda, and opens the agenda only when its event is in inside mode.
            Completable completable = Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(Single.<Pair>create(emitter -> fetchSessionEventState(localReminderNotificationHandler, emitter)))
                    .flatMapCompletable(eventModePair -> delayThenOpenAgenda(eventModePair));
            WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true, false);
            completable.subscribe(observer);
            addDisposable(observer);
        } else if (updateRemoveReminderHandler != null) {
            // Type 8 removes sessions and type 7 updates their times; any other type starts
            // nothing.
            switch (updateRemoveReminderHandler.getType()) {
                case 8: {
                    // Deletes the listed sessions and their reminders, reads the component's event
                    // state, and after another 800 ms posts component detail type 2 only when in
                    // event mode.
                    final List<Long> sessionIds = updateRemoveReminderHandler.getSessionIds();
                    Completable completable = Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .andThen(Completable.create(emitter -> deleteSessionsAndReminders(sessionIds, emitter)))
                            .andThen(Single.<Pair>create(emitter -> fetchComponentEventState(updateRemoveReminderHandler, emitter)))
                            .flatMapCompletable(eventModePair -> Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                    .concatWith(Completable.create(emitter -> {
                                        // The pair is raw; the casts rely on
                                        // fetchComponentEventState putting the component id first
                                        // and the Boolean second.
                                        long componentId = (Long) eventModePair.first;
                                        if ((Boolean) eventModePair.second) // in event mode
                                            eventBusManager.post(new OpenComponentDetailEvent(2, componentId));
                                        emitter.onComplete();
                                    }))
                            );
                    WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true, false);
                    completable.subscribe(observer);
                    addDisposable(observer);
                }
                break;
                case 7: {
                    final List<SessionUpdate> sessionUpdateList = updateRemoveReminderHandler.getSessionUpdateList();
                    final List<Long> sessionIds = updateRemoveReminderHandler.getSessionIds();
                    // Reminders are deleted in their own transaction before the session times are
                    // rewritten, and the event state is read only after both steps, so the open
                    // step sees the updated sessions.
                    Completable completable = Completable.timer(800L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .andThen(Completable.create(emitter -> deleteReminders(sessionIds, emitter)))
                            .andThen(Completable.create(emitter -> updateSessionTimes(sessionUpdateList, emitter)))
                            .andThen(Single.<Triple>create(emitter -> fetchComponentEventStateForUpdate(updateRemoveReminderHandler, sessionUpdateList, emitter)))
                            .flatMapCompletable(tripleObject -> delayThenOpenAfterUpdate(sessionUpdateList, tripleObject));
                    WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true, false);
                    completable.subscribe(observer);
                    addDisposable(observer);
                }
                break;
            }
        } else {
            Logger.d(TAG, "handleExtras: nothing is handled");
            // Without a known notification the view is told to show its content state directly,
            // with no delay.
            view.onContentState();
        }
    }

    @Subscribe
    protected void handleCommunityExistence(UpdateCommunityExistenceEvent updateCommunityExistenceEvent) {
        Logger.d(TAG, "handleCommunityExistence() called with: updateCommunityExistenceEvent = [" + updateCommunityExistenceEvent + "]");
        // Keeps the bottom navigation in line with whether a community exists.
        view.updateBottomNavigationBar(updateCommunityExistenceEvent.getHasCommunity());
    }

    /*
     * Event Bus callbacks
     */

    @Subscribe
    protected void handleOpenMePageWithEditEvent(final OpenMePageWithEditEvent openMePageWithEditEvent) {
        // The edit-mode event is posted after tab 4 has been selected for 600 ms, 300 from
        // goToSelectedPage plus the extra DELAY timer chained here.
        Logger.d(TAG, "handleOpenMePageWithEditEvent() called with: openMePageWithEditEvent = [" + openMePageWithEditEvent + "]");
        Completable completable = goToSelectedPage(4)
                .concatWith(Completable.timer(DELAY, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()));
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                Logger.d(TAG, "onComplete() called");
                eventBusManager.post(new OpenEditModeInMePageEvent());
            }
        };
        completable.subscribe(observer);
        addDisposable(observer);
    }

    @Subscribe
    protected void handleOpenEventLandingFromConnectionEvent(final OpenEventLandingFromConnectionEvent openEventLandingFromConnectionEvent) {
        // The landing is not opened directly. After switching to tab 0 and waiting, this posts
        // OpenEventLandingInHomeActivityEvent, which is the event
        // handleOpenEventLandingInsideHomeActivity subscribes to.
        Logger.d(TAG, "handleOpenEventLandingFromConnectionEvent() called with: openEventLandingFromConnectionEvent = [" + openEventLandingFromConnectionEvent + "]");
        Completable completable = goToHomeForEventLanding(openEventLandingFromConnectionEvent.getEventId())
                .flatMapCompletable(eventId -> {
                    // now we can go to event landing by using the id from home
                    eventBusManager.post(new OpenEventLandingInHomeActivityEvent(eventId));
                    return Completable.complete();
                });
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);
        completable.subscribe(observer);
        addDisposable(observer);
    }

    @Subscribe
    protected void handleOpenEventsHomeInHomeActivity(OpenEventsHomeInHomeActivityEvent openEventsHomeInHomeActivityEvent) {
        Logger.d(TAG, "handleOpenEventsHomeInHomeActivity() called with: openEventsHomeInHomeActivityEvent = [" + openEventsHomeInHomeActivityEvent + "]");
        // The community check takes the main-thread Realm, and the events home opens only after
        // the bottom navigation has been updated with the result.
        Single<Boolean> single = eventInteractor.hasCommunity(realm);
        FrameSingleObserver observer = new FrameSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean hasCommunity) {
                super.onSuccess(hasCommunity);
                view.updateBottomNavigationBar(hasCommunity);
                view.openEventsHome();
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Subscribe
    protected void handleOpenEventLandingInsideHomeActivity(OpenEventLandingInHomeActivityEvent openEventLandingInHomeActivityEvent) {
        // The event becomes the inside one only if it appears in the latest RealmMyEvents list. In
        // that case makeEventsOutside runs, this event is flagged inside and written back, and the
        // landing opens in onComplete. In every other case the chain errors and nothing opens.
        Logger.d(TAG, "handleOpenEventLandingInsideHomeActivity() called with: openEventLandingInHomeActivityEvent = [" + openEventLandingInHomeActivityEvent + "]");
        final long eventId = openEventLandingInHomeActivityEvent.getEventId();
        Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter e) throws Exception {
                try (Realm r = Realm.getDefaultInstance()) {
                    Event event = RealmInteractorImpl.getAndCopyFromRealmById(r, Event.class, eventId);
                    if (event != null) {
                        RealmMyEvents realmMyEvents = RealmInteractorImpl
                                .copyObjectProperties(r, RealmInteractorImpl.getLastObject(r, RealmMyEvents.class));
                        if (realmMyEvents != null) {
                            List<Event> myEvents = realmMyEvents.getEvents();
                            // contains compares against the copied event, so the match depends on
                            // how Event defines equality.
                            if (ListUtils.isNotEmpty(myEvents) && myEvents.contains(event)) {
                                // This runs before the flag is set on this event, so the event
                                // written last is the one left inside.
                                EventHelper.makeEventsOutside();
                                event.setInside(true);
                                RealmInteractorImpl.copyToRealmOrUpdateSync(event);
                                e.onComplete();
                                return;
                            }
                        }
                    }
                }
                e.onError(new RuntimeException("Could not proceed"));
            }
        });
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                ((HomeActivityView) view).openEventLanding(eventId);
            }
        };
        completable.subscribe(observer);
        addDisposable(observer);
    }

    @Subscribe
    protected void handleOpenChatForParticipantIdForMeeting(final OpenChatForParticipantIdForMeetingEvent openChatForParticipantIdForMeetingEvent) {
        Logger.d(TAG, "handleOpenChatForParticipantIdForMeeting() called with: openChatForParticipantIdForMeetingEvent = [" + openChatForParticipantIdForMeetingEvent + "]");
        // Switches to tab 3 and, once DELAY has passed, asks for the participant's conversation
        // with the meeting flag set to true.
        Completable completable = goToSelectedPage(3);
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                Logger.d(TAG, "onComplete() called");
                eventBusManager.post(new OpenConversationForParticipantIdEvent(openChatForParticipantIdForMeetingEvent.getParticipantId(), true));
            }
        };
        completable.subscribe(observer);
        addDisposable(observer);
    }

    @Subscribe
    protected void handleOpenChatForParticipantIdEvent(final OpenChatForParticipantIdEvent openChatForParticipantIdEvent) {
        Logger.d(TAG, "handleOpenChatForParticipantIdEvent() called with: openChatForParticipantIdEvent = [" + openChatForParticipantIdEvent + "]");
        // Same as the meeting handler, but the conversation request does not carry the meeting
        // flag.
        Completable completable = goToSelectedPage(3);
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                eventBusManager.post(new OpenConversationForParticipantIdEvent(openChatForParticipantIdEvent.getParticipantId()));
            }
        };
        completable.subscribe(observer);
        addDisposable(observer);
    }

    @Subscribe
    protected void handleQuitBannedAttendeeFromEvent(QuitBannedAttendeeFromEvent quitBannedAttendeeFromEvent) {
        Logger.d(TAG, "handleQuitBannedAttendeeFromEvent() called with: quitBannedAttendeeFromEvent = [" + quitBannedAttendeeFromEvent + "]");
        // Does nothing at all if the event is not in Realm, and no dialog is shown. Otherwise it
        // drops change listeners, removes the event's real-time references, waits BANNED_DELAY,
        // removes the event completely, and then, on success or failure, dismisses the progress
        // dialog and sends the user to the splash screen.
        final long id = quitBannedAttendeeFromEvent.getEventId();
        final FrameDialog progressDialog = CarbonApp.getInstance().getDialogManager().createProgressDialog();
        try (Realm r = Realm.getDefaultInstance()) {
            // The event is read through getAndCopyFromRealmById and then used in the observer
            // callbacks, after the try block has already closed this instance.
            Event event = RealmInteractorImpl.getAndCopyFromRealmById(r, Event.class, id);
            if (event != null) {
                Completable completable = Completable.create(new CompletableOnSubscribe() {
                    @Override
                    public void subscribe(CompletableEmitter e) throws Exception {
                        eventBusManager.post(new RemoveChangeListenerEvent());
                        e.onComplete();
                    }
                })
                        .concatWith(Completable.create(new CompletableOnSubscribe() {
                            @Override
                            public void subscribe(CompletableEmitter e) throws Exception {
                                RealTimeManager.removeChildEventReferences(id);
                                e.onComplete();
                            }
                        }))
                        .concatWith(Completable.timer(BANNED_DELAY, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                        .concatWith(eventInteractor.removeEventCompletely(id))
                        .observeOn(AndroidSchedulers.mainThread());
                WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true, false) {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // The dialog is shown when the subscription starts, before the first step
                        // runs.
                        progressDialog.show();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        doOnQuitBanned(progressDialog, event);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onEnd is called here instead of super.onError, and the error path then
                        // takes the same exit as success.
                        onEnd();
                        doOnQuitBanned(progressDialog, event);
                    }
                };
                completable.subscribe(observer);
                addDisposable(observer);
            }
        }
    }

    /**
     * Turns the listener on or off; both target methods ignore a call that would not change the
     * current state.
     */
    @Subscribe
    protected synchronized void handleRemoveFirebaseAuthStateListenerEvent(UpdateFirebaseAuthStateListenerEvent updateFirebaseAuthStateListenerEvent) {
        if (updateFirebaseAuthStateListenerEvent.isEnabled())
            initAuthStateChangeListener();
        else
            removeAuthStateChangeListener();
    }

    /*
     * Firebase Auth
     */
    private synchronized void initAuthStateChangeListener() {
        // The null check keeps repeated calls from registering a second listener. The listener
        // acts only when the user is signed out: it clears the session, shows the
        // session-not-valid dialog, and goes to splash in onEnd.
        if (authStateListener == null) {
            authStateListener = new FirebaseAuth.AuthStateListener() {
                @Override
                public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                    Logger.d(TAG, "onAuthStateChanged() called with: firebaseAuth = [" + firebaseAuth + "]");
                    if (firebaseAuth.getCurrentUser() == null) {
                        // clearSessionTask also removes this listener, so one sign-out runs this
                        // chain once until the listener is registered again.
                        Completable completable = clearSessionTask()
                                .andThen(SessionManager.showSessionNotValidDialog(view));
                        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
                            @Override
                            protected void onEnd() {
                                super.onEnd();
                                view.goToSplash();
                            }
                        };
                        completable.subscribe(observer);
                        addDisposable(observer);
                    }
                }
            };
            firebaseAuthInteractor.addAuthStateListener(authStateListener);
        }
    }

    /**
     * The field is set back to null after removal, so a second call does nothing and a later init
     * registers a fresh listener.
     */
    private synchronized void removeAuthStateChangeListener() {
        if (authStateListener != null) {
            firebaseAuthInteractor.removeAuthStateListener(authStateListener);
            authStateListener = null;
        }
    }

    /*
     * Google API
     */

    private void setUpGoogleClient() {
        // Needs the attached view's activity, so it can only run after super.attachView has set
        // the view.
        firebaseAuthInteractor = new FirebaseAuthInteractorImpl(view.getSelfActivity());
    }

}
