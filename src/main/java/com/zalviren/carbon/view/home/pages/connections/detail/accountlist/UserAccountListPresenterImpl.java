/*
 * Fetches one user's accounts from AccountInteractor, using a Realm instance tied to the attached
 * view. attachView opens the default Realm before the base attach, and detachView closes it after
 * the base detach, so fetchAccountList works only while a view is attached. The fetched Realm
 * objects are copied out and sorted, and then the observer fills the view's list and picks the
 * content or the no-data state.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.accountlist;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountSortFunction;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.ArrayList;

/**
 * A connection's social accounts, read from Realm and sorted by their type's order.
 */
public class UserAccountListPresenterImpl extends BaseListFragmentPresenterImpl<Account, UserAccountListView> implements UserAccountListPresenter {

    private final AccountInteractor accountInteractor;
    private Realm realm;

    public UserAccountListPresenterImpl(AccountInteractor accountInteractor) {
        this.accountInteractor = accountInteractor;
    }

    @Override
    public void attachView(UserAccountListView view, CompositeDisposable compositeDisposable) {
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        RealmInteractorImpl.closeRealmInstance(realm);
    }

    @Override
    public void fetchAccountList(long userId) {
        // Each map step works on the result of the one before it: accounts read through the realm
        // are copied by RealmInteractorImpl, then ordered by AccountSortFunction.
        Single<ArrayList<Account>> single = accountInteractor.getUserAccountList(realm, userId)
                .map(accounts -> RealmInteractorImpl.copyArrayListProperties(realm, accounts))
                .map(AccountSortFunction.instance);
        WorkerDisposableSingleObserver<ArrayList<Account>> observer = new WorkerDisposableSingleObserver<ArrayList<Account>>(view, true) {
            @Override
            public void onSuccess(ArrayList<Account> accounts) {
                super.onSuccess(accounts);
                view.fillItemList(accounts);
                // An empty result, for example a user with no accounts, still passes an empty list
                // to fillItemList and then shows the no-data state.
                if (ListUtils.isNotEmpty(accounts)) {
                    view.onContentState();
                } else {
                    view.onNoDataState();
                }
            }
        };
        single.subscribe(observer);
        // Added to the presenter's disposables so that it is disposed along with the others.
        addDisposable(observer);
    }
}
