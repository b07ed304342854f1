/*
 * Loads the user's event list into the view and keeps it current, much like the featured list but
 * with an ordering step. The interactor's Realm results pass through MyEventListResultsFunction,
 * which calls back into prepareResults to attach the change listener. The last row's events are
 * then copied into an ArrayList<Event> and ordered by EventHelper.orderEventList before
 * FillEventListSingleObserver fills the view. The myEvents field holds the one watched result set,
 * and a Realm change schedules a reload through the same pipeline after 750 ms. The listener is
 * removed on detachView or on a RemoveChangeListenerEvent from Guava's EventBus.
 */
package com.zalviren.carbon.view.home.pages.events.list.my;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MyEventListPresenterImpl extends EventListPresenterImpl<MyEventListView> implements MyEventListPresenter {

    /**
     * The result set the change listener is attached to, or null when none is attached. It is
     * written only inside the synchronized add and remove methods.
     */
    private RealmResults<RealmMyEvents> myEvents;

    public MyEventListPresenterImpl(EventInteractor eventInteractor) {
        super(eventInteractor);
    }

    @Override
    public void attachView(MyEventListView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);

        // Unlike the featured list, the first load here starts no auto-scroll timer; it only fills
        // the list.
        addDisposable(fetchMyEventList()
                .subscribeWith(new FillEventListSingleObserver()));
    }

    // Registers the change listener and passes the results on unchanged
    public RealmResults<RealmMyEvents> prepareResults(RealmResults<RealmMyEvents> realmResults) {
        // MyEventListResultsFunction's apply calls this during the map step of every fetch, both
        // the first load and each reload.
        attachChangeListener(realmResults);

        return realmResults;
    }

    // =============================================================================================
    // Events
    // =============================================================================================

    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.d(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");

        // Only the Realm listener is removed. A reload that is already scheduled still runs and
        // attaches a listener again, because myEvents is now null.
        removeChangeListener();
    }

    // =============================================================================================
    // MVP
    // =============================================================================================

    @Override
    public void detachView(boolean retainInstance) {
        // Removed before the base detach, so later Realm changes no longer schedule reloads for
        // this presenter.
        removeChangeListener();

        super.detachView(retainInstance);
    }

    // =============================================================================================
    // Utility
    // =============================================================================================

    private Single<ArrayList<Event>> fetchMyEventList() {
        // map fits the listener step here because MyEventListResultsFunction returns the results
        // directly rather than a Single. The last step orders the copied list, so the first load
        // and reloads show the same order.
        return eventInteractor
                .getMyEvents(realm)
                .map(new MyEventListResultsFunction(this))
                .flatMap(this::getRealmMyEvents)
                .flatMap(this::copyEvents)
                .flatMap(events -> EventHelper.orderEventList(events, true));
    }

    private RealmResults<RealmMyEvents> attachChangeListener(RealmResults<RealmMyEvents> realmResults) {
        addChangeListener(realmResults);

        return realmResults;
    }

    private Single<RealmMyEvents> getRealmMyEvents(RealmResults<RealmMyEvents> realmResults) {
        return Single.create(emitter -> {
            // An empty result set, or a null last row, ends the Single with a NullPointerException
            // sent to onError. Only the last row is used: with two rows, index 1 supplies the
            // events.
            if (ListUtils.isNotEmpty(realmResults)) {
                RealmMyEvents realmMyEvents = realmResults.last();

                if (realmMyEvents != null) {
                    emitter.onSuccess(realmMyEvents);
                    return;
                }
            }

            emitter.onError(new NullPointerException("RealmMyEvents is null"));
        });
    }

    private SingleSource<ArrayList<Event>> copyEvents(RealmMyEvents realmMyEvents) throws Exception {
        // Turns the row's events into the ArrayList<Event> that the ordering step receives, using
        // the presenter's realm instance.
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, realmMyEvents.getEvents()));
    }

    // =============================================================================================
    // ChangeListener
    // =============================================================================================

    private synchronized void addChangeListener(RealmResults<RealmMyEvents> realmResults) {
        // Only the first result set is kept. Results from later fetches are ignored until
        // removeChangeListener clears the field, so reloads do not add listeners.
        if (myEvents == null) {
            myEvents = realmResults;
            myEvents.addChangeListener((new RealmChangeListener<RealmResults<RealmMyEvents>>() {
                @Override
                public void onChange(@NonNull RealmResults<RealmMyEvents> realmMyEvents) {
                    // Each change schedules a full reload through fetchMyEventList instead of
                    // reading these results.
                    executeListUpdate();
                }
            }));
            Logger.d(TAG, "fetchMyEventList: changeListener added");
        }
    }

    private synchronized void removeChangeListener() {
        RealmInteractorImpl.removeAllChangeListeners(myEvents);
        // Clearing the field lets the next fetch attach a listener again.
        myEvents = null;
    }

    private synchronized void executeListUpdate() {
        // The previous list operation is cleared before the new timer is added. When that clear
        // disposes a pending timer, changes at 0 ms and 300 ms lead to one reload at 1050 ms.
        clearListOperationsDisposable();

        addListOperationsDisposable(
                Completable
                        .timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .andThen(fetchMyEventList())
                        .subscribeWith(
                                new FillEventListSingleObserver() {
                                    @Override
                                    protected void onStart() {
                                        // Nothing to do on start
                                    }
                                }));
    }
}
