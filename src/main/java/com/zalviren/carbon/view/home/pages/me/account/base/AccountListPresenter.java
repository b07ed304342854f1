package com.zalviren.carbon.view.home.pages.me.account.base;

import com.zalviren.carbon.model.entity.Account;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

/**
 * The presenter of my accounts list; it only loads and follows the list.
 */
public interface AccountListPresenter extends BaseListFragmentPresenter<Account, AccountListView> {
}
