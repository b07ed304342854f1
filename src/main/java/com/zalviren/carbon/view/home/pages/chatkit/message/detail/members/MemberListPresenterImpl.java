/*
 * Keeps the conversation member list in step with local data. Besides the base attendee-list
 * handling, it sends a single updated connection straight to the view. Either list-update event
 * schedules a debounced refresh. The refresh reads the items the view currently shows, reloads
 * those ids from Realm on a background thread, and passes the reloaded items to fillItemList on
 * the main thread.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.event.UpdateAttendeeListEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.model.event.UpdateConnectionListEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.FrameSingleObserver;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MemberListPresenterImpl extends BaseAttendeeListPresenterImpl<AttendeeItem, MemberListView> implements MemberListPresenter {

    public MemberListPresenterImpl(EventInteractor eventInteractor, AttendeeInteractor attendeeInteractor, ConnectionInteractor connectionInteractor) {
        super(eventInteractor, attendeeInteractor, connectionInteractor);
    }

    @Override
    protected void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {
        // Handles basic events
        super.handleUpdateConnectionEvent(updateConnectionEvent);

        // A null connection in the event is skipped once the base handling has run.
        final Connection connection = updateConnectionEvent.getObject();
        if (connection != null) view.updateItem(connection);
    }

    @Subscribe
    protected void handleUpdate(final UpdateConnectionListEvent updateConnectionListEvent) {
        Logger.debug(TAG, "handleUpdate() called with: updateConnectionListEvent = [" + updateConnectionListEvent + "]");

        executeListUpdate();
    }

    @Subscribe
    protected void handleUpdate(UpdateAttendeeListEvent updateAttendeeListEvent) {
        Logger.debug(TAG, "handleUpdate() called with: updateAttendeeListEvent = [" + updateAttendeeListEvent + "]");

        executeListUpdate();
    }

    /**
     * Each call disposes the pending refresh and starts a new one-second timer, so a burst of
     * update events gives a single reload one second after the last event.
     */
    private synchronized void executeListUpdate() {
        // Clear previous disposable
        clearListOperationsDisposable();

        final Single<ArrayList<AttendeeItem>> disposable = Completable.timer(1L, TimeUnit.SECONDS, Schedulers.computation())
                .andThen(Single.create(new SingleOnSubscribe<ArrayList<AttendeeItem>>() {
                    @Override
                    public void subscribe(SingleEmitter<ArrayList<AttendeeItem>> emitter) throws Exception {
                        // The view's list is copied so the ids come from a snapshot taken when the
                        // timer fires.
                        final List<AttendeeItem> lastFullList = view.getLastList();
                        final ArrayList<AttendeeItem> loadedList = new ArrayList<>(lastFullList);
                        // An empty list ends the refresh with an empty result, which still reaches
                        // fillItemList.
                        if (ListUtils.isEmpty(loadedList)) {
                            // List is empty
                            emitter.onSuccess(new ArrayList<>());
                            return;
                        }

                        final ArrayList<AttendeeItem> updatedList = new ArrayList<>();
                        final List<Long> idList = new ArrayList<>();

                        // Adds id
                        for (int i = 0, n = loadedList.size(); i < n; i++) {
                            idList.add(loadedList.get(i).getId());
                        }

                        // The first item alone decides which Realm class is queried, and the ids
                        // of every item are looked up in that class; if the first item is neither
                        // an Attendee nor a Connection, the result is an empty list.
                        final AttendeeItem attendeeItem = loadedList.get(0);
                        // try-with-resources closes this instance before the result is emitted, so
                        // the items go through copyArrayListProperties while it is still open.
                        try (final Realm realm = Realm.getDefaultInstance()) {
                            if (attendeeItem instanceof Attendee) {
                                final RealmResults<Attendee> attendeeRealmList = RealmInteractorImpl.getRealmResultsByIds(realm, Attendee.class, idList);
                                final ArrayList<Attendee> attendeeList = RealmInteractorImpl.copyArrayListProperties(realm, attendeeRealmList);
                                if (ListUtils.isNotEmpty(attendeeList)) updatedList.addAll(attendeeList);
                            } else if (attendeeItem instanceof Connection) {
                                final RealmResults<Connection> connectionRealmList = RealmInteractorImpl.getRealmResultsByIds(realm, Connection.class, idList);
                                final ArrayList<Connection> connectionList = RealmInteractorImpl.copyArrayListProperties(realm, connectionRealmList);
                                if (ListUtils.isNotEmpty(connectionList)) updatedList.addAll(connectionList);
                            }
                        }

                        emitter.onSuccess(updatedList);
                    }
                }))
                .observeOn(AndroidSchedulers.mainThread());

        final FrameSingleObserver<ArrayList<AttendeeItem>> observer = new FrameSingleObserver<ArrayList<AttendeeItem>>() {
            @Override
            public void onSuccess(ArrayList<AttendeeItem> attendeeItems) {
                super.onSuccess(attendeeItems);

                view.fillItemList(attendeeItems);
            }
        };

        disposable.subscribe(observer);

        // Adds disposable
        addListOperationsDisposable(observer);
    }
}
