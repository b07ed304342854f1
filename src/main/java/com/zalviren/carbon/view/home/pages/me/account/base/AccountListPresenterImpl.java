/*
 * Loads the user's accounts from Realm, keeps them current through a change listener, and pushes
 * sorted copies to the view. attachView opens a Realm instance and starts fetchAccountList, whose
 * first result registers the listener on the returned RealmResults. Each later change goes through
 * updateAccountList, which copies the results and refills the list after a 750 ms delay on the
 * main thread. Registering and removing the listener share accountList and are synchronized, and
 * detachView removes the listener before closing the Realm. Both paths deliver through
 * UpdateAccountListSingleObserver, which fills the view with an empty list on error.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AccountListPresenterImpl extends BaseListFragmentPresenterImpl<Account, AccountListView> implements AccountListPresenter {

    protected AccountInteractor accountInteractor;

    protected Realm realm;

    /**
     * Results that carry the change listener; null means no listener is registered, so
     * addChangeListener acts only once until removeChangeListener clears it.
     */
    private RealmResults<Account> accountList;

    public AccountListPresenterImpl(AccountInteractor accountInteractor) {
        super();
        this.accountInteractor = accountInteractor;
    }

    /**
     * Does nothing while a listener exists, so repeated fetches don't stack listeners on the same
     * results.
     */
    private synchronized void addChangeListener(RealmResults<Account> accounts) {
        if (accountList == null) {
            accountList = accounts;
            accountList.addChangeListener(new RealmChangeListener<RealmResults<Account>>() {
                @Override
                public void onChange(@NonNull RealmResults<Account> accounts) {
                    Logger.log(TAG, "onChange() called with: accounts = [" + accounts + "]");
                    updateAccountList(accounts);
                }
            });
            Logger.log(TAG, "fetchAccountList: changeListener added");
        }
    }

    private Single<ArrayList<Account>> executeAccountList(List<Account> accounts) {
        Logger.log(TAG, "executeAccountList() called with: accountList = [" + accounts + "]");
        // Sorting happens on a new ArrayList, so the in-place sort of AccountSortFunction never
        // reorders the caller's list.
        return Single.just(new ArrayList<>(accounts))
                .map(AccountSortFunction.instance);
    }

    private void fetchAccountList() {
        Logger.log(TAG, "fetchAccountList() called");

        // The first map copies the Realm results and registers the listener as a side effect;
        // flatMap then sorts the copies.
        Single<ArrayList<Account>> single = accountInteractor.getUserAccountList(realm)
                .map(this::toAccountList)
                .flatMap(this::executeAccountList);

        UpdateAccountListSingleObserver observer = new UpdateAccountListSingleObserver();

        single.subscribe(observer);

        addDisposable(observer);
    }

    private synchronized void removeChangeListener() {
        // Clearing the field lets a later fetch register a listener again.
        RealmInteractorImpl.removeAllChangeListeners(accountList);
        accountList = null;
    }

    private ArrayList toAccountList(RealmResults<Account> accounts) throws Exception {
        addChangeListener(accounts);

        // Copies from accountList, not the argument: if a listener was already set, the copy comes
        // from those earlier results.
        return RealmInteractorImpl.copyArrayListProperties(realm, accountList);
    }

    private synchronized void updateAccountList(RealmResults<Account> accounts) {
        clearListOperationsDisposable();

        // The changed results are copied right away, before the timer, so the delayed sort works
        // on copies rather than on the live results.
        List<Account> updatedAccounts = RealmInteractorImpl.copyArrayListProperties(realm, accounts);

        // Waits 750 ms on the main thread, then emits the sorted copies.
        Single<ArrayList<Account>> single = Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(executeAccountList(updatedAccounts));

        UpdateAccountListSingleObserver observer = new UpdateAccountListSingleObserver() {
            @Override
            protected void onStart() {
                // Skips the base observer's start handling
            }
        };

        single.subscribe(observer);

        addDisposable(observer);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The listener is removed before the Realm is closed, since the listened results belong to
        // that instance.
        removeChangeListener();
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.log(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        removeChangeListener();
    }

    @Override
    public void attachView(AccountListView view, CompositeDisposable viewDisposables) {
        // The Realm is opened before fetchAccountList runs, because the fetch passes it to the
        // interactor.
        realm = Realm.getDefaultInstance();
        super.attachView(view, viewDisposables);
        fetchAccountList();
    }

    private class UpdateAccountListSingleObserver extends WorkerDisposableSingleObserver<ArrayList<Account>> {

        public UpdateAccountListSingleObserver() {
            // Takes the presenter's view when constructed, so observers are created only after
            // attachView has run.
            super(AccountListPresenterImpl.this.view, true, false);
        }

        @Override
        public void onError(Throwable t) {
            // On failure the list is emptied; only an OnPurposeException has its message shown,
            // and any other error just leaves an empty list.
            onEnd();

            view.fillItemList(new ArrayList<>());

            if (t instanceof OnPurposeException)
                view.showSnackbarError(t.getMessage());
        }

        @Override
        public void onSuccess(ArrayList<Account> accounts) {
            super.onSuccess(accounts);

            Logger.log(TAG, "onSuccess() called with: accounts = [" + accounts + "]");

            view.fillItemList(accounts);
        }

    }

}
