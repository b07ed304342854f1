/*
 * Presents the connections list. It loads friend connections and the user's events from Realm,
 * keeps the view's incoming-request area, friend list and event toolbar filled, and reloads when
 * Realm data changes or EventBus messages arrive. attachView opens the Realm instance that every
 * query here uses, and detachView removes the listeners and closes it. initConnectionListTask is
 * the one pipeline shared by the initial load, the Realm listeners, the event-bus updates and
 * pull-to-refresh; the last three go through executeListUpdate, which replaces any pending list
 * task. The network calls for add, remove, export and refresh report progress and errors through
 * worker observers bound to the view.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenConnectionRequestListEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.model.event.UpdateConnectionListEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConnectionsPresenterImpl extends BaseListFragmentPresenterImpl<Connection, ConnectionsView> implements ConnectionsPresenter {

    private final ConnectionInteractor connectionInteractor;
    private final EventInteractor eventInteractor;
    private final MeetingInteractor meetingInteractor;
    /**
     * Opened in attachView and closed in detachView; every query and copy below runs against this
     * instance.
     */
    private Realm realm;
    /**
     * The single RealmMyEvents object watched for changes; it is null when no event listener is
     * registered.
     */
    private RealmMyEvents realmMyEvents;
    /**
     * The results watched for connection changes; null means no listener is registered, which lets
     * the next load register one again.
     */
    private RealmResults<Connection> connectionRealmResults;

    /**
     * Held as fields so that one listener instance of each kind exists for the presenter's
     * lifetime.
     */
    private final RealmChangeListener<RealmResults<Connection>> connectionsRealmChangeListener = connections -> onConnectionsChanged(connections);
    private final RealmChangeListener<RealmMyEvents> realmMyEventsChangeListener = realmEventsMy -> onMyEventsChanged(realmEventsMy);

    /**
     * Constructors
     */
    public ConnectionsPresenterImpl(ConnectionInteractor connectionInteractor,
                                    EventInteractor eventInteractor,
                                    MeetingInteractor meetingInteractor) {

        this.connectionInteractor = connectionInteractor;
        this.eventInteractor = eventInteractor;
        this.meetingInteractor = meetingInteractor;
    }

    /**
     * Methods
     */

    @Override
    public void addConnection(long connectionId) {
        Logger.debug(TAG, "addConnection() called with: userId = [" + connectionId + "]");

        // The returned connection is not used here; the observer only drives the progress and
        // error display.
        Single<Connection> connection = connectionInteractor.addConnection(connectionId);

        WorkerDisposableSingleObserver<Connection> observer = new WorkerDisposableSingleObserver<>(view, true);

        connection.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void attachView(ConnectionsView view, CompositeDisposable disposables) {
        // Opened before the base attach, so realm is already set once the view is attached.
        realm = Realm.getDefaultInstance();

        super.attachView(view, disposables);
    }


    @Override
    public void detachView(boolean retainInstance) {
        // The listeners are removed while the Realm is still open, and only then is the instance
        // closed.
        removeChangeListeners();
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    /**
     * Export connections
     */
    @Override
    public void exportConnections(String connectionString) {
        Completable completable = connectionInteractor.exportConnections(connectionString);

        // On success, a confirmation snackbar is added on top of the base completion handling.
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();

                view.showSnackbar(R.string.export_connections_success);
            }
        };

        completable.subscribeWith(observer);

        addDisposable(observer);
    }

    @Subscribe
    public void handle(UpdateConnectionListEvent updateConnectionListEvent) {
        Logger.debug(TAG, "handle() called with: updateConnectionListEvent = [" + updateConnectionListEvent + "]");

        // Reloads without the progress indicator, after the same delay used for Realm changes.
        executeListUpdate();
    }

    /**
     * Handle open connection request list event
     */
    @Subscribe
    protected void handleOpenConnectionRequestListEvent(OpenConnectionRequestListEvent openConnectionRequestListEvent) {
        Logger.debug(TAG, "handleOpenConnectionRequestListEvent() called with: openConnectionRequestListEvent = [" + openConnectionRequestListEvent + "]");

        view.openRequestListPage();
    }

    /**
     * Handle remove change listener event
     */
    @Subscribe
    public void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.debug(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");

        // Once removed, the listeners are registered again only by the next pass of
        // initConnectionListTask.
        removeChangeListeners();
    }

    /**
     * Handle update connection event
     */
    @Subscribe
    protected void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {
        Logger.debug(TAG, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [" + updateConnectionEvent + "]");

        // The id passed on is the connection's user id, the same key that removeConnection uses
        // for its lookup.
        long connectionId = updateConnectionEvent.getObject().getUser().getId();

        AttendeeHelper.updateConnectionInteract(realm, eventBusManager, connectionId);
    }

    @Override
    public void initItemList() {
        super.initItemList();

        // Fills the list once, with progress shown; the same pipeline also registers the change
        // listeners that trigger later reloads.
        Single<ArrayList<Connection>> connectionSingle = initConnectionListTask();

        WorkerDisposableSingleObserver<ArrayList<Connection>> observer = new WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Connection> connectionList) {
                super.onSuccess(connectionList);

                view.fillItemList(connectionList);
            }
        };

        connectionSingle.subscribe(observer);

        addDisposable(observer);
    }

    @Override
    public void refresh() {
        super.refresh();

        // Outgoing connections are fetched first and their value is dropped. Incoming connections
        // then go to the view, and accepted connections are fetched with their value also dropped.
        // On completion, the list is reloaded from Realm with progress shown.
        Completable completable = connectionInteractor.getOutgoingConnections().ignoreElement()
                .andThen(connectionInteractor.getIncomingConnections())
                .flatMapCompletable(sentIncomingConnection -> refreshConnectionLists(sentIncomingConnection));

        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();

                executeListUpdate(true);
            }
        };

        completable.subscribeWith(observer);

        addDisposable(observer);
    }

    @Override
    public void removeConnection(final long connectionId) {
        Logger.debug(TAG, "removeConnection() called with: userId = [" + connectionId + "]");

        // Starts as true, so a connection found locally never shows the error here; that request's
        // own observer reports any failure.
        boolean complete = true;
        Connection realmObject = ConnectionHelper.getConnectionByUserId(realm, connectionId);

        // A connection stored under this user id is removed through the interactor. Otherwise
        // AttendeeHelper handles the id, and a false result shows a retry snackbar.
        if (realmObject != null) {
            Completable completable = connectionInteractor.removeConnection(connectionId);

            WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);

            completable.subscribeWith(observer);

            addDisposable(observer);
        } else {
            complete = AttendeeHelper.updateConnectionInteract(realm, eventBusManager, connectionId);
        }

        if (!complete) {
            view.showSnackbarError(R.string.please_try_again);
        }
    }

    /**
     * Private Methods
     */
    private SingleSource<List<Connection>> copyConnectionResults(RealmResults<Connection> connections) throws Exception {
        // Turns the query results into a List through RealmInteractorImpl for the next step of the
        // chain.
        List<Connection> connectionList = RealmInteractorImpl.copyArrayListProperties(realm, connections);

        return Single.just(connectionList);
    }

    private SingleSource<RealmResults<Connection>> fillIncomingAndGetConnections(ArrayList<Connection> connectionList) throws Exception {
        // The incoming requests reach the view before the query for all connections starts.
        view.fillIncomingConnections(connectionList);
        return connectionInteractor.getConnections(realm);
    }

    private SingleSource<List<Connection>> listenConnectionResults(RealmResults<Connection> connections) throws Exception {
        // The listener is attached only on the first pass after a removal; later passes only copy
        // the results.
        addConnectionListChangeListener(connections);
        List<Connection> connectionList = RealmInteractorImpl.copyArrayListProperties(realm, connections);
        return Single.just(connectionList);
    }

    private Single<ArrayList<Connection>> initConnectionListTask() {
        // First the incoming connections are copied and sent to the view. Then all connections are
        // queried, watched and copied. Only those where isFriend holds are kept, they pass through
        // loadEventsForConnections, and the result is delivered on the main thread. Example: five
        // connections of which two are friends give a two-item list.
        Single<RealmResults<Connection>> incomingConnectionsSingle = connectionInteractor.getIncomingConnections(realm);

        Single<ArrayList<Connection>> arrayListSingle = incomingConnectionsSingle
                .flatMap(connectionRealmResults -> copyConnectionResults(connectionRealmResults))
                .flatMap(connectionList -> fillIncomingAndGetConnections((ArrayList<Connection>) connectionList))
                .flatMap(connectionRealmResults -> listenConnectionResults(connectionRealmResults))
                .toObservable()
                .flatMapIterable(connectionList -> connectionList)
                .filter(Connection::isFriend).toList()
                .map(ArrayList::new)
                .flatMap(connectionList -> loadEventsForConnections(connectionList))
                .observeOn(AndroidSchedulers.mainThread());

        return arrayListSingle;
    }

    private SingleSource<ArrayList<Connection>> loadEventsForConnections(ArrayList<Connection> connectionList) throws Exception {
        // With no friends, the toolbar still gets an empty event list, but the event query is
        // skipped, so no event listener is added on this pass.
        if (ListUtils.isNotEmpty(connectionList)) {
            Function<RealmResults<RealmMyEvents>, SingleSource<ArrayList<Connection>>> toSingle = realmMyEvents -> collectLoadedEvents(connectionList, realmMyEvents);
            return eventInteractor.getMyEvents(realm).flatMap(toSingle);
        } else {
            view.setupToolbar(new ArrayList<>());
            return Single.just(connectionList);
        }
    }

    /**
     * Only the first RealmMyEvents entry is read. Its events are copied, and only those marked as
     * successfully loaded go to the toolbar; if none qualify, the toolbar gets an empty list. The
     * connection list passes through unchanged.
     */
    private SingleSource collectLoadedEvents(ArrayList<Connection> connectionList, RealmResults<RealmMyEvents> realmMyEvents) throws Exception {
        ArrayList<Event> eventList = new ArrayList<>();

        if (ListUtils.isNotEmpty(realmMyEvents)) {
            RealmMyEvents realmMyEvent = realmMyEvents.get(0);

            if (realmMyEvent != null) {
                // Registering here makes later changes to the events reload the connection list.
                addEventListChangeListener(realmMyEvent);

                List<Event> loadedEventList = RealmInteractorImpl.copyArrayListProperties(realm, realmMyEvent.getEvents());

                if (ListUtils.isNotEmpty(loadedEventList)) {
                    for (Event event : loadedEventList) {

                        if (event.isSuccessfullyLoaded()) {
                            eventList.add(event);
                        }
                    }
                }
            }
        }

        view.setupToolbar(eventList);

        return Single.just(connectionList);
    }

    private void onConnectionsChanged(RealmResults<Connection> connections) {
        Logger.debug(TAG, "onChange() called with: connections = [" + connections + "]");

        // Any change in the watched results reloads the whole list rather than updating single
        // items.
        executeListUpdate();
    }

    private void onMyEventsChanged(RealmMyEvents realmEventsMy) {
        Logger.debug(TAG, "onChange() called with: realmEventsMy = [" + realmEventsMy + "]");

        executeListUpdate();
    }

    private CompletableSource refreshConnectionLists(List<Connection> incomingConnections) throws Exception {
        // The list is copied into a new ArrayList because the view method takes that type.
        view.fillIncomingConnections(new ArrayList<>(incomingConnections));

        return connectionInteractor.getAcceptedConnections().ignoreElement();
    }

    /**
     * Synchronized with removeChangeListeners, so a registration and a reset cannot interleave; a
     * non-null field means a listener is already attached.
     */
    private synchronized void addConnectionListChangeListener(RealmResults<Connection> connections) {
        if (connectionRealmResults == null) {
            connectionRealmResults = connections;
            connectionRealmResults.addChangeListener(connectionsRealmChangeListener);
        }
    }

    private synchronized void addEventListChangeListener(RealmMyEvents realmEventsMy) {
        if (this.realmMyEvents == null) {
            this.realmMyEvents = realmEventsMy;
            RealmObject.addChangeListener(realmEventsMy, realmMyEventsChangeListener);
        }
    }

    private synchronized void executeListUpdate() {
        executeListUpdate(false);
    }

    private synchronized void executeListUpdate(final boolean withProgress) {
        // The pending list task is cleared before the new one is added through
        // addListOperationsDisposable, so only the latest request is tracked.
        clearListOperationsDisposable();

        Single<ArrayList<Connection>> connectionSingle = initConnectionListTask();

        // The reload starts 750 ms after the call, timed on the main thread.
        Completable safeRequest = Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());

        Single<ArrayList<Connection>> flatRequest = safeRequest.andThen(connectionSingle);

        WorkerDisposableSingleObserver<ArrayList<Connection>> connectionListObserver = new WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true) {
            @Override
            protected void onStart() {
                // Skipping super.onStart keeps the progress indicator hidden during background
                // reloads; refresh passes true to show it.
                if (withProgress) {
                    super.onStart();
                }
            }

            @Override
            public void onSuccess(ArrayList<Connection> connectionList) {
                super.onSuccess(connectionList);

                view.fillItemList(connectionList);
            }
        };

        flatRequest.subscribe(connectionListObserver);

        addListOperationsDisposable(connectionListObserver);
    }

    private synchronized void removeChangeListeners() {
        // Both fields are reset to null, so the add methods will register new listeners on the
        // next load.
        RealmInteractorImpl.removeAllChangeListeners(connectionRealmResults);
        connectionRealmResults = null;

        RealmInteractorImpl.removeAllChangeListeners(realmMyEvents);
        realmMyEvents = null;
    }

}
