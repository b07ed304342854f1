/*
 * Performs account create, read, update and delete against the remote AccountService, then mirrors
 * each result into the current session user's account list and into the local Realm store. Every
 * remote call starts from the injected service Single and converts the service's stream with
 * singleOrError, so it fails unless exactly one response arrives. Writes update the user in place,
 * persist a BeanUtils copy through SessionManager.setUserAsync, and then reload the original user
 * or account into Realm through RealmInteractor. Reads fall back to cached data only when
 * OfflineErrorManager classifies the error as offline. When enabled, a realtime listener on the
 * "account" node refetches accounts that are already stored locally.
 */
package com.zalviren.carbon.provider.network.interactor.account;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.entity.realtime.RealTime;
import com.zalviren.carbon.model.request.BaseAccountRequest;
import com.zalviren.carbon.model.response.AccountListResponse;
import com.zalviren.carbon.model.response.BaseAccountResponse;
import com.zalviren.carbon.provider.helper.ChatHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractor;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.service.AccountService;
import com.google.firebase.database.DatabaseReference;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.OnAsyncGetter;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class AccountInteractorImpl implements AccountInteractor {

    /**
     * Every public network operation flatMaps from this Single, so the service is resolved when
     * the returned chain is subscribed.
     */
    private final Single<AccountService> accountServiceSingle;
    private final SessionManager sessionManager;
    private final RealmInteractor realmInteractor;

    public AccountInteractorImpl(SessionManager sessionManager, RealmInteractor realmInteractor,
            Single<AccountService> accountServiceSingle, RealTimeManager realTimeManager) {
        // Defaults to no realtime listeners, so realTimeManager is not used on this path.
        this(sessionManager, realmInteractor, accountServiceSingle, realTimeManager, false);
    }

    public AccountInteractorImpl(SessionManager sessionManager, RealmInteractor realmInteractor,
            Single<AccountService> accountServiceSingle, RealTimeManager realTimeManager,
            boolean loadChangeListeners) {
        this.sessionManager = sessionManager;
        this.realmInteractor = realmInteractor;
        this.accountServiceSingle = accountServiceSingle;
        // initChangeListeners reads the current session user's id, so enabling listeners requires
        // a logged-in session user at construction time.
        if (loadChangeListeners) {
            initChangeListeners(realTimeManager.getDatabaseReference());
        }
    }

    /*
        NETWORK + LOCAL
     */

    @Override
    public Single<Account> addAccount(Account account) {
        // Only detail and typeId are sent; the account taken from the server response, not the
        // argument, is what gets added to the user.
        BaseAccountRequest request = new BaseAccountRequest();
        request.setDetail(account.getDetail());
        request.setTypeId(account.getTypeId());

        return accountServiceSingle
                .flatMap(service -> service.addAccount(request).singleOrError())
                .flatMap(response -> addAccountToUser(response));
    }

    @Override
    public Completable deleteAccount(Account account) {
        // Order is server delete, then removal from the session user, then removal from Realm by
        // id; a failure at any step skips the later ones.
        return accountServiceSingle
                .flatMap(service -> service.deleteAccount(account.getId()).singleOrError())
                .flatMap(response -> {
                    Account account1 = new Account();
                    // BeanUtils.copyProperties(dest, orig) fills the fresh Account from the
                    // caller's one, and that copy flows through the remaining steps.
                    BeanUtils.copyProperties(account1, account);
                    return Single.just(account1);
                })
                .flatMap(account1 -> removeAccountFromUser(account1))
                .flatMapCompletable(account1 -> deleteAccountLocally(account1));
    }

    @Override
    public Single<List<Account>> getUserAccountList() {
        // onErrorResumeNext also catches errors raised while storing the list, not only network
        // errors.
        return accountServiceSingle
                .flatMap(service -> service.getAccountList().singleOrError())
                .flatMap(response -> storeAccountList(response))
                .onErrorResumeNext(e -> fallbackToCachedAccounts(e));
    }

    @Override
    public Single<Account> getAccount(long id) {
        // The emitted account is whatever copyToRealmOrUpdateAsync yields for the fetched account.
        return accountServiceSingle
                .flatMap(service -> service.getAccount(id).singleOrError())
                .flatMap(response -> RealmInteractorImpl.copyToRealmOrUpdateAsync(response.getAccount()))
                .onErrorResumeNext(e -> {
                    if (OfflineErrorManager.isOfflineError(e)) {
                        // Try-with-resources closes this Realm instance on exit, which is why a
                        // detached copy is emitted rather than the managed object.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            Account account = RealmInteractorImpl.getRealmObjectById(realm,
                                    Account.class, id);
                            if (account != null) {
                                // Offline: fall back to a copy of the cached account
                                Account realmCopy = RealmInteractorImpl.copyObjectProperties(realm,
                                        account);
                                if (realmCopy != null) {
                                    return Single.just(realmCopy);
                                }
                            }
                        }
                    }
                    // Reached for non-offline errors, when the id is not cached, or when the copy
                    // is null; the original error propagates.
                    return Single.error(e);
                });
    }

    @Override
    public Single<Account> updateAccount(Account account) {
        // The caller's account is kept as the old entry to remove from the user list, while the
        // server's version replaces it.
        return accountServiceSingle
                .flatMap(service -> service.updateAccount(account.getId(), account).singleOrError())
                .flatMap(response -> saveAccountLocally(response))
                .flatMap(updateAccount -> replaceAccountInUser(account, updateAccount));
    }

    /*
        LOCAL
     */

    @Override
    public Single<RealmResults<Account>> getUserAccountList(Realm realm) {
        // Deferred so the session user is read at subscription time. With no user, alwaysFalse
        // yields an empty result bound to the caller's Realm instead of null.
        return Single.defer(() -> {
            User user = getUser();
            if (user == null) {
                return Single.just(realm.where(Account.class).alwaysFalse().findAll());
            }
            return getUserAccountList(realm, user.getId());
        });
    }

    @Override
    public Single<RealmResults<Account>> getUserAccountList(Realm realm, long userId) {
        // The query runs on the subscribing thread against the caller's Realm, and Realm instances
        // are thread-confined, so subscribe on that Realm's thread.
        return Single.fromCallable(() -> realm.where(Account.class)
                .equalTo("userId", Long.valueOf(userId))
                .findAll());
    }

    /*
        MAPS / CHECKS
     */

    private SingleSource fallbackToCachedAccounts(Throwable e) throws Exception {
        // Offline with a session user: emits the user's cached account list; otherwise the error
        // is rethrown.
        if (OfflineErrorManager.isOfflineError(e)) {
            User userLocal = getUser();
            if (userLocal != null) {
                return Single.just(userLocal.getAccounts());
            }
        }
        return Single.error(e);
    }

    /**
     * Replaces the user's accounts with a new ArrayList of the server list, persists a copy
     * through the session, reloads the original user into Realm, then emits the server list;
     * without a user the list is emitted unstored.
     */
    private SingleSource<List<Account>> storeAccountList(AccountListResponse response) throws Exception {
        List<Account> accounts = response.getAccounts();

        User user = getUser();
        if (user != null) {
            user.setAccounts(new ArrayList<>(accounts));

            User userCopy = new User();
            BeanUtils.copyProperties(userCopy, user);
            return sessionManager.setUserAsync(userCopy)
                    .flatMapCompletable(user1 -> reloadUserLocally(user, user1))
                    .andThen(Single.just(accounts));
        } else {
            return Single.just(accounts);
        }
    }

    /**
     * The copy argument is ignored; the in-memory user is what gets loaded.
     */
    private CompletableSource reloadUserLocally(User user, User userCopy) throws Exception {
        return realmInteractor.loadUser(user);
    }

    private SingleSource<Account> removeAccountFromUser(Account account) throws Exception {
        User user = getUser();
        if (user != null) {
            ArrayList<Account> accounts = user.getAccounts();
            // ArrayList.remove(Object) uses Account.equals; if no element matches, nothing is
            // removed and the chain still continues.
            accounts.remove(account);

            user.setAccounts(accounts);

            User userCopy = new User();
            BeanUtils.copyProperties(userCopy, user);
            return sessionManager.setUserAsync(userCopy)
                    .flatMapCompletable(user1 -> loadUserLocally(user, user1))
                    .andThen(Single.just(account));
        } else {
            return Single.just(account);
        }
    }

    /**
     * Removes the Realm record by id only; the session list was updated earlier in the chain.
     */
    private CompletableSource deleteAccountLocally(Account account) throws Exception {
        return realmInteractor.deleteAccount(account.getId());
    }

    private SingleSource addAccountToUser(BaseAccountResponse response) throws Exception {
        Account account = response.getAccount();
        User user = getUser();
        if (user != null) {
            ArrayList<Account> accounts = user.getAccounts();

            // Appended without a duplicate check, so adding an already-listed account lists it
            // twice.
            accounts.add(account);

            user.setAccounts(accounts);

            User userCopy = new User();
            BeanUtils.copyProperties(userCopy, user);
            return sessionManager.setUserAsync(userCopy)
                    .flatMapCompletable(user1 -> loadUserLocally(user, user1))
                    .andThen(Single.just(account));
        } else {
            return Single.just(account);
        }
    }

    private CompletableSource loadUserLocally(User user, User userCopy) throws Exception {
        return realmInteractor.loadUser(user);
    }

    /**
     * Synchronized on this instance, but it only reads the static SessionManager.getCurrentUser.
     */
    private synchronized User getUser() {
        return SessionManager.getCurrentUser();
    }

    private SingleSource replaceAccountInUser(Account oldAccount, Account updateAccount) throws Exception {
        User user = getUser();
        if (user != null) {
            ArrayList<Account> existingAccounts = user.getAccounts();
            // The updated account is appended at the end, so its position in the list changes.
            // Unlike add and remove, this path does not reload the user into Realm.
            existingAccounts.remove(oldAccount);
            existingAccounts.add(updateAccount);

            user.setAccounts(existingAccounts);

            User userCopy = new User();
            BeanUtils.copyProperties(userCopy, user);
            return sessionManager.setUserAsync(userCopy)
                    .flatMap(u -> Single.just(updateAccount));
        } else {
            return Single.just(updateAccount);
        }
    }

    private Single<Account> saveAccountLocally(BaseAccountResponse response) throws Exception {
        Account account = response.getAccount();

        // The copy is taken before loadAccount runs and is emitted only after that Completable
        // finishes.
        Account accountCopy = new Account();
        BeanUtils.copyProperties(accountCopy, account);
        return realmInteractor.loadAccount(account)
                .andThen(Single.just(accountCopy));
    }

    /*
        REAL TIME
     */

    private void initChangeListeners(DatabaseReference databaseReference) {
        User user = getUser();
        DatabaseReference reference = databaseReference.child("account");

        // Passes one past ChatHelper.getNowForChat() along with the user id.
        RealTimeManager.setUserBoardToLocal(reference, ChatHelper.getNowForChat() + 1, user.getId());
        RealTimeManager.addItemChangeListenersCompletable(reference
                , Account.class, RealTime.class, null, new OnAsyncGetter<RealTime, Completable>() {
                    @Override
                    public Completable onGet(final RealTime realTime) {
                        // Checks whether Realm already holds an account with the changed id; the
                        // Realm instance is closed before the flatMap runs.
                        return Single.create((SingleEmitter<Boolean> emitter) -> {
                            try (Realm realm = Realm.getDefaultInstance()) {
                                emitter.onSuccess(RealmInteractorImpl.getRealmObjectById(realm, Account.class, realTime.getId()) != null);
                            }
                        }).flatMapCompletable(exist -> fetchAccountIfStored(realTime, exist));
                    }

                    private CompletableSource fetchAccountIfStored(RealTime realTime, Boolean exist) throws Exception {
                        // Only locally stored accounts are refetched through getAccount, which
                        // saves them; changes to unknown ids complete without action.
                        return exist ? getAccount(realTime.getId())
                                .ignoreElement() : Completable.complete();
                    }
                }
                , user, false, false)
                .subscribe(new FrameCompletableObserver());
    }
}
