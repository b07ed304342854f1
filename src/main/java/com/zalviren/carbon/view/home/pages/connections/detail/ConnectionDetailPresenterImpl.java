/*
 * Loads one connection from Realm by id and shows it, and keeps showing it as it changes. The load
 * reads the live query results, registers a change listener on them and sends the view the first
 * element of the list built from those results; each change runs the whole load again. One Realm
 * instance, opened in attachView and closed in detachView, serves both this load and the
 * shared-events lookup, so those calls belong between attach and detach. Bookmark, note and export
 * actions go to the connection interactor or helper, chat and meeting requests are posted on the
 * event bus, and events shared with the connection are split into community and other lists for
 * the view.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.OpenChatForParticipantIdEvent;
import com.zalviren.carbon.model.event.OpenChatForParticipantIdForMeetingEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ConnectionDetailPresenterImpl extends BaseToolbarFragmentPresenterImpl<ConnectionDetailView> implements ConnectionDetailPresenter {

    private final ConnectionInteractor connectionInteractor;
    private final EventInteractor eventInteractor;

    /**
     * Per-attach Realm instance, null until attachView runs and closed again in detachView.
     */
    private Realm realm;
    /**
     * Live results of the latest load; held so its change listener can be removed later. Each load
     * replaces it.
     */
    private RealmResults<Connection> connectionRealmResults;

    public ConnectionDetailPresenterImpl(ConnectionInteractor connectionInteractor,
                                         EventInteractor eventInteractor) {
        this.connectionInteractor = connectionInteractor;
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void attachView(ConnectionDetailView view, CompositeDisposable compositeDisposable) {
        // Opened before delegating to the base attach, so the instance exists for any load that
        // follows attachment.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The listener is removed before the Realm closes, so no change callback can start a
        // reload against a closed instance.
        RealmInteractorImpl.removeAllChangeListeners(connectionRealmResults);
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void executeConnection(long connectionId) {
        Logger.debug(TAG, "executeConnection() called with: connectionId = [" + connectionId + "]");

        // Drops the listener from the previous load, because the listener itself calls this
        // method. Without this, each change would add one more listener and the reloads would
        // multiply.
        RealmInteractorImpl.removeAllChangeListeners(connectionRealmResults);

        // Query by id, then store and watch the live results and turn them into a list, then take
        // the first element. Example: id 42 with one stored match emits that connection; no match
        // reaches onError.
        final Single<Connection> single = fetchConnectionList(connectionId)
                .flatMap(connections -> observeConnectionResults(connectionId, connections))
                .flatMap(this::singleConnection);
        final WorkerDisposableSingleObserver<Connection> observer = new WorkerDisposableSingleObserver<Connection>(view, true) {
            @Override
            public void onError(Throwable e) {
                // On failure the observer calls onEnd and then shows the generic please-try-again
                // text instead of a connection.
                onEnd();
                ConnectionDetailPresenterImpl.this.view.onErrorState(ResourceHelper.getString(R.string.please_try_again));
            }

            @Override
            public void onSuccess(Connection connection) {
                super.onSuccess(connection);
                ConnectionDetailPresenterImpl.this.view.setupView(connection);
            }
        };
        // Subscribing here starts the query; the observer is then registered with the presenter's
        // disposables.
        single.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Succeeds only when the list is non-empty and its first element is non-null; otherwise it
     * fails with a "connection is null" error. Any elements after the first are ignored.
     */
    private SingleSource<Connection> singleConnection(final ArrayList<Connection> connections) throws Exception {
        return Single.create(new SingleOnSubscribe<Connection>() {
            @Override
            public void subscribe(SingleEmitter<Connection> e) throws Exception {
                if (ListUtils.isNotEmpty(connections)) {
                    final Connection connection = connections.get(0);
                    if (connection != null) {
                        e.onSuccess(connection);
                        return;
                    }
                }
                e.onError(new RuntimeException("connection is null"));
            }
        });
    }

    // Keeps the results and reloads the connection whenever they change.
    private SingleSource<ArrayList<Connection>> observeConnectionResults(final long connectionId, RealmResults results) throws Exception {
        // Held in the field so the next load, the bus handler and detachView can all remove the
        // listener added below.
        connectionRealmResults = results;
        connectionRealmResults.addChangeListener(new RealmChangeListener<RealmResults<Connection>>() {
            @Override
            public void onChange(@NonNull RealmResults<Connection> connections) {
                Logger.debug(TAG, "onChange() called with: connections = [" + connections + "]");
                // Restarts the full load, and that load first removes this listener, so one
                // listener stays active at a time.
                executeConnection(connectionId);
            }
        });
        // The next step reads the first connection from this list, built by
        // RealmInteractorImpl.copyArrayListProperties from the live results, not from the live
        // results themselves.
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, connectionRealmResults));
    }

    /**
     * The query is deferred until subscription. findAll gives live results, which are empty rather
     * than failing when nothing matches the id.
     */
    private Single<RealmResults<Connection>> fetchConnectionList(final long connectionId) {
        return Single.create(new SingleOnSubscribe<RealmResults<Connection>>() {
            @Override
            public void subscribe(SingleEmitter<RealmResults<Connection>> e) throws Exception {
                final RealmResults<Connection> connections = realm.where(Connection.class)
                        .equalTo("id", connectionId)
                        .findAll();
                e.onSuccess(connections);
            }
        });
    }

    @Override
    public void updateBookmarkStatus(long connectionId, boolean bookmark) {
        final Single<Connection> single = connectionInteractor.updateBookmarkStatus(connectionId, bookmark);
        // The observer has no overrides, so success and failure get only the base observer's
        // handling and nothing here calls the view.
        final WorkerDisposableSingleObserver<Connection> observer = new WorkerDisposableSingleObserver<>(view, true);
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void exportConnection(Activity context, User user) {
        final Single<ConnectionHelper.ConnectionContact> single = ConnectionHelper.exportConnection(context, user);
        final WorkerDisposableSingleObserver<ConnectionHelper.ConnectionContact> observer = new WorkerDisposableSingleObserver<ConnectionHelper.ConnectionContact>(view, true) {
            @Override
            public void onSuccess(ConnectionHelper.ConnectionContact connectionContact) {
                super.onSuccess(connectionContact);
                // After the base success handling, the exported contact goes to the view's
                // confirmation dialog.
                ConnectionDetailPresenterImpl.this.view.showExportConnectionSuccessDialog(connectionContact);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Event-bus handler that stops store changes from triggering reloads until the next
     * executeConnection registers a listener again.
     */
    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.debug(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        RealmInteractorImpl.removeAllChangeListeners(connectionRealmResults);
    }

    @Override
    public void messageConnection(long connectionId) {
        Logger.debug(TAG, "messageConnection() called with: connectionId = [" + connectionId + "]");
        // Only posts the connection id; opening the chat is left to whoever handles the event.
        eventBusManager.post(new OpenChatForParticipantIdEvent(connectionId));
    }

    @Override
    public void requestMeeting(long connectionId) {
        Logger.debug(TAG, "requestMeeting() called with: connectionId = [" + connectionId + "]");
        // Same as messageConnection, but posts the event type for a meeting request.
        eventBusManager.post(new OpenChatForParticipantIdForMeetingEvent(connectionId));
    }

    @Override
    public void updateNote(long connectionId, String note) {
        final Single<Connection> single = connectionInteractor.updateNote(connectionId, note);
        // As with the bookmark update, the result is left to the base observer.
        final WorkerDisposableSingleObserver<Connection> observer = new WorkerDisposableSingleObserver<>(view, true);
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void checkEventListTogether(Connection connection) {
        // Finds events that both the current account and the connection's user attend. The
        // account's events come from the first RealmMyEvents record. The user's events come from
        // their Attendee rows through each attendee's component.
        final Single<ArrayList<Event>> eventSingle = Single.create(new SingleOnSubscribe<ArrayList<Event>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<Event>> e) throws Exception {
                final User user = connection.getUser();
                final ArrayList<Event> commonEvents = new ArrayList<>();

                final RealmMyEvents mine = realm
                        .where(RealmMyEvents.class)
                        .findFirst();

                // A missing RealmMyEvents record, an empty event list or no attendee rows all give
                // an empty list, not an error.
                if (mine != null) {
                    final List<Event> myEvents = mine.getEvents();
                    if (ListUtils.isNotEmpty(myEvents)) {
                        final RealmResults<Attendee> attendees = realm.where(Attendee.class)
                                .equalTo("user.id", user.getId())
                                .findAll();
                        if (ListUtils.isNotEmpty(attendees)) {
                            // Each event is added once, even if the user has several attendee
                            // records for it.
                            for (int i = 0, size = attendees.size(); i < size; i++) {
                                final Attendee attendee = attendees.get(i);
                                if (attendee != null) {
                                    final Component component = attendee.getComponent(realm);
                                    if (component != null) {
                                        final Event event = component.getEvent(realm);
                                        // Matching uses Event.equals through contains. Example:
                                        // attendee rows for events A, A and B with my events {A}
                                        // give [A].
                                        if (event != null && myEvents.contains(event)
                                                && !commonEvents.contains(event)) {
                                            commonEvents.add(event);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                e.onSuccess(commonEvents);
            }
        });

        final WorkerDisposableSingleObserver<ArrayList<Event>> single = new WorkerDisposableSingleObserver<ArrayList<Event>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Event> events) {
                super.onSuccess(events);

                // events_1 collects the non-community events and events_2 the community events, as
                // judged by EventHelper.isEventCommunity.
                final ArrayList<Event> events_1 = new ArrayList<>();
                final ArrayList<Event> events_2 = new ArrayList<>();

                for (Event event : events) {
                    if (EventHelper.isEventCommunity(event)) {
                        events_2.add(event);
                    } else {
                        events_1.add(event);
                    }
                }

                // Both lists are always passed to the view, even when empty, so stale entries from
                // an earlier call get replaced.
                ConnectionDetailPresenterImpl.this.view.fillCommunityListTogether(events_2);
                ConnectionDetailPresenterImpl.this.view.fillEventListTogether(events_1);
            }
        };

        eventSingle.subscribe(single);
        addDisposable(single);
    }
}
