/*
 * Declares the user calls under fixed "v3/users/" paths. Only getUser, updateUser and deleteUser
 * put an id in the path. Login, createUser, getMyself, getUser and updateUser all reply with
 * BaseUserResponse, so one handler can read a user from any of them. getMyself, logout and
 * getUserTermsVersion take no arguments, so they depend on no request data.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.request.ContinueRequest;
import com.zalviren.carbon.model.request.CreateUserRequest;
import com.zalviren.carbon.model.request.CustomTokenRequest;
import com.zalviren.carbon.model.request.ForgotPasswordRequest;
import com.zalviren.carbon.model.request.LoginRequest;
import com.zalviren.carbon.model.request.SSOTokenRequest;
import com.zalviren.carbon.model.request.TermsUserVersionRequest;
import com.zalviren.carbon.model.request.UpdateUserRequest;
import com.zalviren.carbon.model.response.BaseResponse;
import com.zalviren.carbon.model.response.BaseUserResponse;
import com.zalviren.carbon.model.response.ContinueResponse;
import com.zalviren.carbon.model.response.CustomTokenResponse;
import com.zalviren.carbon.model.response.TermsVersionResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Sign-in, the signed-in user and other users' profiles (UserInteractorImpl).
 */
public interface UserService {

    /**
     * Login sends the credentials as the converted body and gets back the same response type as
     * createUser.
     */
    @POST("v3/users/login")
    Observable<BaseUserResponse> login(@Body LoginRequest request);

    @POST("v3/users")
    Observable<BaseUserResponse> createUser(@Body CreateUserRequest request);

    /**
     * The only call that replies with ContinueResponse.
     */
    @POST("v3/users/continue")
    Observable<ContinueResponse> continueUser(@Body ContinueRequest request);

    /**
     * "me" is a literal path segment, kept apart from getUser's {userId} template because each is
     * its own method: user 5 is read from "v3/users/5".
     */
    @GET("v3/users/me")
    Observable<BaseUserResponse> getMyself();

    @GET("v3/users/{userId}")
    Observable<BaseUserResponse> getUser(@Path("userId") long userId);

    @PUT("v3/users/{userId}")
    Observable<BaseUserResponse> updateUser(@Path("userId") long userId, @Body UpdateUserRequest request);

    /**
     * A DELETE with no body that replies with the plain BaseResponse.
     */
    @DELETE("v3/users/{userId}")
    Observable<BaseResponse> deleteUser(@Path("userId") long userId);

    @POST("v3/users/logout")
    Observable<BaseResponse> logout();

    @POST("v3/users/forgot_password")
    Observable<BaseResponse> forgotPassword(@Body ForgotPasswordRequest request);

    /**
     * The same path serves GET to read the terms version and PUT to store it.
     */
    @GET("v3/users/terms_version")
    Observable<TermsVersionResponse> getUserTermsVersion();

    @PUT("v3/users/terms_version")
    Observable<BaseResponse> setUserTermsVersion(@Body TermsUserVersionRequest request);

    /**
     * Both token calls reply with CustomTokenResponse. They differ only in path and request type.
     */
    @POST("v3/users/sso_token")
    Observable<CustomTokenResponse> getSSOToken(@Body SSOTokenRequest request);

    @POST("v3/users/custom_token")
    Observable<CustomTokenResponse> getCustomToken(@Body CustomTokenRequest request);
}
