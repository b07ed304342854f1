/*
 * Every method takes its full address as an @Url argument, which Retrofit uses in place of its
 * base URL. This lets these calls go to LinkedIn's hosts rather than the app's own server.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.response.AccessTokenResponse;
import com.zalviren.carbon.model.response.LinkedInEmailResponse;
import com.zalviren.carbon.model.response.LinkedInUserResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * LinkedIn's OAuth and profile API, called with full URLs on LinkedInAuth2InteractorImpl's own
 * Retrofit.
 */
public interface LinkedInService {

    @FormUrlEncoded
    @POST
    Observable<AccessTokenResponse> getAccessToken(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * A plain GET that adds no query of its own, so any query must already be in the url string.
     */
    @GET
    Observable<LinkedInUserResponse> getProfile(@Url String url);

    @GET
    Observable<LinkedInEmailResponse> getUserEmail(@Url String url);
}
