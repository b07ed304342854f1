/*
 * Loads past events from Realm through the event interactor, copies the live results into an
 * ArrayList, sorts them and hands them to a list-filling observer, starting each time a view is
 * attached. The first RealmResults the stream delivers is kept and gets a change listener; each
 * change schedules a refetch after a 750 ms timer on the Android main thread. The listener is
 * removed and the field reset on detach or when a RemoveChangeListenerEvent arrives through the
 * Guava EventBus, so the next fetch registers a listener again on its fresh results.
 */
package com.zalviren.carbon.view.home.pages.events.list.past;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PastEventListPresenterImpl extends EventListPresenterImpl<PastEventListView> implements PastEventListPresenter {
    /**
     * Results that carry the change listener; null means none is registered, and since it is only
     * set while null, later fetch results are copied but not listened to.
     */
    private RealmResults<Event> realmPastEvents;

    public PastEventListPresenterImpl(EventInteractor eventInteractor) {
        super(eventInteractor);

    }

    /**
     * Synchronized with removeChangeListener so the null check and assignment cannot interleave
     * with a reset; a call while the field is set does nothing, keeping a single listener on a
     * single result set.
     */
    private synchronized void addChangeListener(RealmResults<Event> pastEvents) {
        if (realmPastEvents == null) {
            this.realmPastEvents = pastEvents;
            this.realmPastEvents.addChangeListener(this::onRealmResultsChanged);
        }
    }

    /**
     * The passed results are ignored and the whole fetch task runs again, so the view gets a
     * freshly copied and sorted list.
     */
    private void onRealmResultsChanged(RealmResults<Event> events) {
        executeListUpdate();
    }

    /**
     * Declared as throwing Exception to fit RxJava's flatMap function; the copy is made here,
     * inside the stream, and Single.just only wraps the finished list.
     */
    private SingleSource<ArrayList<Event>> copyResultsAndListen(RealmResults<Event> events) throws Exception {
        //first add a change listener for the new one, then return the copy
        addChangeListener(events);
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, events));
    }

    //    region executeFetchingPastEvents
    private void executeFetchingPastEvents() {
        Single<ArrayList<Event>> singleTask = fetchPastEventListTask();
        FillEventListSingleObserver singleObserver = new FillEventListSingleObserver();
        singleTask.subscribe(singleObserver);
        // The observer is cast to Disposable, so the observer class must implement Disposable or
        // the cast throws ClassCastException; the first load uses addDisposable, while updates use
        // the list-operation set.
        addDisposable((Disposable) singleObserver);
    }

    /**
     * Example: a change at 0 ms starts a 750 ms timer, so the fetch runs at 750 ms; a second
     * change at 300 ms calls clearListOperationsDisposable and starts its own timer, which fires
     * at 1050 ms.
     */
    private synchronized void executeListUpdate() {
        clearListOperationsDisposable();
        final Single<ArrayList<Event>> fetchTask = Completable
                .timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(fetchPastEventListTask());
        // onStart is overridden empty, so what the base observer does on start is skipped for
        // these listener-driven updates but still runs for the first load.
        final FillEventListSingleObserver listSingleObserver = new FillEventListSingleObserver() {
            @Override
            protected void onStart() {
            }
        };
        fetchTask.subscribe(listSingleObserver);
        addListOperationsDisposable((Disposable) listSingleObserver);
    }

    /**
     * construct the single stream that load and copy results then return them
     *
     * @return Single observable of the ordered past events
     */
    private Single<ArrayList<Event>> fetchPastEventListTask() {
        // The past list passes true to orderEventList, while the upcoming presenter uses the
        // one-argument form.
        return eventInteractor.getPastEventList(realm)
                .flatMap(this::copyResultsAndListen)
                .flatMap(pastEvents -> EventHelper.orderEventList(pastEvents, true));//to sort
    }
    //    endregion

    private synchronized void removeChangeListener() {
        // Resetting the field to null lets the next fetch attach a listener to its new results.
        RealmInteractorImpl.removeAllChangeListeners(realmPastEvents);
        this.realmPastEvents = null;
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The listener goes first, before the base detach, so it schedules no refetch once detach
        // has begun.
        removeChangeListener();
        super.detachView(retainInstance);
    }

    /**
     * is invoked by the {@link com.google.common.eventbus.EventBus} when {@link RemoveChangeListenerEvent} event is posted
     *
     * @param removeChangeListenerEvent received event
     */
    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.debug(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        removeChangeListener();
    }

    @Override
    public void attachView(PastEventListView view, CompositeDisposable disposable) {
        super.attachView(view, disposable);
        // Runs after the base attach on every attach, so each reattach loads the list again.
        executeFetchingPastEvents();
    }
}
