/*
 * Bridges a remote connection service and the local Realm store: each successful network result is
 * written into Realm, and reads fall back to local copies when the error is an offline error. The
 * accepted, incoming and outgoing list calls share one pipeline: fetch, cascade-delete the
 * matching local rows, store the fresh list through loadConnection, then sort. loadConnection
 * carries stored meeting notes over, links attendees to the connection, upserts it and posts an
 * UpdateConnectionEvent. When change listeners are enabled, the constructor subscribes to a
 * realtime database node for the current user and refreshes lists or a single connection from it.
 */
package com.zalviren.carbon.provider.network.interactor.connection;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.ConnectionV2;
import com.zalviren.carbon.model.entity.Exchange;
import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.model.request.AddConnectionRequest;
import com.zalviren.carbon.model.request.BaseBookmarkRequest;
import com.zalviren.carbon.model.request.BaseNoteRequest;
import com.zalviren.carbon.model.request.ExportConnectionRequest;
import com.zalviren.carbon.model.response.BaseConnectionResponse;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.service.ConnectionService;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConnectionInteractorImpl implements ConnectionInteractor {

    /**
     * Log tag shared by every Logger call in this class, including the static helpers.
     */
    protected static final String TAG = "ConnectionInteractorImpl";

    /**
     * Every REST call starts by flatMapping this Single, so each request gets the service through
     * it rather than holding a service instance.
     */
    private final Single<ConnectionService> connectionServiceSingle;

    /**
     * Convenience constructor that never registers realtime listeners.
     */
    public ConnectionInteractorImpl(Single<ConnectionService> connectionServiceSingle, RealTimeManager realTimeManager) {
        this(connectionServiceSingle, realTimeManager, false);
    }

    public ConnectionInteractorImpl(Single<ConnectionService> connectionServiceSingle, RealTimeManager realTimeManager, boolean addChangeListeners) {
        Logger.log(TAG, "ConnectionInteractorImpl() called with: connectionServiceSingle = [" + connectionServiceSingle + "], realTimeManager = [" + realTimeManager + "], addChangeListeners = [" + addChangeListeners + "]");

        this.connectionServiceSingle = connectionServiceSingle;

        // Listener setup calls getUser(), so a current session user must exist when this flag is
        // true.
        if (addChangeListeners) {
            DatabaseReference userDependentReference = realTimeManager.getDatabaseReference().child("user_dependent");
            initValueChangeListeners(userDependentReference);
        }
    }

    /* Connection */

    @Override
    public Completable removeConnection(final long connectedUserId) {
        Logger.log(TAG, "removeConnection() called with: userId = [" + connectedUserId + "]");
        return connectionServiceSingle.flatMapCompletable(connectionService -> {
            // A default Realm is opened for this call and closed in the finally block once the
            // request chain has been built.
            Realm realm = Realm.getDefaultInstance();

            try {
                final Connection connection = ConnectionHelper.getConnectionByUserId(realm, connectedUserId);

                return connectionService.removeConnection(connectedUserId).singleOrError().flatMapCompletable(baseResponse ->
                {
                    deleteConnectionList(connectedUserId);

                    // The connection may not be stored locally, in which case no event is posted.
                    if (connection != null) {
                        connection.setFriend(false);
                        connection.setPending(false);

                        BasePresenterImpl.getEventBusManager().post(
                                new UpdateConnectionEvent(connection, true));
                    }

                    return Completable.complete();
                });
            } finally {
                realm.close();
            }

        }).andThen(Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()));
    }

    /**
     * In one write transaction, marks each matching row as neither friend nor pending, pushes that
     * state to attendees, then cascade-deletes it. Instance-synchronized so concurrent removals do
     * not interleave their transactions.
     */
    private synchronized void deleteConnectionList(long connectedUserId) {
        Logger.log(TAG, "deleteConnectionList() called with: userId = [" + connectedUserId + "]");

        Realm realm = Realm.getDefaultInstance();

        try {
            realm.executeTransaction(realmTransaction -> {
                Logger.log(TAG, "execute() called with: realmTransaction = [" + realmTransaction + "]");
                RealmResults<Connection> connectionList = ConnectionHelper.getConnectionListFromRealm(realmTransaction, connectedUserId);

                if (ListUtils.isNotEmpty(connectionList)) {
                    int length = connectionList.size();
                    // Walking from the last index keeps the indices still to be visited unaffected
                    // if the live results shrink as rows are deleted.
                    for (int i = length - 1; i >= 0; i--) {
                        Connection connection = connectionList.get(i);
                        if (connection != null) {
                            connection.setFriend(false);
                            connection.setPending(false);

                            // Attendees are updated while the connection still exists, because the
                            // cascade delete right after removes it.
                            updateAttendee(realmTransaction, connection);

                            // deletes the connection together with its related objects
                            RealmInteractorImpl.deleteCascade(realmTransaction, connection);
                        }
                    }
                }
            });
        } finally {
            realm.close();
        }
    }

    /**
     * Posts an add request, stores the returned connection, waits 500 ms on the main thread and
     * emits it. If the response holds no connection, Single.just rejects the null and the Single
     * fails.
     */
    @Override
    public Single<Connection> addConnection(final long connectedUserId) {
        return Single.just(new AddConnectionRequest(connectedUserId))
                .flatMap(this::sendAddConnection)
                .flatMap(response -> Single.just(response.getConnection()))
                .flatMap(connection -> {
                    loadConnection(connection);

                    return Single.just(connection);
                })
                .flatMap(connection -> Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .andThen(Single.just(connection)));
    }

    /**
     * The eventIds string goes into the request unchanged; the response body is dropped and only
     * completion or the error reaches the caller.
     */
    @Override
    public Completable exportConnections(final String eventIds) {
        return Single.just(new ExportConnectionRequest(eventIds))
                .flatMap(this::sendExportConnections)
                .ignoreElement();
    }

    /**
     * Both requests run through zip, so either failing fails the whole call; ConnectionHelper
     * merges the connections with the user's meetings. Any error in the chain, including from the
     * local steps, reaches the fallback, which answers offline errors from Realm and passes others
     * on.
     */
    @Override
    public Single<List<Connection>> getAcceptedConnections() {
        return connectionServiceSingle.flatMap(connectionService -> {
            return Single.zip(
                    connectionService.getAcceptedConnections().singleOrError(),
                    connectionService.getUserMeetings().singleOrError(),
                    (connectionListResponse, meetingListResponse) -> {
                        List<ConnectionV2> connectionList = connectionListResponse.getConnections();

                        List<Meeting> meetings = meetingListResponse.getMeetings();
                        List<Connection> userMeetings = ConnectionHelper.convertConnectionList(connectionList, meetings);

                        return userMeetings;
                    });
        }).flatMap(connections -> deleteAcceptedThenEmit(connections))
                .flatMap(connections -> loadAcceptedList(connections))
                .flatMap(ConnectionHelper::sortConnectionList)
                .onErrorResumeNext(throwable -> fallbackAcceptedConnections(throwable));
    }

    /* Pending Connection Requests */

    @Override
    public Single<List<Connection>> getIncomingConnections() {
        // Same pipeline as the accepted list, except the users are converted with the flag true,
        // local pending rows where the user is target are replaced, and only one request is made.
        return connectionServiceSingle.flatMap(connectionService ->
                connectionService.getIncomingConnections().singleOrError())
                .flatMap(connectionListResponse -> Single.just(ConnectionHelper.convertUserList(connectionListResponse.getUsers(), true)))
                .flatMap(connections -> deleteIncomingThenEmit(connections))
                .flatMap(connections -> loadIncomingList(connections))
                .flatMap(ConnectionHelper::sortConnectionList)
                .onErrorResumeNext(this::fallbackIncomingConnections);
    }

    @Override
    public Single<List<Connection>> getOutgoingConnections() {
        // Mirror of the incoming call, converting with the flag false and replacing local pending
        // rows where the user is source.
        return connectionServiceSingle.flatMap(connectionService ->
                connectionService.getOutgoingConnections().singleOrError())
                .flatMap(connectionListResponse -> Single.just(ConnectionHelper.convertUserList(connectionListResponse.getUsers(), false)))
                .flatMap(connections -> deleteOutgoingThenEmit(connections))
                .flatMap(connections -> loadOutgoingList(connections))
                .flatMap(ConnectionHelper::sortConnectionList)
                .onErrorResumeNext(this::fallbackOutgoingConnections);
    }

    /* Connection Details */

    @Override
    public Single<Connection> getConnection(final long connectedUserId) {
        // Fetches one connection, stores it through loadConnection and emits it.
        return connectionServiceSingle.flatMap(connectionService -> connectionService.getConnection(connectedUserId).singleOrError())
                .flatMap(connectionDetailsResponse -> {
                    Connection connection = connectionDetailsResponse.getConnection();
                    List<Exchange> exchanges = connection.getExchanges();
                    if (ListUtils.isNotEmpty(exchanges)) {
                        int length = exchanges.size();
                        // Each exchange's id is set to its targetId before storing, so stored
                        // exchanges are keyed by the target.
                        for (int i = 0; i < length; i++) {
                            Exchange exchange = exchanges.get(i);
                            if (exchange != null) {
                                exchange.setId(exchange.getTargetId());
                            }
                        }
                    }

                    loadConnection(connection);

                    return Single.just(connection);
                }).onErrorResumeNext(throwable -> {
                    // On an offline error, the stored connection for this user id is returned if
                    // one exists; otherwise, and for every other error, the original error is
                    // passed on.
                    if (OfflineErrorManager.isOfflineError(throwable)) {
                        Realm realm = Realm.getDefaultInstance();

                        try {
                            Connection connection = ConnectionHelper.getConnectionByUserId(realm, connectedUserId);

                            if (connection != null) {
                                return Single.just(connection);
                            }
                        } finally {
                            realm.close();
                        }
                    }

                    return Single.error(throwable);
                });
    }

    /* CONNECTION NOTES */

    @Override
    public Single<Connection> updateNote(final long connectedUserId, final String notesParam) {
        // Sends the note, stores the connection the server returns and emits it; there is no
        // offline fallback here.
        return Single.just(new BaseNoteRequest(notesParam))
                .flatMap(noteUpdateRequest -> sendNoteUpdate(connectedUserId, noteUpdateRequest))
                .flatMap(basConnectionResponse -> {

                    Connection connection = basConnectionResponse.getConnection();
                    loadConnection(connection);

                    return Single.just(connection);
                });
    }

    @Override
    public Single<Connection> updateBookmarkStatus(final long connectedUserId, final boolean isBookmarked) {
        // Same flow as updateNote with a bookmark request.
        return Single.just(new BaseBookmarkRequest(isBookmarked))
                .flatMap(bookmarkRequest -> sendBookmarkUpdate(connectedUserId, bookmarkRequest))
                .flatMap(connectionResponse -> {

                    Connection connection = connectionResponse.getConnection();
                    loadConnection(connection);

                    return Single.just(connection);
                });
    }

    /**
     * For every attendee whose user id equals the connection user's id, writes a detached copy
     * back with this connection attached, then calls AttendeeHelper.updateConnectionInteract once
     * per attendee. Needs an open write transaction on the given realm for copyToRealmOrUpdate.
     */
    private static synchronized void updateAttendee(Realm realm, Connection connection) {
        Logger.log(TAG, "updateAttendee() called with: realm = [" + realm + "], connection = [" + connection + "]");
        User user = connection.getUser();
        if (user != null) {
            RealmResults<Attendee> attendeeList = realm.where(Attendee.class)
                    .equalTo("user.id", user.getId())
                    .findAll();
            if (ListUtils.isNotEmpty(attendeeList)) {
                int length = attendeeList.size();
                for (int i = 0; i < length; i++) {
                    Attendee attendee = attendeeList.get(i);
                    if (attendee != null) {
                        // The detached copy lets the connection field be set and then written back
                        // by primary key with copyToRealmOrUpdate.
                        attendee = realm.copyFromRealm(attendee);
                        if (attendee != null) {
                            attendee.setConnection(connection);
                            realm.copyToRealmOrUpdate(attendee);


                            // This is the connection user's id, the same id the attendee query
                            // matched on.
                            long myId = connection.getUser().getId();
                            boolean isUpdated = AttendeeHelper.updateConnectionInteract(realm, BasePresenterImpl.getEventBusManager(), myId);
                            Logger.log(TAG, "loadConnection: attendee is updated: " + isUpdated);
                        }

                    }
                }
            }
        }
    }

    /**
     * When both the incoming connection and the stored connection with the same id have meetings,
     * each incoming meeting takes the note of the stored meeting with its id. Example: incoming
     * meeting 7 from the server and stored meeting 7 with a note; the stored note replaces
     * whatever note the server sent, so the later upsert keeps it.
     */
    private static synchronized void updateMeetingFromRealm(Realm realm, Connection connection) {
        Logger.log(TAG, "updateMeetingNotes() called with: realm = [" + realm + "], connection = [" + connection + "]");
        if (connection.hasMeeting()) {
            Connection connectionByUserIdFromRealm =
                    realm.where(Connection.class).equalTo("id", connection.getId()).findFirst();

            if (connectionByUserIdFromRealm != null) {
                if (connectionByUserIdFromRealm.hasMeeting()) {

                    List<Meeting> meetings = connection.getMeetings();
                    int length = meetings.size();
                    for (int i = 0; i < length; i++) {
                        Meeting meeting = meetings.get(i);

                        Meeting meetingFromRealm = realm.where(Meeting.class).equalTo("id", meeting.getId()).findFirst();
                        if (meetingFromRealm != null) {
                            meeting.setNote(meetingFromRealm.getNote());
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for callers without a realm: opens the default realm, runs the private overload
     * in its own transaction, closes it, and returns the same object. A null argument results in
     * no write.
     */
    public static synchronized Connection loadConnection(Connection connectionParam) {
        Logger.log(TAG, "loadConnection() called with: connection = [" + connectionParam + "]");
        Realm realm = Realm.getDefaultInstance();

        try {
            realm.executeTransaction(realmTransaction ->
                    loadConnection(realmTransaction, connectionParam));
        } finally {
            realm.close();
        }

        return connectionParam;
    }

    /**
     * Writes the whole list in one transaction instead of one per connection; a null or empty list
     * writes nothing and is returned as-is.
     */
    private synchronized List<Connection> loadConnectionList(List<Connection> connectionList) {
        Realm realm = Realm.getDefaultInstance();

        try {
            realm.executeTransaction(realmTransaction -> {
                if (ListUtils.isNotEmpty(connectionList)) {
                    int length = connectionList.size();

                    for (int i = 0; i < length; i++) {
                        Connection connection = connectionList.get(i);
                        loadConnection(realmTransaction, connection);
                    }
                }
            });
        } finally {
            realm.close();
        }

        return connectionList;
    }

    /**
     * Notes are merged and attendees updated before the upsert, so both see the data stored before
     * this write. One event is posted per connection, from inside the transaction.
     */
    private static synchronized Connection loadConnection(Realm realm, Connection connection) {
        Logger.log(TAG, "loadConnection() called with: realm = [" + realm + "], connection = [" + connection + "]");

        if (connection != null) {
            updateMeetingFromRealm(realm, connection);
            updateAttendee(realm, connection);

            // Replaces any stored row with the same primary key, including its linked objects as
            // given here.
            realm.copyToRealmOrUpdate(connection);

            BasePresenterImpl.getEventBusManager().post(
                    new UpdateConnectionEvent(connection));
        }

        return connection;
    }

    /**
     * Narrows the reference to user_dependent/<current user id>/connection and hands it to
     * RealTimeManager with two refresh callbacks; the returned Completable is subscribed
     * immediately with a FrameCompletableObserver.
     */
    private void initValueChangeListeners(DatabaseReference databaseReference) {
        Logger.log(TAG, "initValueChangeListeners() called with: databaseReference = [" + databaseReference + "]");
        databaseReference = databaseReference.child(String.valueOf(getUser().getId()));

        // Real Time
        DatabaseReference backendUpdatesRef = databaseReference.child("connection");
        // Passes one more than ChatHelper.getNowForChat() along with the user id.
        RealTimeManager.setUserBoardToLocal(backendUpdatesRef, ChatHelper.getNowForChat() + 1, getUser().getId());

        RealTimeManager.addItemChangeListenersCompletable(
                backendUpdatesRef, Connection.class, RealTime.class,
                new OnAsyncGetter<RealTime, Completable>() {
                    @Override
                    public Completable onGet(RealTime data) {
                        // Refreshes outgoing, then incoming, then accepted lists, each starting
                        // only after the previous one succeeds; the lists themselves are
                        // discarded.
                        return getOutgoingConnections()
                                .flatMap(connections -> getIncomingConnections())
                                .flatMap(connections -> getAcceptedConnections())
                                .ignoreElement();
                    }
                },
                new OnAsyncGetter<RealTime, Completable>() {
                    @Override
                    public Completable onGet(RealTime data) {
                        // Refreshes only the connection whose user id comes from the realtime
                        // data.
                        return getConnection(data.getId())
                                .ignoreElement();
                    }
                },
                getUser(), false, false).subscribe(new FrameCompletableObserver());
    }

    /**
     * Queries the stored incoming pending rows, cascade-deletes them in a transaction, and wraps
     * the list it was given, unchanged. blockingGet runs this synchronously before the finally
     * block closes the realm; Single.create emits at once, so the block does not wait.
     */
    private SingleSource<List<Connection>> deleteIncomingThenEmit(List<Connection> connectionsEmitter)
            throws Exception {

        Realm realm = Realm.getDefaultInstance();
        try {
            Single<RealmResults<Connection>> single = getIncomingConnections(realm);

            return Single.just(single.flatMap(connections -> {
                realm.executeTransaction(realmTransaction -> {

                    // deletes the connections together with their related objects
                    RealmInteractorImpl.deleteCascade(realmTransaction, connections);
                });

                return Single.just(connectionsEmitter);
            }).blockingGet());
        } finally {
            realm.close();
        }

    }

    /**
     * Stores the list through loadConnectionList and emits the same list; the outgoing and
     * accepted variants are identical.
     */
    private SingleSource<List<Connection>> loadIncomingList(List<Connection> connectionList) throws Exception {
        return Single.just(loadConnectionList(connectionList));
    }

    /**
     * Offline errors are answered with a copy of the locally stored incoming list obtained through
     * RealmInteractorImpl; every other error is passed on.
     */
    private SingleSource fallbackIncomingConnections(Throwable throwable) throws Exception {
        if (OfflineErrorManager.isOfflineError(throwable)) {
            return RealmInteractorImpl.getCopyOfRealmNeededList(new OnAsyncGetter<Realm, Single<RealmResults<Connection>>>() {
                @Override
                public Single<RealmResults<Connection>> onGet(Realm data) {
                    return getIncomingConnections(data);
                }
            });
        }
        return Single.error(throwable);
    }

    /**
     * Same delete-then-emit pattern as the incoming variant, for pending rows where the user is
     * source.
     */
    private SingleSource<List<Connection>> deleteOutgoingThenEmit(List<Connection> connectionsEmitter) throws Exception {
        Realm realm = Realm.getDefaultInstance();

        try {
            return Single.just(getOutgoingConnections(realm).flatMap(connections -> {
                realm.executeTransaction(realmTransaction ->
                        // deletes the connections together with their related objects
                        RealmInteractorImpl.deleteCascade(realmTransaction, connections));

                return Single.just(connectionsEmitter);
            }).blockingGet());
        } finally {
            realm.close();
        }

    }

    private SingleSource<List<Connection>> loadOutgoingList(List<Connection> connectionList) throws Exception {
        return Single.just(loadConnectionList(connectionList));
    }

    /**
     * Offline fallback for the outgoing list, built like the incoming one.
     */
    private SingleSource fallbackOutgoingConnections(Throwable throwable) throws Exception {
        if (OfflineErrorManager.isOfflineError(throwable)) {
            return RealmInteractorImpl.getCopyOfRealmNeededList(new OnAsyncGetter<Realm, Single<RealmResults<Connection>>>() {
                @Override
                public Single<RealmResults<Connection>> onGet(Realm data) {
                    return getOutgoingConnections(data);
                }
            });
        }
        return Single.error(throwable);
    }

    /**
     * Besides the stored accepted rows, also cascade-deletes the lists ConnectionHelper returns
     * for all connection exchanges and meetings, in the same transaction.
     */
    private SingleSource<List<Connection>> deleteAcceptedThenEmit(List<Connection> connectionsEmitter) throws Exception {
        Realm realm = Realm.getDefaultInstance();
        try {
            return Single.just(getAcceptedConnections(realm).flatMap(connections -> {
                realm.executeTransaction(realmTransaction -> {
                    // deletes the connections together with their related objects
                    RealmInteractorImpl.deleteCascade(realmTransaction, connections);
                    RealmInteractorImpl.deleteCascade(realmTransaction, ConnectionHelper.getAllConnectionExchangeList(realmTransaction));
                    RealmInteractorImpl.deleteCascade(realmTransaction, ConnectionHelper.getAllConnectionMeetingList(realmTransaction));
                });

                return Single.just(connectionsEmitter);
            }).blockingGet());
        } finally {
            realm.close();
        }

    }

    private SingleSource<List<Connection>> loadAcceptedList(List<Connection> connectionList) throws Exception {
        return Single.just(loadConnectionList(connectionList));
    }

    /**
     * Offline fallback for the accepted list, built like the incoming one.
     */
    private SingleSource fallbackAcceptedConnections(Throwable throwable) throws Exception {
        if (OfflineErrorManager.isOfflineError(throwable)) {
            return RealmInteractorImpl.getCopyOfRealmNeededList(new OnAsyncGetter<Realm, Single<RealmResults<Connection>>>() {
                @Override
                public Single<RealmResults<Connection>> onGet(Realm data) {
                    return getAcceptedConnections(data);
                }
            });
        }
        return Single.error(throwable);
    }

    /* Local Database Access */

    @Override
    public Single<RealmResults<Connection>> getConnections(Realm realm) {
        // The user is read when the method is called, not on subscription. Matches rows where the
        // user is target or source, of any status, newest connectedAt first; the results stay tied
        // to the given realm.
        User user = getUser();
        return Single.create(emitter -> {
            RealmResults<Connection> realmResults = realm.where(Connection.class)
                    .equalTo("targetId", user.getId())
                    .or().equalTo("sourceId", user.getId())
                    .sort("connectedAt", Sort.DESCENDING)
                    .findAll();

            emitter.onSuccess(realmResults);
        });
    }

    @Override
    public Single<RealmResults<Connection>> getIncomingConnections(Realm realm) {
        // Pending rows where the current user is target, highest id first.
        return Single.create(emitter -> queryPendingIncoming(realm, emitter));
    }

    private void queryPendingIncoming(Realm realm, SingleEmitter<RealmResults<Connection>> emitter) throws Exception {
        User user = getUser();
        RealmResults<Connection> result = realm.where(Connection.class)
                .equalTo("status", "pending")
                .equalTo("targetId",
                        user.getId()).sort("id", Sort.DESCENDING).findAll();
        emitter.onSuccess(result);
    }

    @Override
    public Single<RealmResults<Connection>> getOutgoingConnections(Realm realm) {
        // Pending rows where the current user is source, highest id first.
        return Single.create(emitter -> queryPendingOutgoing(realm, emitter));
    }

    private void queryPendingOutgoing(Realm realm, SingleEmitter<RealmResults<Connection>> emitter) throws Exception {
        User user = getUser();
        RealmResults<Connection> result = realm.where(Connection.class)
                .equalTo("status", "pending")
                .equalTo("sourceId", user.getId())
                .sort("id", Sort.DESCENDING).findAll();
        emitter.onSuccess(result);

    }

    @Override
    public Single<RealmResults<Connection>> getAcceptedConnections(Realm realm) {
        User user = getUser();

        // The group makes the OR apply only to the two id checks before status is ANDed in.
        // Without it the query would read as target = me OR (source = me AND accepted), and would
        // also return pending incoming rows.
        return Single.create(emitter -> {
            RealmResults<Connection> result = realm.where(Connection.class)
                    .beginGroup()
                    .equalTo("targetId",
                            user.getId()).or()
                    .equalTo("sourceId",
                            user.getId())
                    .endGroup()
                    .equalTo("status", "accepted")
                    .sort("connectedAt", Sort.DESCENDING).findAll();
            emitter.onSuccess(result);
        });
    }

    /* REST requests */

    private synchronized User getUser() {
        // Every local query and the listener path read the user through this method.
        return SessionManager.getCurrentUser();
    }

    private SingleSource sendExportConnections(ExportConnectionRequest exportConnectionRequest) throws Exception {
        // Each send method gets the service, calls one endpoint and keeps its single emission;
        // singleOrError fails the call if the endpoint emits nothing or more than one item.
        return connectionServiceSingle.flatMap(connectionService ->
                connectionService.exportConnections(exportConnectionRequest).singleOrError());
    }

    private SingleSource<BaseConnectionResponse> sendAddConnection(AddConnectionRequest addConnectionRequest) throws Exception {
        return connectionServiceSingle.flatMap(connectionService ->
                connectionService.addConnection(addConnectionRequest).singleOrError());
    }

    /**
     * Receives the connected user's id from updateNote and passes it to the endpoint with the note
     * request.
     */
    private SingleSource<BaseConnectionResponse> sendNoteUpdate(
            long sourceUserId, BaseNoteRequest noteUpdateRequest) throws Exception {

        return connectionServiceSingle.flatMap(connectionService ->
                connectionService.updateNote(sourceUserId, noteUpdateRequest).singleOrError());
    }

    /**
     * Receives the connected user's id from updateBookmarkStatus and passes it to the endpoint
     * with the bookmark request.
     */
    private SingleSource<BaseConnectionResponse> sendBookmarkUpdate(
            long sourceUserId, BaseBookmarkRequest bookmarkRequest) throws Exception {

        return connectionServiceSingle.flatMap(service ->
                service.updateBookmark(sourceUserId, bookmarkRequest).singleOrError());
    }

}
