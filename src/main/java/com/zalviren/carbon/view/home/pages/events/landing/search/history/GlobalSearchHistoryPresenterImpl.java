/*
 * Loads one event's search history from Realm, keeps the fragment's list in step with it, and
 * deletes entries on request. attachView opens a Realm instance that the queries use and
 * detachView closes it, so loads and deletes belong between those two calls. executeHistory
 * queries the history, registers a change listener on the first result set, copies the rows into
 * an ArrayList and fills the view. A delete runs in an asynchronous Realm transaction and reloads
 * on success. Any change to the watched results schedules a reload 750 ms later, and both reload
 * paths use the last requested eventId.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.SearchHistory;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.helper.SearchHistoryHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class GlobalSearchHistoryPresenterImpl extends BaseListFragmentPresenterImpl<SearchHistory,
        GlobalSearchHistoryView> implements GlobalSearchHistoryPresenter {

    /**
     * Opened in attachView and closed in detachView; queries and transactions start from this
     * instance.
     */
    private Realm realm;
    private long eventId;

    /**
     * Holds only the first result set passed to addChangeListener, the one being watched.
     */
    private RealmResults<SearchHistory> realmSearchHistoryList;

    @Override
    public void attachView(GlobalSearchHistoryView view, CompositeDisposable disposable) {
        realm = Realm.getDefaultInstance();
        super.attachView(view, disposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Listeners come off before the Realm they belong to is closed.
        RealmInteractorImpl.removeAllChangeListeners(realmSearchHistoryList);
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void executeHistory(long eventId) {
        // Kept so deletes and change-driven reloads query the same event.
        this.eventId = eventId;

        // The query runs right away on the calling thread as the argument to Single.just, not when
        // the Single is subscribed.
        Single<ArrayList<SearchHistory>> historySingle = Single.just(SearchHistoryHelper.getSearchHistoryListFromRealm(realm, eventId))
                .flatMap(this::observeHistoryList);
        WorkerDisposableSingleObserver<ArrayList<SearchHistory>> historyObserver =
                new WorkerDisposableSingleObserver<ArrayList<SearchHistory>>(view, true) {
                    @Override
                    public void onSuccess(ArrayList<SearchHistory> histories) {
                        super.onSuccess(histories);

                        // The whole reloaded list goes to fillItemList on each load.
                        GlobalSearchHistoryPresenterImpl.this.view.fillItemList(histories);
                    }
                };
        historySingle.subscribe(historyObserver);
        addDisposable(historyObserver);
    }

    @Override
    public void removeSearchHistoryItem(SearchHistory item) {
        DisposableCompletableObserver removeObserver = new DisposableCompletableObserver() {
            @Override
            protected void onStart() {
                super.onStart();

                // The view stays in its load-more state while the delete runs and returns to
                // content whether it succeeds or fails; only success reloads.
                view.onLoadMoreState();
            }

            @Override
            public void onComplete() {

                view.onContentState();

                // The change listener on the watched results may also schedule a reload for the
                // same commit.
                executeHistory(eventId);

            }

            @Override
            public void onError(Throwable e) {
                view.onContentState();
            }
        };
        // The transaction lambda receives its own Realm parameter, which shadows the field, and
        // runs asynchronously.
        Completable.create(emitter -> realm.executeTransactionAsync(realm -> {
                    // Matches on the query text and the stored eventId; only the first hit is
                    // deleted, and a missing row simply lets the transaction complete.
                    final SearchHistory deleteItem = realm.where(SearchHistory.class)
                            .equalTo("query", item.getQuery())
                            .equalTo("eventId", eventId)
                            .findFirst();

                    if (deleteItem != null) {
                        RealmInteractorImpl.deleteCascade(realm, deleteItem);
                    }
                }, () -> {
                    // Realm callbacks can arrive after the observer is disposed, so the emitter is
                    // checked before it signals.
                    if (!emitter.isDisposed()) {
                        emitter.onComplete();
                    }
                }, error -> {
                    if (!emitter.isDisposed()) {
                        emitter.onError(error);
                    }
                }))
                .subscribe(removeObserver);
        addDisposable(removeObserver);

    }

    private SingleSource<ArrayList<SearchHistory>> observeHistoryList(RealmResults<SearchHistory> value) throws Exception {
        addChangeListener(value);

        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, value));
    }

    private void addChangeListener(RealmResults<SearchHistory> realmConversationList) {
        // Later calls bring new result sets but are ignored, so the listener stays on the first
        // one. After handleRemoveChangeListenerEvent the field is still set, so nothing is
        // registered again.
        if (realmSearchHistoryList == null) {
            realmSearchHistoryList = realmConversationList;
            realmSearchHistoryList.addChangeListener(new RealmChangeListener<RealmResults<SearchHistory>>() {
                @Override
                public void onChange(@NonNull RealmResults<SearchHistory> element) {
                    updateHistory();
                }
            });
        }
    }

    private void updateHistory() {
        // Earlier list-operation disposables are cleared before the new timer is added.
        clearListOperationsDisposable();
        DisposableCompletableObserver updateObserver = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                Logger.d(TAG, "onComplete() called");
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG, "onError: ", e);
            }
        };
        // Example: a change at t = 0 leads to executeHistory at t = 750 ms, run on the Android
        // main thread.
        Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(Completable.create(emitter -> {
                    executeHistory(eventId);
                    emitter.onComplete();
                }))
                .subscribe(updateObserver);
        addListOperationsDisposable(updateObserver);
    }

    /**
     * Guava event bus handler; it only removes the listeners and leaves the Realm open.
     */
    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.d(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        RealmInteractorImpl.removeAllChangeListeners(realmSearchHistoryList);
    }
}
