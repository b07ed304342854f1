/*
 * Carries out edits and deletions for the account update list by calling the account interactor
 * and subscribing worker observers tied to the view. Each subscription is registered with
 * addDisposable, so its lifetime follows the disposable handling of the base presenter.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenterImpl;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

public class AccountUpdatePresenterImpl extends AccountListPresenterImpl implements AccountUpdatePresenter {

    public AccountUpdatePresenterImpl(AccountInteractor accountInteractor) {
        super(accountInteractor);
    }

    @Override
    public void deleteAccount(Account account) {
        Logger.log(TAG, "deleteAccount() called with: account = [" + account + "]");

        // On success, deletion adds only a log line to whatever the base observer's onComplete
        // does.
        Completable completable = accountInteractor.deleteAccount(account);
        WorkerDisposableCompletableObserver completableObserver = new WorkerDisposableCompletableObserver(view) {
            @Override
            public void onComplete() {
                super.onComplete();
                Logger.log(TAG, "onComplete() called");
            }
        };
        completable.subscribeWith(completableObserver);
        // Registering the observer lets the base class dispose it along with the presenter's other
        // subscriptions.
        addDisposable(completableObserver);
    }

    @Override
    public void updateAccount(Account account, String detail) {
        Logger.log(TAG, "updateAccount() called with: account = [" + account + "]");

        // update a copy of the account with the new detail
        Account realAccount = new Account();
        try {
            // BeanUtils.copyProperties takes the destination first, so realAccount receives the
            // readable properties of account; only the copy gets the new detail, and the instance
            // held by the list keeps its old detail.
            BeanUtils.copyProperties(realAccount, account);
            realAccount.setDetail(detail);

            Single<Account> updateAccount = accountInteractor.updateAccount(realAccount);
            WorkerDisposableSingleObserver singleObserver = new WorkerDisposableSingleObserver<Account>(view, true);

            updateAccount.subscribeWith(singleObserver);
            addDisposable(singleObserver);
        } catch (IllegalAccessException | InvocationTargetException e) {
            BreadcrumbHelper.logException(TAG, "updateAccount: ", e);
            view.showSnackbarError(R.string.please_try_again);
        }
    }
}
