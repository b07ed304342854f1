package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import com.zalviren.carbon.model.entity.Account;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

/**
 * Lists the kinds of account that can be added and adds one.
 */
public interface AccountAddPresenter extends BaseListFragmentPresenter<Account, AccountAddView> {

    void addAccount(int typeId, String detail);
}
