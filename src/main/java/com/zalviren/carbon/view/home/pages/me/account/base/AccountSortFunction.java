/*
 * Sorts accounts in place by the order value AccountHelper gives each type id; the presenter
 * applies it before handing a list to the view.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.helper.AccountHelper;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;

public final class AccountSortFunction implements Function<ArrayList<Account>, ArrayList<Account>> {
    /**
     * Stateless singleton, reused as the map function in each sort step.
     */
    public static final AccountSortFunction instance = new AccountSortFunction();

    private AccountSortFunction() {}

    @Override
    public final ArrayList<Account> apply(ArrayList<Account> accounts) throws Exception {
        // Collections.sort is stable, so order values 2, 1, 2 put the 1 first and keep the two 2s
        // in their incoming order.
        Collections.sort(accounts, ( o1, o2) -> Integer.compare(AccountHelper.getOrderValue(o1.getTypeId()), AccountHelper.getOrderValue(o2.getTypeId())));
        return accounts;
    }
}
