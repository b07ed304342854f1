/*
 * Loads incoming connection requests from the default Realm, keeps the list current and sends add
 * and remove actions to the connection interactor. initItemList fetches the managed Realm results,
 * caches them with a change listener and gives the view a copied list. Later Realm changes,
 * connection update events and finished refreshes all call executeListUpdate. It waits 750 ms,
 * queries again and refills the view. The Realm opened in attachView is shared by every query and
 * closed in detachView after the listeners are removed, so all other calls belong between those
 * two.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RequestListPresenterImpl extends
        BaseListFragmentPresenterImpl<Connection, RequestListView> implements RequestListPresenter {

    private ConnectionInteractor connectionInteractor;

    private EventInteractor eventInteractor;

    /**
     * Managed results from the last fetch, which carry the change listener. The listener is
     * removed before each new fetch, on detach and on a RemoveChangeListenerEvent.
     */
    private RealmResults<Connection> connectionRealmResults;

    private Realm realm;

    public RequestListPresenterImpl(ConnectionInteractor connectionInteractor,
                                    EventInteractor eventInteractor) {
        super();
        this.connectionInteractor = connectionInteractor;
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void attachView(final RequestListView view, final CompositeDisposable disposable) {
        // Opened before the base attach runs, so the Realm exists for anything started during
        // attach.
        realm = Realm.getDefaultInstance();

        super.attachView(view, disposable);
    }

    @Override
    public void addConnection(final long userId) {
        Logger.log(TAG, "addConnection() called with: userId = [" + userId + "]");

        // Only the generic observer handles the result. Its disposable is tracked so it is
        // disposed together with the presenter's others.
        Single<Connection> observable = connectionInteractor.addConnection(userId);

        WorkerDisposableSingleObserver<Connection> disposableObserver =
                new WorkerDisposableSingleObserver<Connection>(view, true);

        observable.subscribe(disposableObserver);

        addDisposable(disposableObserver);
    }

    @Override
    public void detachView(final boolean retainInstance) {
        // Listeners are removed while the Realm is still open; closing it happens only afterwards.
        RealmInteractorImpl.removeAllChangeListeners(connectionRealmResults);

        RealmInteractorImpl.closeRealmInstance(realm);

        super.detachView(retainInstance);
    }

    @Subscribe
    protected void handleRemoveChangeListenerEvent(final RemoveChangeListenerEvent
      removeChangeListenerEvent) {
        Logger.log(TAG, "handleRemoveChangeListenerEvent() called with: " +
          "removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");

        RealmInteractorImpl.removeAllChangeListeners(connectionRealmResults);
    }

    @Subscribe
    protected void handleUpdateConnectionEvent(final UpdateConnectionEvent updateConnectionEvent) {
        Logger.log(TAG, "handleUpdateConnectionEvent() called with: updateConnectionEvent = ["
          + updateConnectionEvent + "]");

        Connection connection = updateConnectionEvent.getObject();
        long userId = connection.getUser().getId();
        boolean isRemoved = updateConnectionEvent.isRemoved();
        // isConnected is true only for an accepted connection that was not removed. The view
        // reloads for an accepted or removed connection, so a still-pending, not-removed one gives
        // isReloadNeeded false. A fresh query runs only when updateItem returns true.
        boolean isConnected = !connection.isPending() && !isRemoved;
        AttendeeHelper.updateConnectionInteract(realm, BasePresenterImpl.eventBusManager, userId);

        if (view.updateItem(connection, isConnected || isRemoved)) {
            executeListUpdate();
        }
    }

    @Override
    public void initItemList() {
        super.initItemList();

        // The flatMaps in fetchIncomingConnections run in order: the managed results are cached
        // with a listener first, then copied for the view.
        Single<ArrayList<Connection>> observable = fetchIncomingConnections();

        WorkerDisposableSingleObserver<ArrayList<Connection>> observer =
                new WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true,
                        false) {
                    @Override
                    public void onSuccess(final ArrayList<Connection> connections) {
                        super.onSuccess(connections);

                        view.fillItemList(connections);
                    }
                };

        observable.subscribe(observer);

        addDisposable(observer);
    }

    private Single<ArrayList<Connection>> fetchIncomingConnections() {
        Logger.log(TAG, "fetchIncomingConnections() called");

        // Clears the listener on the previous results, so they stop scheduling updates before
        // cacheConnectionResults attaches it to the new ones.
        removeConnectionListChangeListener();

        return connectionInteractor.getIncomingConnections(realm)
                .flatMap(this::cacheConnectionResults)
                .flatMap(this::copyIncomingConnections);
    }

    private void addConnectionListChangeListener() {
        if (connectionRealmResults != null) {
            connectionRealmResults.addChangeListener(connectionsRealmChangeListener);
        }
    }

    private void removeConnectionListChangeListener() {
        RealmInteractorImpl.removeAllChangeListeners(connectionRealmResults);
    }

    /**
     * Any change to the cached results schedules a delayed reload without a progress indicator.
     */
    private final RealmChangeListener<RealmResults<Connection>> connectionsRealmChangeListener =
            new RealmChangeListener<RealmResults<Connection>>() {
                @Override
                public void onChange(@NonNull final RealmResults<Connection> connections) {
                    Logger.log(TAG, "onChange() called with: connections = [" + connections + "]");

                    executeListUpdate();
                }
            };

    @Override
    public void refresh() {
        super.refresh();

        // The no-argument overload is used only for its completion, because its value is dropped.
        // After it completes, the list is read again from Realm with progress shown.
        Completable observable = connectionInteractor.getIncomingConnections().ignoreElement();

        WorkerDisposableCompletableObserver disposableObserver =
                new WorkerDisposableCompletableObserver(view, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();

                        executeListUpdate(true);
                    }
                };

        observable.subscribeWith(disposableObserver);

        addDisposable(disposableObserver);
    }

    @Override
    public void removeConnection(final long userId) {
        Logger.log(TAG, "removeConnection() called with: userId = [" + userId + "]");

        boolean isSuccess;

        // When Realm holds a connection for this user, removal goes to the interactor and counts
        // as success at once. Otherwise the result of AttendeeHelper.updateConnectionInteract
        // decides. A false result shows a retry snackbar.
        Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);
        if (connection != null) {
            Completable observable = connectionInteractor.removeConnection(userId);

            WorkerDisposableCompletableObserver disposableObserver =
                    new WorkerDisposableCompletableObserver(view, true);

            observable.subscribeWith(disposableObserver);

            addDisposable(disposableObserver);

            isSuccess = true;
        } else {
            isSuccess = AttendeeHelper.updateConnectionInteract(realm, BasePresenterImpl.eventBusManager, userId);
        }

        if (!isSuccess) {
            view.showSnackbarError(R.string.please_try_again);
        }
    }

    private SingleSource<RealmResults<Connection>> cacheConnectionResults(RealmResults<Connection> connections) throws
      Exception {
        // Runs inside the stream as a side effect, replacing the cached results and attaching the
        // listener before the copy step.
        connectionRealmResults = connections;
        addConnectionListChangeListener();
        return Single.just(connections);
    }

    // Copies the managed Realm results into a plain list
    private SingleSource<ArrayList<Connection>> copyIncomingConnections(RealmResults<Connection> connections)
      throws
      Exception {
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, connections));
    }

    // Copies the managed Realm results into a plain list
    private SingleSource copyConnectionResults(RealmResults<Connection> connections)
      throws
      Exception {
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, connections));
    }

    private synchronized void executeListUpdate() {
        executeListUpdate(false);
    }

    /**
     * Drops the previously tracked list operation first. For example, two Realm changes 300 ms
     * apart lead to a single query about 750 ms after the second one.
     */
    private synchronized void executeListUpdate(boolean showProgress) {
        clearListOperationsDisposable();

        Single<ArrayList<Connection>> observable =
                Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                        .andThen(connectionInteractor.getIncomingConnections(realm))
                        .flatMap(this::copyConnectionResults);

        WorkerDisposableSingleObserver<ArrayList<Connection>> disposableObserver =
                new WorkerDisposableSingleObserver<ArrayList<Connection>>(view, true,
                        true) {
                    @Override
                    protected void onStart() {
                        // The base onStart runs only when showProgress is true, which only refresh
                        // requests.
                        if (showProgress) {
                            super.onStart();
                        }
                    }

                    @Override
                    public void onSuccess(final ArrayList<Connection> connections) {
                        super.onSuccess(connections);

                        view.fillItemList(connections);
                    }
                };

        observable.subscribe(disposableObserver);

        addListOperationsDisposable(disposableObserver);
    }
}
