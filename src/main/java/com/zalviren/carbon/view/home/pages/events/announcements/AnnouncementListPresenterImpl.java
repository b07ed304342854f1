/*
 * Reads one component's announcements from Realm through EventInteractor, hands the view a copied
 * ArrayList, and then reloads the list whenever those Realm results change. attachView opens the
 * Realm instance that every query and copy uses, and detachView drops the listener and closes it,
 * so loads belong between those two calls. executeAnnouncementList also records componentId, which
 * later change-driven reloads reuse. A RemoveChangeListenerEvent stops those reloads until the
 * next execute registers a listener again.
 */
package com.zalviren.carbon.view.home.pages.events.announcements;

import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AnnouncementListPresenterImpl extends BaseListFragmentPresenterImpl<Announcement, AnnouncementListView> implements AnnouncementListPresenter {

    private Realm realm;
    private RealmResults<Announcement> listRealmResults = null;
    private EventInteractor eventInteractor;

    private long componentId;

    public AnnouncementListPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void attachView(AnnouncementListView view, CompositeDisposable disposable) {
        // Opened before super.attachView, so the Realm already exists once the view is attached.
        realm = Realm.getDefaultInstance();
        super.attachView(view, disposable);
    }

    @Override
    public void detachView(boolean keepCompositeDisposable) {
        // The listener is removed before the Realm is closed, and the field is reset so a later
        // attach starts without one.
        removeChangeListener();
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(keepCompositeDisposable);
    }

    @Override
    public void executeAnnouncementList(long componentId) {
        // Stored for executeListUpdate, which queries again without being given an id.
        this.componentId = componentId;

        Single<ArrayList<Announcement>> single = eventInteractor.getComponentAnnouncements(realm, componentId)
                .flatMap(this::addListenerAndPassResults)
                .flatMap(this::copyAnnouncementsSingle);

        // On error, the view goes to the error state after the base observer's own handling; on
        // success, the list is replaced with the copies.
        WorkerDisposableSingleObserver<ArrayList<Announcement>> observer = new WorkerDisposableSingleObserver<ArrayList<Announcement>>(view, true) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onErrorState();
            }

            @Override
            public void onSuccess(ArrayList<Announcement> objects) {
                super.onSuccess(objects);
                view.fillItemList(objects);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    private SingleSource<RealmResults<Announcement>> addListenerAndPassResults(RealmResults<Announcement> results) throws Exception {
        addChangeListener(results);
        return Single.just(results);
    }

    private SingleSource<ArrayList<Announcement>> copyAnnouncementsSingle(RealmResults<Announcement> results) throws Exception {
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, results));
    }

    private synchronized void addChangeListener(RealmResults<Announcement> results) {
        // Only the first result set gets a listener; later loads such as retries add none until
        // removeChangeListener resets the field to null.
        if (listRealmResults == null) {
            listRealmResults = results;
            listRealmResults.addChangeListener(changedResults -> onRealmResultsChanged(results, changedResults));
        }
    }

    private void onRealmResultsChanged(RealmResults<Announcement> inputEventRealmResults, RealmResults<Announcement> changedResults) {
        Logger.debug(TAG, "addChangeListener() called with: inputEventRealmResults = [" + inputEventRealmResults + "]");
        executeListUpdate();
    }

    // Reloads the list on the main thread after a short delay
    private synchronized void executeListUpdate() {
        // Earlier list-operation disposables are cleared before the new update is scheduled and
        // added to that group.
        clearListOperationsDisposable();
        // The 750 ms timer fires on the main thread, and andThen subscribes the query only after
        // the timer completes, so a Realm change shows in the list about 750 ms later.
        Single<ArrayList<Announcement>> single = Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(eventInteractor.getComponentAnnouncements(realm, componentId))
                .flatMap(this::copyAnnouncementsForUpdate);

        WorkerDisposableSingleObserver<ArrayList<Announcement>> observer = new WorkerDisposableSingleObserver<ArrayList<Announcement>>(view, true) {

            // The empty onStart skips the base observer's start handling for these change-driven
            // refreshes.
            @Override
            protected void onStart() {

            }

            @Override
            public void onSuccess(ArrayList<Announcement> objects) {
                super.onSuccess(objects);
                view.fillItemList(objects);
            }
        };
        single.subscribe(observer);
        addListOperationsDisposable(observer);
    }

    private SingleSource<ArrayList<Announcement>> copyAnnouncementsForUpdate(RealmResults<Announcement> results) throws Exception {
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, results));
    }

    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.debug(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        removeChangeListener();
    }

    private synchronized void removeChangeListener() {
        RealmInteractorImpl.removeAllChangeListeners(listRealmResults);
        // Null lets addChangeListener accept the next result set.
        listRealmResults = null;
    }
}
