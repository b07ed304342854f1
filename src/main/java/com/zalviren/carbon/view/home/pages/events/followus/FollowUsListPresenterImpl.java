/*
 * Loads one component's social accounts from Realm through EventInteractor, hands them to the
 * view, and reloads whenever the underlying Realm results change. attachView opens the Realm
 * instance that every query here uses, so it must come before executeFollowUsList; detachView
 * removes the listener and closes that instance. The first load is tracked with addDisposable.
 * Change-triggered reloads use the list-operations disposable, which is cleared before each new
 * reload. A RemoveChangeListenerEvent from the event bus detaches the listener but leaves Realm
 * open.
 */
package com.zalviren.carbon.view.home.pages.events.followus;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class FollowUsListPresenterImpl extends BaseListFragmentPresenterImpl<SocialAccount, FollowUsListView> implements
        FollowUsListPresenter {

    /**
     * Null means no listener is registered, which lets addChangeListener attach at most one at a
     * time.
     */
    private RealmResults<SocialAccount> realmSocialAccounts;
    private Realm realm;

    private long componentId;
    private EventInteractor eventInteractor;

    public FollowUsListPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    /**
     * Only the first results seen get a listener; results passed in later are ignored until
     * removeChangeListener resets the field to null.
     */
    private synchronized void addChangeListener(RealmResults<SocialAccount> socialAccounts) {
        if (realmSocialAccounts == null) {
            realmSocialAccounts = socialAccounts;
            realmSocialAccounts.addChangeListener(new RealmChangeListener<RealmResults<SocialAccount>>() {
                @Override
                public void onChange(@NonNull RealmResults<SocialAccount> socialAccounts) {
                    executeListUpdate();
                }
            });
        }
    }

    private SingleSource<? extends ArrayList<SocialAccount>> loadAccountsFromResults(RealmResults<SocialAccount> results) throws Exception {
        // Registering here means any change after this load triggers executeListUpdate.
        addChangeListener(results);
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, results));
    }

    private synchronized void executeListUpdate() {
        clearListOperationsDisposable();
        // Each change waits 750 ms on the main thread before re-querying, so the new list arrives
        // about 750 ms after the change that caused it.
        Single<ArrayList<SocialAccount>> observable = Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).andThen(initFollowUsList());
        FollowUsListObserver disposable = new FollowUsListObserver();
        observable.subscribe(disposable);
        addListOperationsDisposable(disposable);
    }

    private Single<ArrayList<SocialAccount>> initFollowUsList() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // Looks up the component first so the empty state can name it; if the component is
                // missing, the text stays as it was and the account load still goes ahead.
                Component component = RealmInteractorImpl.getAndCopyFromRealmById(realm, Component.class, componentId);
                if (component != null) {
                    view.setNoDataText(component);
                }
                emitter.onComplete();
            }
        }).andThen(eventInteractor.getComponentSocialAccountList(realm, componentId)).flatMap(this::loadAccountsFromResults);
    }

    private synchronized void removeChangeListener() {
        RealmInteractorImpl.removeAllChangeListeners(realmSocialAccounts);
        realmSocialAccounts = null;
    }

    /*PRESENTER CALLBACKS*/
    @Override
    public void detachView(boolean isRetaining) {
        // The listener is removed while the results' Realm is still open, before the instance is
        // closed.
        removeChangeListener();
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(isRetaining);
    }

    @Override
    public void executeFollowUsList(long componentId) {
        // Stored so that later change-triggered reloads query the same component.
        this.componentId = componentId;
        Single<ArrayList<SocialAccount>> observable = initFollowUsList();
        FollowUsListObserver disposable = new FollowUsListObserver();
        observable.subscribe(disposable);
        addDisposable(disposable);
    }

    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.log(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        removeChangeListener();
    }

    @Override
    public void attachView(FollowUsListView view, CompositeDisposable disposable) {
        // Opened before super.attachView; all queries in this presenter use it until detachView
        // closes it.
        realm = io.realm.Realm.getDefaultInstance();
        super.attachView(view, disposable);
    }

    /**
     * After the base observer has handled the result, a success fills the view's list and a
     * failure switches the view to its error state.
     */
    private final class FollowUsListObserver extends WorkerDisposableSingleObserver<ArrayList<SocialAccount>> {

        private FollowUsListObserver() {
            super(FollowUsListPresenterImpl.this.view, true);
        }

        @Override
        public void onSuccess(ArrayList<SocialAccount> socialAccounts) {
            super.onSuccess(socialAccounts);
            FollowUsListPresenterImpl.this.view.fillItemList(socialAccounts);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            FollowUsListPresenterImpl.this.view.onErrorState();
        }
    }
    /*PRESENTER CALLBACKS*/
}
