/*
 * Drives the toolbar of the "me" page by loading the signed-in user from Realm and pushing it to
 * the view. On attach it opens a Realm, fetches the session results, takes the last session, loads
 * its user and hands that user to the view. While fetching, it registers a change listener on the
 * same results. Each later change runs the chain again and also attaches the user's account list
 * before updating the view. The realm and sessionManagerList fields are shared by attach, the
 * listener, the remove-listener event and detach.
 */
package com.zalviren.carbon.view.home.pages.me;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.OpenEditModeInMePageEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.apache.commons.beanutils.BeanUtils;

public class MeToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<MeToolbarView> implements MeToolbarPresenter {

    private AccountInteractor accountInteractor;
    private UserInteractor userInteractor;
    /**
     * Assigned inside observeSessionManagerList and holds the only registered listener; detachView
     * and handleRemoveChangeListenerEvent remove listeners from this instance, and it stays null
     * until the session fetch has mapped.
     */
    private RealmResults<SessionManager> sessionManagerList;
    /**
     * Opened in attachView and closed in detachView; the session query and the account query both
     * run against this instance.
     */
    private Realm realm;

    public MeToolbarPresenterImpl(UserInteractor userInteractor, AccountInteractor accountInteractor) {
        this.userInteractor = userInteractor;
        this.accountInteractor = accountInteractor;
    }

    /**
     * Builds a second User from the given one and gives it the account list read for that user's
     * id, so the view gets a user carrying its accounts.
     */
    private Single<User> checkUserAccountList(User user) {
        return accountInteractor.getUserAccountList(realm, user.getId())
                .map(ArrayList::new)
                .flatMap(accountList -> {
                    User updatedUser = new User();
                    // BeanUtils takes the destination first and the source second, so updatedUser
                    // receives user's properties; setAccounts runs afterwards so the fresh list
                    // replaces any copied accounts.
                    BeanUtils.copyProperties(updatedUser, user);
                    updatedUser.setAccounts(accountList);
                    return Single.just(updatedUser);
                });
    }

    /**
     * Runs as a map step of the session fetch, so registering the listener is a side effect of the
     * first load; it returns the same results so the chain continues with them.
     */
    private RealmResults observeSessionManagerList(RealmResults sessionManagerList) throws Exception {
        this.sessionManagerList = sessionManagerList;

        sessionManagerList.addChangeListener(new RealmChangeListener<RealmResults<SessionManager>>() {
            private SingleSource<User> checkUserAccounts(User user) throws Exception {
                return checkUserAccountList(user);
            }

            @Override
            public void onChange(@NonNull RealmResults<SessionManager> sessionManagers) {
                Logger.log(TAG, "onChange() called with: sessionManagers = [" + sessionManagers + "]");

                // The observer is added to the presenter's disposables, like the one in
                // attachView, so it is disposed with the rest of the presenter's subscriptions.
                UserUpdateSingleObserver observer = new UserUpdateSingleObserver();
                // Unlike the first load in attachView, this path runs checkUserAccounts, so only
                // updates triggered by a change carry the account list.
                getSessionManager(sessionManagers)
                        .flatMap(SessionManager::getUserAsync)
                        .flatMap(this::checkUserAccounts)
                        .subscribeWith(observer);
                addDisposable(observer);
            }
        });

        return this.sessionManagerList;
    }

    private Single<RealmResults<SessionManager>> fetchSessionManagerList() {
        return userInteractor.getSession(realm)
                .map(MeToolbarPresenterImpl.this::observeSessionManagerList);
    }

    /**
     * Emits the last element of the results, or fails with a NullPointerException when the results
     * are empty or the last element is null; the failure reaches the observer's onError. Example:
     * with three sessions the third one is emitted.
     */
    private Single<SessionManager> getSessionManager(RealmResults<SessionManager> sessionManagers) {
        return Single.create((SingleEmitter<SessionManager> e) -> {
            if (ListUtils.isNotEmpty(sessionManagers)) {
                SessionManager sessionManager = sessionManagers.last();
                if (sessionManager != null) {
                    e.onSuccess(sessionManager);
                    return;
                }
            }
            e.onError(new NullPointerException("Session is null"));
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Listeners are removed before the realm the results were read from is closed, and both
        // happen before the base class detaches.
        RealmInteractorImpl.removeAllChangeListeners(sessionManagerList);
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Subscribe
    protected void handleOpenEditModeInMePageEvent(OpenEditModeInMePageEvent openEditModeInMePageEvent) {
        Logger.log(TAG, "handleOpenEditModeInMePageEvent() called with: openEditModeInMePageEvent = [" + openEditModeInMePageEvent + "]");
        view.openEditMode();
    }

    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.log(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        // Stops change-driven updates without closing the realm; the view keeps the last user it
        // was given until a new attach.
        RealmInteractorImpl.removeAllChangeListeners(sessionManagerList);
    }

    @Override
    public void attachView(MeToolbarView view, CompositeDisposable compositeDisposable) {
        // The realm is opened first because fetchSessionManagerList passes it to the interactor.
        realm = Realm.getDefaultInstance();
        super.attachView(view, compositeDisposable);

        UserUpdateSingleObserver observer = new UserUpdateSingleObserver();
        fetchSessionManagerList()
                .flatMap(this::getSessionManager)
                .flatMap(SessionManager::getUserAsync)
                .subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Shared by both load paths; after the base class handles the result, the user is passed to
     * the view's updateUserView.
     */
    private class UserUpdateSingleObserver extends WorkerDisposableSingleObserver<User> {

        public UserUpdateSingleObserver() {
            super(MeToolbarPresenterImpl.this.view, true);
        }

        @Override
        public void onSuccess(User user) {
            super.onSuccess(user);
            ((MeToolbarView) MeToolbarPresenterImpl.this.view).updateUserView(user);
        }
    }
}
