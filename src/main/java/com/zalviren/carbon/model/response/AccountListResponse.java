/*
 * Gson fills accounts from the "accounts" key of the envelope; it stays null when that key is
 * absent.
 */
package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Account;

import java.util.List;

/**
 * The user's social accounts.
 */
public class AccountListResponse extends BaseResponse {

    private List<Account> accounts;

    public List<Account> getAccounts() {
        return accounts;
    }
}
