/*
 * Adds a no-data state to the base list view. The account presenter picks this state when a
 * fetched list is empty.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.accountlist;

import com.zalviren.carbon.model.entity.Account;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

public interface UserAccountListView extends BaseListFragmentView<Account> {

    void onNoDataState();
}
