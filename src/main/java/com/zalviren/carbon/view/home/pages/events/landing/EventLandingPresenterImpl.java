/*
 * Shows an event's landing screen from an Event stored in Realm and keeps the view in step with
 * it. A Realm instance opened in attachView backs every query. A change listener on the managed
 * event sends detached copies to executeEventUpdate, which delays and merges view updates on a
 * timer. The network flows (a badge check followed by a hard-refresh check, and a full manual
 * refresh) remove that listener while they run and add it back when they end. Two synchronized
 * flags stop a second badge check from starting and choose which content state the view gets;
 * other methods open component items, live streams and web items, leave the event, send app
 * reviews and react to event-bus posts.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.model.event.BadgeUpdateProgressEvent;
import com.zalviren.carbon.model.event.EventLoadingEvent;
import com.zalviren.carbon.model.event.OpenComponentDetailEvent;
import com.zalviren.carbon.model.event.OpenEventsHomeInHomeActivityEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateCommunityExistenceEvent;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.FrameReviewManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.realm.Realm;
import io.realm.RealmObjectChangeListener;
import io.realm.RealmResults;

import java.util.concurrent.TimeUnit;

public class EventLandingPresenterImpl extends BaseToolbarFragmentPresenterImpl<EventLandingView> implements EventLandingPresenter {

    /**
     * Wait in milliseconds on the main-thread timer before checkBadgeUpdate starts the badge
     * check, so one second here.
     */
    protected static final int DELAY = 1000;

    /**
     * Managed Realm object for the current event, set by fetchEvent or by the change listener;
     * null when no event with the id is flagged inside. Listeners are added to and removed from
     * this object, while the view only receives detached copies of it.
     */
    private Event event;
    /**
     * Opened in attachView and closed in detachView; every query, copy and transaction in this
     * presenter uses it, so they all need the view attached.
     */
    private Realm realm;
    /**
     * Holds only the pending delayed view update, so clearing it cancels that update and nothing
     * else. detachView sets it to null and attachView creates a new one, which is why every use
     * checks for null.
     */
    private CompositeDisposable updateDisposable = new CompositeDisposable();

    /**
     * Set when a badge check starts and cleared only when the following hard-refresh check ends or
     * either chain is disposed; while it is true, checkBadgeUpdate does nothing.
     */
    private boolean isCheckOnGoing;
    /**
     * True while a manual full refresh runs; checkAndMakeLandingOnContent reads it to pick the
     * landing content state.
     */
    private boolean isManualEventRefreshOnGoing;

    private EventInteractor eventInteractor;
    private final CarbonReviewManager reviewManager;
    private final OpenUriProvider openUriProvider;
    private final CarbonTelemetryListener telemetry;

    public EventLandingPresenterImpl(EventInteractor eventInteractor,
                                     CarbonReviewManager reviewManager,
                                     OpenUriProvider openUriProvider,
                                     CarbonTelemetryListener telemetry) {
        this.eventInteractor = eventInteractor;
        this.reviewManager = reviewManager;
        this.openUriProvider = openUriProvider;
        this.telemetry = telemetry;
    }

    /**
     * Runs on each change to the managed event. It points the field at the changed object and
     * passes a detached copy to the delayed update, so the view never holds a live Realm object.
     */
    private final RealmObjectChangeListener<Event> eventRealmObjectChangeListener = (eventObj, changeSet) -> {
        // store changed model event
        event = eventObj;
        // schedule the view update with a detached copy
        executeEventUpdate(RealmInteractorImpl.copyObjectProperties(realm, eventObj));
    };

    /**
     * Reads the inside event again and adds the listener back. Removing all listeners first keeps
     * repeated calls from stacking registrations.
     */
    private void addEventChangeListener(long eventId) {
        try {
            event = fetchEvent(eventId);
            if (event != null) {
                RealmInteractorImpl.removeAllChangeListeners(event);
                RealmInteractorImpl.addChangeListener(event, eventRealmObjectChangeListener);
            }
        } catch (Exception e) {
            // Failures are logged and not thrown, so the observers calling this still finish their
            // own steps; the field may then be null.
            BreadcrumbHelper.logError(TAG, "addEventChangeListener: ", e);
        }
    }

    /**
     * Drops the disposable when updateDisposable is null, which is the case after detachView.
     */
    private void addUpdateDisposable(Disposable disposable) {
        if (updateDisposable != null) {
            updateDisposable.add(disposable);
        }
    }

    /**
     * Turns a Realm query result into a Single holding the first element as a detached Item. An
     * empty result or a null copy becomes an error naming componentId, which reaches the
     * observer's onError.
     */
    private SingleSource resolveItemSingle(long componentId, RealmResults result) throws Exception {
        if (ListUtils.isNotEmpty(result)) {
            Item item = RealmInteractorImpl.copyObjectProperties(realm, (Item) result.first());
            if (item != null) {
                return Single.just(item);
            }
        }
        return Single.error(new RuntimeException("Could not fetch item with componentId: " + componentId));
    }

    /**
     * Picks the content state after the badge or hard-refresh step: the landing variant while a
     * manual refresh runs, the plain one otherwise.
     */
    private synchronized void checkAndMakeLandingOnContent() {
        if (isManualEventRefreshOnGoing()) {
            view.onContentStateForLanding();
        } else {
            view.onContentState();
        }
    }

    /**
     * Second step of the badge chain. The listener is removed before the check and added back by
     * doAfterHardRefresh on both success and error. The popup's progress sink is taken when the
     * chain is built.
     */
    private void checkHardRefresh(long eventId) {
        Logger.d(TAG, "checkHardRefresh() called with: eventId = [" + eventId + "]");

        RealmInteractorImpl.removeAllChangeListeners(event);
        Single<Boolean> single = eventInteractor.checkHardRefresh(eventId, view.getEventLoadingPopupWindow(true).getOnAsyncSetter())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.d(TAG, "checkHardRefresh: doOnDispose: run: ");
                        setCheckOnGoing(false);
                    }
                });
        DisposableSingleObserver<Boolean> observer = new DisposableSingleObserver<Boolean>() {

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "checkHardRefresh onError: ", e);
                // An error still completes the chain: the listener is added back, the event
                // subscription is made and the flag is cleared.
                doAfterHardRefresh(eventId);
            }

            @Override
            public void onSuccess(Boolean isSuccessful) {
                Logger.d(TAG, "checkHardRefresh onSuccess() called with: isSuccessful = [" + isSuccessful + "]");

                doAfterHardRefresh(eventId);

                // Only a true result sends a fresh copy of the managed event to the view; false
                // leaves the view as it is.
                if (isSuccessful && event != null) {
                    executeEventUpdate(RealmInteractorImpl.copyObjectProperties(realm, event));
                }
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    private void clearUpdateDisposable() {
        if (updateDisposable != null) {
            updateDisposable.clear();
        }
    }

    /**
     * Shared end of the badge step for both success and error. It settles the content state and
     * then starts the hard-refresh check, which keeps isCheckOnGoing true until it ends.
     */
    private void doAfterBadge(long eventId) {
        checkAndMakeLandingOnContent();
        checkHardRefresh(eventId);
    }

    /**
     * Closes the whole badge and hard-refresh chain in order: content state, listener back on the
     * event, event subscription through the interactor, and only then the flag cleared so a new
     * badge check may start.
     */
    private void doAfterHardRefresh(long eventId) {
        checkAndMakeLandingOnContent();
        addEventChangeListener(eventId);
        subscribeToEvent(eventId);
        setCheckOnGoing(false);
    }

    /**
     * Runs once the review call completes. It clears the pending review in the review manager, and
     * a positive rating also opens the store page.
     */
    private void doAfterReviewSuccess(boolean response) {
        reviewManager.setWillNotSent();
        if (response) {
            FrameReviewManager.openGooglePlayStore();
        }
    }

    /**
     * A badge failure takes the same path as success, but without any view update.
     */
    private void doOnBadgeError(long eventId) {
        Logger.d(TAG, "doOnBadgeError() called with: eventId = [" + eventId + "]");
        doAfterBadge(eventId);
    }

    /**
     * result.first reports whether the badge update worked and result.second carries the updated
     * event. Both must be present and first must be true before the event reaches the view. For
     * example, (true, null) or (false, e) leave the view unchanged, but the hard-refresh check
     * still starts.
     */
    private void doOnBadgeSuccess(Pair<Boolean, Event> result, long eventId) {
        Logger.d(TAG, "doOnBadgeSuccess() called with: result = [" + result + "], eventId = [" + eventId + "]");

        doAfterBadge(eventId);

        Boolean isSuccessful = result.first;
        Event item = result.second;
        if (isSuccessful != null && isSuccessful && item != null) {
            executeEventUpdate(item);
        }
    }

    /**
     * Same as resolveItemSingle, for a LiveStream: first element as a detached copy, or an error
     * naming componentId.
     */
    private SingleSource resolveLiveStreamSingle(long componentId, RealmResults result) throws Exception {
        if (ListUtils.isNotEmpty(result)) {
            LiveStream liveStream = RealmInteractorImpl.copyObjectProperties(realm, (LiveStream) result.first());
            if (liveStream != null) {
                return Single.just(liveStream);
            }
        }
        return Single.error(new RuntimeException("Could not fetch liveStream with componentId: " + componentId));
    }

    /**
     * Merges bursts of view updates. Each call cancels the update still waiting and schedules its
     * own one 750 ms later on the main thread. Example: calls at 0 ms and 300 ms cancel the first
     * timer and update the view once, at 1050 ms, with the second event. The parameter hides the
     * field, so the scheduled update uses the copy passed in.
     */
    private synchronized void executeEventUpdate(Event event) {
        clearUpdateDisposable();

        Completable completable = Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
        FrameCompletableObserver observer = new FrameCompletableObserver() {
            @Override
            public void onComplete() {
                super.onComplete();

                // A fully loaded event gets the complete setup and any other event only the
                // primary views; a null copy is ignored.
                if (event != null) {
                    if (event.isSuccessfullyLoaded()) {
                        view.setupEvent(event);
                    } else {
                        view.setupPrimaryViews(event);
                    }
                }
            }
        };

        completable.subscribe(observer);
        addUpdateDisposable(observer);
    }

    /**
     * Matches only events flagged inside. findFirst returns null when none matches, and callers
     * treat that as having no current event.
     */
    private Event fetchEvent(long eventId) {
        return realm.where(Event.class)
                .equalTo("id", eventId)
                .equalTo("isInside", true)
                .findFirst();
    }

    /**
     * Same as resolveItemSingle, for a WebItem.
     */
    private SingleSource resolveWebItemSingle(long componentId, RealmResults result) throws Exception {
        if (ListUtils.isNotEmpty(result)) {
            WebItem webItem = RealmInteractorImpl.copyObjectProperties(realm, (WebItem) result.first());
            if (webItem != null) {
                return Single.just(webItem);
            }
        }
        return Single.error(new RuntimeException("Could not fetch webItem with componentId: " + componentId));
    }

    /**
     * Chooses the observer for sendAppReview. A resend uses a FrameCompletableObserver that is not
     * tied to the view, and a first send uses a WorkerDisposableCompletableObserver bound to the
     * view. Both end in doAfterReviewSuccess.
     */
    private DisposableCompletableObserver getReviewCompletable(boolean isResent, boolean response) {
        return isResent ? new FrameCompletableObserver() {
            @Override
            public void onComplete() {
                super.onComplete();
                doAfterReviewSuccess(response);
            }
        } : new WorkerDisposableCompletableObserver(view, true, false) {
            @Override
            public void onComplete() {
                super.onComplete();
                doAfterReviewSuccess(response);
            }
        };
    }

    /**
     * When SessionHelper's player-type check accepts the stream's provider type, the stream is
     * opened through openUriProvider. The view is tracked only after the open completes, and then
     * the inner content state comes back. Any other stream opens the detail screen instead.
     */
    private synchronized void handleLiveStream(long eventId, LiveStream liveStream) {
        if (SessionHelper.isAmazonPlayerType(liveStream.getProviderTypeOfStream())) {
            Completable completable = SessionHelper.openStreamItem(openUriProvider, liveStream)
                    .andThen(telemetry.trackLiveStreamViewAsync(liveStream));
            WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
                @Override
                public void onComplete() {
                    super.onComplete();
                    view.onContentStateInner();
                }
            };
            completable.subscribe(observer);
            addDisposable(observer);
        } else {
            view.openLiveStreamDetail(liveStream);
        }
    }

    /**
     * The flag getters and setters lock on the presenter, the same lock held by checkBadgeUpdate
     * and executeEventUpdate.
     */
    private synchronized boolean isCheckOnGoing() {
        return isCheckOnGoing;
    }

    private synchronized boolean isManualEventRefreshOnGoing() {
        return isManualEventRefreshOnGoing;
    }

    /*
     ************************************************************************************
     ******************************** Event Refresh Manually ****************************
     ************************************************************************************
     */

    private SingleSource refreshEventSingle(long eventId, Boolean isNetworkAvailable) throws Exception {
        // Shows the loading popup and, when both exist, seeds it with a progress entry for the
        // current event before any loading starts.
        OnAsyncSetter<EventProgress> onAsyncSetter = view.showEventLoading(isNetworkAvailable);
        if (event != null && onAsyncSetter != null) {
            onAsyncSetter.onObjectResult(new EventProgress(event, 100, 1));
        }
        // isNetworkAvailable is true only when removal was requested and the device is online. In
        // that case the stored event is deleted, fully reloaded, flagged inside and saved
        // synchronously before it is emitted. Otherwise the two-argument load runs and nothing is
        // removed.
        if (isNetworkAvailable) {
            return eventInteractor.removeEventCompletely(eventId)
                    .andThen(eventInteractor.loadEventCompletely(eventId, true, onAsyncSetter))
                    .flatMap(event -> {
                        // Marked inside again after the reload, or fetchEvent would no longer find
                        // it once it is saved.
                        event.setInside(true);

                        RealmInteractorImpl.copyToRealmOrUpdateSync(event);

                        return Single.just(event);
                    });
        } else {
            return eventInteractor.loadEventCompletely(eventId, onAsyncSetter);
        }
    }

    /**
     * Runs from the refresh chain's doOnDispose hook, so only when that chain is disposed. It adds
     * the listener back, resets both content states and clears the manual-refresh flag.
     */
    private void finishEventRefresh(long eventId) throws Exception {
        Logger.d(TAG, "doOnDispose run() called");

        addEventChangeListener(eventId);

        view.onContentState();
        view.onContentStateInner();
        setManualEventRefreshOnGoing(false);

    }

    private synchronized void setCheckOnGoing(boolean checkOnGoing) {
        Logger.d(TAG, "setCheckOnGoing() called with: isCheckOnGoing = [" + checkOnGoing + "]");
        isCheckOnGoing = checkOnGoing;
    }

    private synchronized void setManualEventRefreshOnGoing(boolean isOnGoing) {
        isManualEventRefreshOnGoing = isOnGoing;
    }

    /**
     * The result is observed only by a plain FrameCompletableObserver, which is registered through
     * addDisposable so it is disposed with the presenter.
     */
    private void subscribeToEvent(long eventId) {
        Completable completable = eventInteractor.subscribeToEvent(eventId);
        FrameCompletableObserver observer = new FrameCompletableObserver();
        completable.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Same pattern as subscribeToEvent; exitEvent calls it from inside the Realm transaction.
     */
    private void unsubscribeFromEvent(long eventId) {
        Completable completable = eventInteractor.unsubscribeFromEvent(eventId);
        FrameCompletableObserver observer = new FrameCompletableObserver();
        completable.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Starts the badge and hard-refresh chain unless one is already running; isFirst is only
     * logged. The popup's progress sink is fetched when the chain is built, but the listener is
     * removed only after the DELAY wait, when that inner step subscribes. Success and error both
     * lead to doAfterBadge.
     */
    @Override
    public synchronized void checkBadgeUpdate(long eventId, boolean isFirst) {
        Logger.d(TAG, "checkBadgeUpdate() called with: eventId = [" + eventId + "], isFirst = [" + isFirst + "]");
        if (!isCheckOnGoing()) {
            setCheckOnGoing(true);

            /* After a short delay, check for badge update */
            Single single = Completable.timer(DELAY, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(Completable.create(new CompletableOnSubscribe() {
                        @Override
                        public void subscribe(CompletableEmitter emitter) throws Exception {
                            Logger.d(TAG, "subscribe() called with: emitter = [" + emitter + "]");
                            // pause change listeners while the update is running
                            RealmInteractorImpl.removeAllChangeListeners(event);
                            emitter.onComplete();
                        }
                    }))
                    .andThen(eventInteractor.checkBadgeUpdate(eventId,
                            view.getEventLoadingPopupWindow(true).getOnAsyncSetter()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnDispose(new Action() {
                        @Override
                        public void run() throws Exception {
                            Logger.d(TAG, "checkBadgeUpdate: doOnDispose: run: ");
                            // Disposal skips doAfterBadge and the hard-refresh step, so the flag
                            // is reset here instead.
                            setCheckOnGoing(false);
                        }
                    });
            DisposableSingleObserver<Pair<Boolean, Event>> observer = new DisposableSingleObserver<Pair<Boolean, Event>>() {
                @Override
                public void onError(Throwable e) {
                    Logger.e(TAG, "onError: ", e);
                    doOnBadgeError(eventId);
                }

                @Override
                public void onSuccess(Pair<Boolean, Event> result) {
                    Logger.d(TAG, "onSuccess() called with: result = [" + result + "]");
                    doOnBadgeSuccess(result, eventId);
                }
            };
            single.subscribe(observer);
            addDisposable(observer);
        }
    }

    /*
     ************************************************************************************
     ********************************* Resource Clearance *******************************
     ************************************************************************************
     */

    @Override
    public void detachView(boolean retainInstance) {
        // Listeners are removed while the Realm is still open, and only then is it closed.
        RealmInteractorImpl.removeAllChangeListeners(event);
        RealmInteractorImpl.closeRealmInstance(realm);

        super.detachView(retainInstance);

        // Dropped after the base detach; the null checks in the update helpers depend on this, and
        // attachView creates a new container.
        if (updateDisposable != null) {
            updateDisposable = null;
        }
    }

    /**
     * Looks the event up by id whatever its inside flag. If it is found, the transaction records
     * the leave for the current event, clears the inside flag so fetchEvent skips it from then on,
     * unsubscribes and posts the navigation home. If it is not found, only the navigation is
     * posted.
     */
    @Override
    public void exitEvent(long eventId) {
        Logger.d(TAG, "exitEvent() called with: eventId = [" + eventId + "]");

        RealmInteractorImpl.removeAllChangeListeners(event);
        Event resultEvent = realm.where(Event.class)
                .equalTo("id", eventId)
                .findFirst();
        if (resultEvent != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull Realm realm) {
                    telemetry.trackEventLeave(event);
                    resultEvent.setInside(false);
                    unsubscribeFromEvent(eventId);
                    eventBusManager.post(new OpenEventsHomeInHomeActivityEvent());
                }
            });
        } else {
            eventBusManager.post(new OpenEventsHomeInHomeActivityEvent());
        }
    }

    /**
     * Loads the component's items through the interactor and opens the first one as a detached
     * copy on the main thread; an empty result becomes an error for the worker observer.
     */
    @Override
    public void fetchListItem(long componentId) {
        Single single = eventInteractor.getComponentItems(realm, componentId)
                .flatMap(results -> resolveItemSingle(componentId, results))
                .observeOn(AndroidSchedulers.mainThread());
        WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<Item>(view, true) {
            @Override
            public void onSuccess(Item item) {
                super.onSuccess(item);

                view.onContentStateInner();
                view.openListItem(item);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * eventId is passed through to handleLiveStream; the stream itself is resolved from
     * componentId.
     */
    @Override
    public void fetchLiveStream(final long eventId, long componentId) {
        Single single = eventInteractor.getComponentLiveStreamList(realm, componentId)
                .flatMap(results -> resolveLiveStreamSingle(componentId, results))
                .observeOn(AndroidSchedulers.mainThread());
        WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<LiveStream>(view, true) {
            @Override
            public void onSuccess(LiveStream liveStream) {
                super.onSuccess(liveStream);

                view.onContentStateInner();
                handleLiveStream(eventId, liveStream);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Same flow as fetchListItem, opening the first web item of the component.
     */
    @Override
    public void fetchWebItem(long componentId) {
        Single single = eventInteractor.getComponentWebItems(realm, componentId)
                .flatMap(results -> resolveWebItemSingle(componentId, results))
                .observeOn(AndroidSchedulers.mainThread());
        WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<WebItem>(view, true) {
            @Override
            public void onSuccess(WebItem webItem) {
                super.onSuccess(webItem);

                view.onContentStateInner();
                view.openWebItem(webItem);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Bus callback that switches the view to its load-more state while a badge update reports
     * progress; it is ignored when no view is attached.
     */
    @Subscribe
    protected void handleBadgeUpdateProgressEvent(BadgeUpdateProgressEvent badgeUpdateProgressEvent) {
        Logger.d(TAG, "handleBadgeUpdateProgressEvent() called with: badgeUpdateProgressEvent = [" + badgeUpdateProgressEvent + "]");
        if (view != null) {
            view.onLoadMoreState();
        }
    }

    /*
     ************************************************************************************
     ********************************* Event Bus Subscriber *****************************
     ************************************************************************************
     */

    @Subscribe
    protected void handleEventLoadingEvent(EventLoadingEvent eventLoadingEvent) {
        Logger.d(TAG, "handleEventLoadingEvent() called with: eventLoadingEvent = [" + eventLoadingEvent + "]");
        if (view != null) {
            view.onLoadMoreState();
            // Acts only when the loading popup is not already showing: it opens the popup and
            // seeds it with the posted event, so repeated posts do not open it again.
            if (!view.getEventLoadingPopupWindow(true).isShowing()) {
                OnAsyncSetter<EventProgress> onAsyncSetter = view.showEventLoading(true);
                Event event = eventLoadingEvent.getEvent();
                if (event != null) {
                    onAsyncSetter.onObjectResult(new EventProgress(event, 100, 1));
                }
            }
        }
    }

    @Subscribe
    protected void handleOpenComponentDetail(OpenComponentDetailEvent openComponentDetailEvent) {
        Logger.d(TAG, "handleOpenComponentDetail() called with: openComponentDetailEvent = [" + openComponentDetailEvent + "]");
        view.openComponentDetail(openComponentDetailEvent.getComponentType(), openComponentDetailEvent.getComponentId());
    }

    /**
     * Lets a bus post remove this presenter's listener; only a later refresh or badge chain adds
     * it back.
     */
    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.d(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        RealmInteractorImpl.removeAllChangeListeners(event);
    }

    /**
     * The public refresh always asks for removal, so when online the stored event is deleted and
     * reloaded and the refresh is tracked.
     */
    @Override
    public void refreshEventCompletely(long eventId) {
        refreshEventCompletely(eventId, true);
    }

    /**
     * Treated as a first send, so the submit time is stamped.
     */
    @Override
    public void sendReview(long eventId, boolean rate, String review) {
        sendReview(eventId, rate, review, false);
    }

    /**
     * Initial load; when no inside event exists, the view goes home. Otherwise the listener is
     * added without clearing older ones and a detached copy is shown: fully if it is loaded, or
     * only the primary views followed by a refresh that removes nothing. Example: a partly loaded
     * event 7 calls refreshEventCompletely(7, false), which takes the branch without removal
     * whatever the network state.
     */
    @Override
    public void setupEvent(long eventId) {
        Logger.d(TAG, "setupEvent() called with: eventId = [" + eventId + "]");
        event = fetchEvent(eventId);
        if (event != null) {
            RealmInteractorImpl.addChangeListener(event, eventRealmObjectChangeListener);

            Event resultEvent = RealmInteractorImpl.copyObjectProperties(realm, event);
            if (resultEvent != null) {
                if (resultEvent.isSuccessfullyLoaded()) {
                    view.onContentState();
                    view.setupEvent(resultEvent);
                } else {
                    view.setupPrimaryViews(resultEvent);
                    refreshEventCompletely(eventId, false);
                }
            }

            // Posted for both loaded and partly loaded events.
            eventBusManager.post(new UpdateCommunityExistenceEvent(true));
        } else {
            view.goToHome();
        }
    }

    /**
     * Shared refresh. The listener is removed first, and Single.create decides at subscription
     * time whether to take the remove-and-reload branch, which needs both removeEvent and a
     * network. The observer sets the manual-refresh flag in onStart and its base hooks clear it
     * again.
     */
    private void refreshEventCompletely(long eventId, boolean removeEvent) {
        RealmInteractorImpl.removeAllChangeListeners(event);
        Single single = Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                e.onSuccess(removeEvent && NetworkUtil.isNetworkAvailable());
            }
        })
                .flatMap(result -> refreshEventSingle(eventId, result))
                .doOnDispose(() -> finishEventRefresh(eventId))
                .observeOn(AndroidSchedulers.mainThread());
        WorkerEventLoadingObserver<Event> observer = new WorkerEventLoadingObserver<Event>() {

            @Override
            protected void onStart() {
                super.onStart();

                setManualEventRefreshOnGoing(true);
            }

            @Override
            public void onSuccess(Event resultEvent) {
                super.onSuccess(resultEvent);
                // The refresh is tracked only for the removing variant, and the listener is added
                // back before the loaded event goes through the delayed update.
                if (removeEvent && resultEvent != null) {
                    telemetry.trackEventRefresh(resultEvent);
                }
                // add change listener back again
                addEventChangeListener(eventId);
                executeEventUpdate(resultEvent);
            }

            @Override
            public void onError(Throwable e) {
                // On error the listener is still added back, so later changes keep reaching the
                // view.
                super.onError(e);
                // add change listener back again
                addEventChangeListener(eventId);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void attachView(EventLandingView view, CompositeDisposable disposable) {
        // Opened before the base attach, so queries work as soon as the view is attached.
        realm = Realm.getDefaultInstance();
        super.attachView(view, disposable);

        // Created again after a detach and added to the presenter's composite, so disposing that
        // composite also cancels a pending delayed update.
        if (updateDisposable == null) {
            updateDisposable = new CompositeDisposable();
        }
        addDisposable(updateDisposable);
    }

    /**
     * Records the event id and the pending rating and text in the review manager before the call;
     * doAfterReviewSuccess clears them only when the call completes.
     */
    @Override
    public void sendReview(long eventId, boolean rate, String review, boolean isResend) {
        Logger.d(TAG, "sendReview() called with: eventId = [" + eventId + "], response = [" + rate + "], feedback = [" + review + "], isResent = [" + isResend + "]");

        reviewManager.setEventId(eventId);
        reviewManager.setWillBeSent(rate, review);

        // Only a first send stamps the submit time, so a resend keeps the earlier one.
        if (!isResend) {
            reviewManager.setSubmitTime(DateHelper.todayEpochSeconds());
        }

        Completable completable = eventInteractor.sendAppReview(rate, review);
        DisposableCompletableObserver observer = getReviewCompletable(isResend, rate);
        completable.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Refresh observer bound to the view. Its end, error and success hooks all clear the
     * manual-refresh flag, and success also returns the inner content to its content state. The
     * no-argument constructor passes true for keepPopup.
     */
    private class WorkerEventLoadingObserver<Type> extends WorkerDisposableSingleObserver<Type> {

        private WorkerEventLoadingObserver() {
            this(true);
        }

        private WorkerEventLoadingObserver(boolean keepPopup) {
            super(EventLandingPresenterImpl.this.view, true, keepPopup);
        }

        @Override
        protected void onEnd() {
            super.onEnd();

            setManualEventRefreshOnGoing(false);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            setManualEventRefreshOnGoing(false);
        }

        @Override
        public void onSuccess(Type event) {
            super.onSuccess(event);

            setManualEventRefreshOnGoing(false);

            view.onContentStateInner();
        }
    }
}
