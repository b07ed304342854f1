package com.zalviren.carbon.model.response;

import com.zalviren.carbon.model.entity.Account;

/**
 * One of the user's social accounts.
 */
public class BaseAccountResponse extends BaseResponse {

    private Account account;

    public Account getAccount() {
        return account;
    }
}
