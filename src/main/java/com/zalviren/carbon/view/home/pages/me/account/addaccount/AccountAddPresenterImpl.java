/*
 * Supplies the add-account screen. On attach it fills the view with a fixed list of fourteen
 * account types. Its addAccount method sends a new Account built from a type id and text to the
 * AccountInteractor, showing a progress dialog while the request runs.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.enums.AccountTypeVisibleName;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.dialog.FrameDialog;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class AccountAddPresenterImpl extends BaseListFragmentPresenterImpl<Account, AccountAddView> implements AccountAddPresenter {

    private AccountInteractor accountInteractor;

    public AccountAddPresenterImpl(AccountInteractor accountInteractor) {
        this.accountInteractor = accountInteractor;
    }

    @Override
    public void attachView(AccountAddView baseView, CompositeDisposable compositeDisposable) {
        super.attachView(baseView, compositeDisposable);

        // setupAccountList calls view.fillItemList, so it runs after the base attach.
        setupAccountList();
    }

    /**
     * Each entry pairs a type id with its display name from AccountTypeVisibleName, and the list
     * order here is the order shown. The fragment turns taps on ids 7, 1, 2 and 16 into chooser
     * dialogs; the other ids go straight to input.
     */
    private void setupAccountList() {
        ArrayList<Account> accountList = new ArrayList<>();

        Account account;
        account = new Account(5, AccountTypeVisibleName.EMAIL.getTypeName());
        accountList.add(account);

        account = new Account(8, AccountTypeVisibleName.PHONE.getTypeName());
        accountList.add(account);

        account = new Account(10, AccountTypeVisibleName.WEBSITE.getTypeName());
        accountList.add(account);

        account = new Account(19, AccountTypeVisibleName.ADDRESS.getTypeName());
        accountList.add(account);

        account = new Account(7, AccountTypeVisibleName.LINKEDIN.getTypeName());
        accountList.add(account);

        account = new Account(1, AccountTypeVisibleName.FACEBOOK.getTypeName());
        accountList.add(account);

        account = new Account(2, AccountTypeVisibleName.TWITTER.getTypeName());
        accountList.add(account);

        account = new Account(3, AccountTypeVisibleName.INSTAGRAM.getTypeName());
        accountList.add(account);

        account = new Account(6, AccountTypeVisibleName.SNAPCHAT.getTypeName());
        accountList.add(account);

        account = new Account(16, AccountTypeVisibleName.YOUTUBE.getTypeName());
        accountList.add(account);

        account = new Account(9, AccountTypeVisibleName.SKYPE.getTypeName());
        accountList.add(account);

        account = new Account(20, AccountTypeVisibleName.SLACK.getTypeName());
        accountList.add(account);

        account = new Account(21, AccountTypeVisibleName.WECHAT.getTypeName());
        accountList.add(account);

        account = new Account(11, AccountTypeVisibleName.PINTEREST.getTypeName());
        accountList.add(account);

        view.fillItemList(accountList);
    }

    @Override
    public void addAccount(int typeId, String input) {
        Logger.log(TAG, "addAccount() called with: typeId = [" + typeId + "], detail = [" + input + "]");
        // The progress dialog is created up front but only shown in onStart. It is dismissed on
        // either completion or error, so both outcomes close it.
        FrameDialog progressDialog = CarbonApp.getInstance()
                .getDialogManager()
                .createProgressDialog();
        // ignoreElement drops the success value and keeps only completion or error.
        Completable addAccountCompletable = this.accountInteractor.addAccount(new Account(typeId, input)).ignoreElement();
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                // Base handling runs before the dialog is dismissed, in each of the three
                // overrides.
                super.onComplete();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                progressDialog.dismiss();
            }

            @Override
            protected void onStart() {
                super.onStart();
                progressDialog.show();
            }
        };
        addAccountCompletable.subscribeWith(observer);
        // Registered with the presenter's disposables so this request is disposed along with the
        // presenter's other subscriptions.
        addDisposable(observer);
    }
}
