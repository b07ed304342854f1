/*
 * Retrofit declarations for v3/accounts: POST to create, GET for the list or one account, PUT to
 * update and DELETE to remove, with the single-account calls writing the account id into the path.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.request.BaseAccountRequest;
import com.zalviren.carbon.model.response.AccountListResponse;
import com.zalviren.carbon.model.response.BaseAccountResponse;
import com.zalviren.carbon.model.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The signed-in user's accounts (AccountInteractorImpl).
 */
public interface AccountService {

    @POST("v3/accounts")
    Observable<BaseAccountResponse> addAccount(@Body BaseAccountRequest request);

    @DELETE("v3/accounts/{accountId}")
    Observable<BaseResponse> deleteAccount(@Path("accountId") long accountId);

    @GET("v3/accounts")
    Observable<AccountListResponse> getAccountList();

    @GET("v3/accounts/{accountId}")
    Observable<BaseAccountResponse> getAccount(@Path("accountId") long accountId);

    /**
     * Unlike addAccount, which wraps its data in BaseAccountRequest, the update sends the Account
     * entity itself as the body.
     */
    @PUT("v3/accounts/{accountId}")
    Observable<BaseAccountResponse> updateAccount(@Path("accountId") long accountId, @Body Account account);
}
