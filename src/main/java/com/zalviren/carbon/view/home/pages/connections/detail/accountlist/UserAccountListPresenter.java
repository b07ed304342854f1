package com.zalviren.carbon.view.home.pages.connections.detail.accountlist;

import com.zalviren.carbon.model.entity.Account;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface UserAccountListPresenter extends BaseListFragmentPresenter<Account, UserAccountListView> {

    /**
     * Lists the user's social accounts in their type order.
     */
    void fetchAccountList(long userId);
}
