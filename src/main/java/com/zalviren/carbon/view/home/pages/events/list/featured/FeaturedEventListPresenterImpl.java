/*
 * Loads the featured events into the list view and keeps them current. fetchFeaturedEventList asks
 * the event interactor for Realm results, hooks a change listener onto them, takes the last row
 * and copies its events into an ArrayList<Event> that FillEventListSingleObserver puts in the
 * view. The featuredEvents field holds the one watched result set, and the listener, the reload
 * path and the removal path all share it. A Realm change schedules a reload through the same
 * pipeline after 750 ms. The listener is dropped on detachView or when a RemoveChangeListenerEvent
 * arrives through Guava's EventBus, and the next fetch then attaches a new one.
 */
package com.zalviren.carbon.view.home.pages.events.list.featured;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.realm.RealmFeaturedEvents;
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
import io.reactivex.observers.DisposableCompletableObserver;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FeaturedEventListPresenterImpl extends EventListPresenterImpl<FeaturedEventListView> implements FeaturedEventListPresenter {

    /**
     * The result set the change listener is attached to, or null when none is attached. It is
     * written only inside the synchronized add and remove methods.
     */
    private RealmResults<RealmFeaturedEvents> featuredEvents;

    public FeaturedEventListPresenterImpl(EventInteractor eventInteractor) {
        super(eventInteractor);
    }

    @Override
    public void attachView(FeaturedEventListView view,
                           CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);

        // The first load is tracked through addDisposable. Reloads triggered by Realm changes are
        // tracked separately through addListOperationsDisposable.
        addDisposable(fetchFeaturedEventList()
                .subscribeWith(
                        new FillEventListSingleObserver() {
                            @Override
                            public void onSuccess(ArrayList<Event> eventArrayList) {
                                // The base observer fills the list before the timer starts, so the
                                // scroll targets a filled list. Only this first load starts the
                                // timer, so reloads after Realm changes never auto-scroll.
                                super.onSuccess(eventArrayList);

                                // Scroll to the second item after a short delay unless the user already scrolled
                                addDisposable(Completable
                                        .timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                        .subscribeWith(
                                                new DisposableCompletableObserver() {
                                                    @Override
                                                    public void onComplete() {
                                                        // The timer signals on the Android main thread
                                                        // scheduler, so this callback touches the view on
                                                        // the UI thread.
                                                        Logger.d(TAG, "onComplete() called");

                                                        // isScrolled is read when the 3 seconds have passed,
                                                        // not when the timer starts, so a scroll made during
                                                        // the wait prevents the jump. Position 1 is the
                                                        // second item, counting from zero.
                                                        if (!view.isScrolled()) {
                                                            view.goToSelectedPosition(1);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        // Timer errors are only logged, and the list already
                                                        // shown is left as it is.
                                                        Logger.e(TAG, "onError: ", e);
                                                    }
                                                }));
                            }
                        }));
    }

    // =============================================================================================
    // Events
    // =============================================================================================

    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        // Guava's EventBus calls this for each RemoveChangeListenerEvent posted to a bus this
        // presenter is registered on.
        Logger.d(TAG,
                "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = ["
                        + removeChangeListenerEvent
                        + "]");

        // Only the Realm listener is removed and the view stays attached. A reload that is already
        // scheduled still runs, and its fetch attaches a listener again because the field is now
        // null.
        removeChangeListener();
    }

    // =============================================================================================
    // MVP
    // =============================================================================================

    @Override
    public void detachView(boolean retainInstance) {
        // Removed before the base detach, so a Realm change arriving later no longer calls
        // executeListUpdate for this presenter.
        removeChangeListener();

        super.detachView(retainInstance);
    }

    // =============================================================================================
    // Utility
    // =============================================================================================

    private Single<ArrayList<Event>> fetchFeaturedEventList() {
        // The first load and every reload share this pipeline. Each pass goes through
        // attachListenerAndPass, whose null check keeps at most one listener attached.
        return eventInteractor
                .getFeaturedEvents(realm)
                .flatMap(this::attachListenerAndPass)
                .flatMap(this::getRealmFeaturedEvents)
                .flatMap(this::copyEvents);
    }

    private SingleSource<RealmResults<RealmFeaturedEvents>> attachListenerAndPass(RealmResults<RealmFeaturedEvents> resultsStatus) throws Exception {
        // Called only for its side effect; the results pass through unchanged.
        addChangeListener(resultsStatus);

        return Single.just(resultsStatus);
    }

    private Single<RealmFeaturedEvents> getRealmFeaturedEvents(RealmResults<RealmFeaturedEvents> realmResults) {
        return Single.create(emitter -> {
            // An empty result set, or a null last row, ends the Single with a NullPointerException
            // sent to the subscriber's onError rather than thrown. Only the last row is used: with
            // three rows, the row at index 2 supplies the events.
            if (ListUtils.isNotEmpty(realmResults)) {
                RealmFeaturedEvents realmFeaturedEvents = realmResults.last();

                if (realmFeaturedEvents != null) {
                    emitter.onSuccess(realmFeaturedEvents);
                    return;
                }
            }

            emitter.onError(new NullPointerException("RealmFeaturedEvents is null"));
        });
    }

    private SingleSource<ArrayList<Event>> copyEvents(RealmFeaturedEvents realmFeaturedEvents) throws Exception {
        // Turns the row's events into the ArrayList<Event> the observer fills the view with, using
        // the presenter's realm instance.
        return Single.just(
                RealmInteractorImpl.copyArrayListProperties(realm, realmFeaturedEvents.getEvents()));
    }

    // =============================================================================================
    // ChangeListener
    // =============================================================================================

    private synchronized void addChangeListener(RealmResults<RealmFeaturedEvents> realmResults) {
        // Only the first result set is kept. While one is watched, the results from later fetches
        // are ignored, so reloads do not stack extra listeners.
        if (featuredEvents == null) {
            featuredEvents = realmResults;
            featuredEvents.addChangeListener((new RealmChangeListener<RealmResults<RealmFeaturedEvents>>() {
                @Override
                public void onChange(@NonNull RealmResults<RealmFeaturedEvents> realmFeaturedEvents) {
                    // Each change schedules a full reload instead of reading the results passed in
                    // here.
                    executeListUpdate();
                }
            }));
            Logger.d(TAG, "fetchFeaturedEventList: changeListener added");
        }
    }

    private synchronized void removeChangeListener() {
        // Clearing the field lets the next addChangeListener call attach a listener again.
        RealmInteractorImpl.removeAllChangeListeners(featuredEvents);
        featuredEvents = null;
    }

    private synchronized void executeListUpdate() {
        // The previous list operation is cleared before the new timer is added. When that clear
        // disposes a pending timer, changes at 0 ms and 500 ms lead to a single reload at 1250 ms.
        clearListOperationsDisposable();

        addListOperationsDisposable(
                Completable
                        .timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .andThen(fetchFeaturedEventList())
                        .subscribeWith(
                                new FillEventListSingleObserver() {
                                    @Override
                                    protected void onStart() {
                                        // Nothing to do on start
                                    }
                                }));
    }
}
