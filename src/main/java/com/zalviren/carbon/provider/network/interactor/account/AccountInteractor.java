/*
 * Account create, read, update and delete as Rx results, plus list reads against a Realm the
 * caller passes; their RealmResults stay usable only while that Realm is open, on its thread.
 */
package com.zalviren.carbon.provider.network.interactor.account;

import com.zalviren.carbon.model.entity.Account;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public interface AccountInteractor {

    Single<Account> addAccount(Account account);

    Completable deleteAccount(Account account);

    Single<List<Account>> getUserAccountList();

    Single<Account> getAccount(long id);

    Single<Account> updateAccount(Account account);

    Single<RealmResults<Account>> getUserAccountList(Realm realm);

    Single<RealmResults<Account>> getUserAccountList(Realm realm, long userId);
}
