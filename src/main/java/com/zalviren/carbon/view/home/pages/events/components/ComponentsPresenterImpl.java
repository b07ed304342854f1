/*
 * Loads an event's components from Realm through EventInteractor and hands them to the view as a
 * list. Each load asks the view to set its column width, fetches the results, registers a change
 * listener on the first result set only, and converts the results into an ArrayList that
 * FillComponentListObserver passes to view.fillItemList. Realm changes and component-update bus
 * events trigger a reload after 750 ms, and each new reload cancels any pending one. The Realm
 * instance opens in attachView and closes in detachView after the listener is removed, and the
 * eventId stored by executeComponents is reused by every later reload.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.event.OpenComponentDetailEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateComponentEvent;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ComponentsPresenterImpl extends BaseListFragmentPresenterImpl<Component, ComponentsView> implements ComponentsPresenter {

    private EventInteractor eventInteractor;
    private Realm realm;
    /**
     * The one result set being watched for changes, or null when no listener is registered.
     */
    private RealmResults<Component> componentRealmResults;
    private long eventId;

    public ComponentsPresenterImpl(EventInteractor eventInteractor) {
        Logger.d(TAG, "ComponentsPresenterImpl() called with: eventInteractor = [" + eventInteractor + "]");
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void attachView(ComponentsView view, CompositeDisposable disposable) {
        // The Realm instance is opened before the base attach so that it exists for any load
        // started afterwards.
        realm = Realm.getDefaultInstance();
        super.attachView(view, disposable);
    }

    private synchronized void addChangeListener(RealmResults<Component> results) {
        // Only the first result set gets a listener, and later fetches pass through unregistered
        // until removeChangeListener resets this field.
        if (componentRealmResults == null) {
            componentRealmResults = results;

            componentRealmResults.addChangeListener(new RealmChangeListener<RealmResults<Component>>() {
                @Override
                public void onChange(@NonNull RealmResults<Component> results) {
                    // Any change to the watched results starts a reload after the delay.
                    executeListUpdate();
                }
            });
        }
    }

    private SingleSource<RealmResults<Component>> fetchComponents(Long eventId) throws Exception {
        return eventInteractor.getComponents(realm, eventId);
    }

    private RealmResults<Component> registerResults(RealmResults<Component> results) throws Exception {
        addChangeListener(results);
        return results;
    }

    private SingleSource<ArrayList<Component>> toComponentList(RealmResults<Component> componentRealmResults) throws Exception {

        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, componentRealmResults));
    }


    private Single<Long> calculateComponentsView(final long aLong) {

        return Single.create(new SingleOnSubscribe<Long>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<Long> e) throws Exception {
                // Runs first in every load, so the item width is set before the list is filled;
                // the event id is then passed on to the fetch step.
                view.setColumnWidth();

                e.onSuccess(aLong);
            }
        });
    }


    // Reloads the list after a short delay, dropping any pending reload
    private synchronized void executeListUpdate() {
        // Cancelling the pending reload means a burst of changes leads to a single reload 750 ms
        // after the last one.
        clearListOperationsDisposable();

        Single<ArrayList<Component>> arrayListSingle = Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(initComponentListTask());

        FillComponentListObserver fillEventListObserver = new FillComponentListObserver();
        arrayListSingle.subscribe(fillEventListObserver);
        // Reloads are tracked apart from the first load, which executeComponents adds with
        // addDisposable, so clearing pending reloads does not cancel the first load.
        addListOperationsDisposable((Disposable) fillEventListObserver);
    }


    private Single<ArrayList<Component>> initComponentListTask() {
        // Set width, fetch by eventId, register the listener, then convert to a list, in that
        // order.
        return calculateComponentsView(eventId)
                .flatMap(this::fetchComponents)
                .map(this::registerResults)
                .flatMap(this::toComponentList);
    }

    private synchronized void removeChangeListener() {
        // Clearing the field lets the next load register a listener again.
        RealmInteractorImpl.removeAllChangeListeners(componentRealmResults);
        componentRealmResults = null;
    }


    @Override
    public void detachView(boolean synchronously) {
        // The listener is removed before its Realm instance is closed.
        removeChangeListener();
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(synchronously);
    }

    @Override
    public void executeComponents(long eventId) {
        Logger.d(TAG, "executeComponents() called with: eventId = [" + eventId + "]");
        // Stored so that later delayed reloads fetch the same event.
        this.eventId = eventId;

        Single<ArrayList<Component>> arrayListSingle = initComponentListTask();

        FillComponentListObserver fillEventListObserver = new FillComponentListObserver();
        arrayListSingle.subscribe(fillEventListObserver);
        addDisposable((Disposable) fillEventListObserver);

    }

    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.d(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        // Stops change-driven reloads; the next load registers the listener again.
        removeChangeListener();
    }


    @Subscribe
    protected void handleUpdateComponentEvent(UpdateComponentEvent updateComponentEvent) {
        Logger.d(TAG, "handleUpdateComponentEvent() called with: updateComponentEvent = [" + updateComponentEvent + "]");
        // A change the user is told of marks its stored component updated, until it is opened.
        if (updateComponentEvent.isNotifyUser()) {
            Component component = updateComponentEvent.getObject();
            component.setUpdated(true);
            RealmInteractorImpl.copyToRealmOrUpdateSync(component);
        }
        // The list is reloaded whether or not the user is notified.
        executeListUpdate();
    }

    /**
     * A session change the user is told of marks its stored session updated, until it is opened.
     * The landing stays under the screens opened from it, so the mark is made whether or not a
     * session list is open; an open one shows the session as marked.
     */
    @Subscribe
    protected void handleUpdateSessionEvent(UpdateSessionEvent updateSessionEvent) {
        if (updateSessionEvent.isNotifyUser()) {
            Session session = updateSessionEvent.getObject();
            session.setUpdated(true);
            RealmInteractorImpl.copyToRealmOrUpdateSync(session);
        }
    }

    protected class FillComponentListObserver extends WorkerDisposableSingleObserver<ArrayList<Component>> {

        FillComponentListObserver() {
            super(view, true);
        }

        @Override
        protected void onStart() {
            super.onStart();
            try {
                // The view is switched to its content state when the load starts; a failure here
                // is only logged.
                view.onContentState();
            } catch (Exception e) {
                Logger.e(TAG, "onStart: ", e);
            }
        }

        @Override
        public void onSuccess(@NonNull ArrayList<Component> components) {
            super.onSuccess(components);
            // The fragment pads this list to whole pages before showing it.
            view.fillItemList(components);
        }


    }

    @Override
    public void openComponentDetail(int typeId, Component component) {
        if (component != null) {
            // The updated flag is cleared only for a flagged component, the change is written only
            // if a stored copy exists, and the list is reloaded to drop the mark.
            if (component.isUpdated()) {
                component.setUpdated(false);
                Component storedComponent = RealmInteractorImpl.getAndCopyFromRealmById(realm, Component.class, component.getId());
                if (storedComponent != null) {
                    RealmInteractorImpl.copyToRealmOrUpdateSync(component);
                }
                executeListUpdate();
            }
            // The open event is posted for every non-null component, marked as updated or not.
            BasePresenterImpl.eventBusManager.post(new OpenComponentDetailEvent(typeId, component.getId()));
        }

    }
}
