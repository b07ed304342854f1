/*
 * Declares one HTTP call for each action on an item. Retrofit fills the event, component and item
 * ids into a relative "v3/" path, which it resolves against its base URL. Each call returns a cold
 * Observable, so no request is sent until something subscribes, and each subscriber sends its own
 * request. An HTTP error status reaches onError, not onNext.
 */
package com.zalviren.carbon.provider.network.service;

import com.zalviren.carbon.model.request.BaseBookmarkRequest;
import com.zalviren.carbon.model.request.BaseNoteRequest;
import com.zalviren.carbon.model.request.BaseRateRequest;
import com.zalviren.carbon.model.response.BaseItemExchangeResponse;
import com.zalviren.carbon.model.response.BaseItemWithExchangeResponse;
import com.zalviren.carbon.model.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The signed-in user's actions on a component's item (ItemInteractorImpl).
 */
public interface ItemService {

    /**
     * Sends no body, because the three ids alone name the item: event 12, component 3 and item 45
     * post to "v3/events/12/components/3/items/45/contact".
     */
    @POST("v3/events/{eventId}/components/{componentId}/items/{itemId}/contact")
    Observable<BaseResponse> itemContact(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                         @Path("itemId") long itemId);

    /**
     * The request object is converted into the PUT body, and the reply type matches the one
     * updateNote returns.
     */
    @PUT("v3/events/{eventId}/components/{componentId}/items/{itemId}/bookmark")
    Observable<BaseItemExchangeResponse> updateBookmarkStatus(@Path("eventId") long eventId,
                                                              @Path("componentId") long componentId,
                                                              @Path("itemId") long itemId,
                                                              @Body BaseBookmarkRequest request);

    @PUT("v3/events/{eventId}/components/{componentId}/items/{itemId}/note")
    Observable<BaseItemExchangeResponse> updateNote(@Path("eventId") long eventId, @Path("componentId") long componentId,
                                                    @Path("itemId") long itemId, @Body BaseNoteRequest request);

    /**
     * Unlike the bookmark and note calls, the rating call replies with
     * BaseItemWithExchangeResponse.
     */
    @PUT("v3/events/{eventId}/components/{componentId}/items/{itemId}/rating")
    Observable<BaseItemWithExchangeResponse> updateRating(@Path("eventId") long eventId,
                                                          @Path("componentId") long componentId,
                                                          @Path("itemId") long itemId, @Body BaseRateRequest request);
}
