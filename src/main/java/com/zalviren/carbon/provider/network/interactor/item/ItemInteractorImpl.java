/*
 * Item actions against the server: contact, bookmark, note and rating requests go through an
 * ItemService taken from a Single, and the exchange data in each response is merged into the Item
 * stored in the default Realm. Bookmark and note share one path, sending the request and then
 * calling handleItemExchange; rating also saves the item returned by the server. Nothing runs
 * until the returned Single or Completable is subscribed.
 */
package com.zalviren.carbon.provider.network.interactor.item;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.model.entity.RatingDetailItem;
import com.zalviren.carbon.model.request.BaseBookmarkRequest;
import com.zalviren.carbon.model.request.BaseNoteRequest;
import com.zalviren.carbon.model.request.BaseRateRequest;
import com.zalviren.carbon.model.response.BaseItemExchangeResponse;
import com.zalviren.carbon.model.response.BaseItemWithExchangeResponse;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.service.ItemService;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.realm.Realm;

public class ItemInteractorImpl implements ItemInteractor {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Every flatMap below subscribes to this Single anew, once per call.
     */
    private final Single<ItemService> itemServiceSingle;

    public ItemInteractorImpl(Single<ItemService> itemServiceSingle) {
        this.itemServiceSingle = itemServiceSingle;
    }

    @Override
    public Completable itemContact(long eventId, long userId, long itemId) {
        // singleOrError fails if the call emits no item or more than one; ignoreElement drops the
        // response and signals only completion or error.
        return itemServiceSingle
                .flatMap(itemService -> itemService.itemContact(eventId, userId, itemId).singleOrError())
                .ignoreElement();
    }

    @Override
    public Single<Item> updateBookmarkStatus(long eventId, long userId, long itemId, boolean isBookmarked) {
        // The request object is built now, but flatMap defers the network call until subscription.
        return Single.just(new BaseBookmarkRequest(isBookmarked))
                .flatMap(request -> sendBookmarkUpdate(eventId, userId, itemId, request))
                .flatMap(response -> applyBookmarkExchange(itemId, response));
    }

    @Override
    public Single<Item> updateNote(long eventId, long userId, long itemId, String note) {
        return Single.just(new BaseNoteRequest(note))
                .flatMap(request -> sendNoteUpdate(eventId, userId, itemId, request))
                .flatMap(response -> applyNoteExchange(itemId, response));
    }

    @Override
    public Single<Item> updateRate(long eventId, long userId, long itemId, RatingDetailItem ratingDetailItem) {
        BaseRateRequest request = new BaseRateRequest();
        // The user rating is narrowed to int by the cast before sending.
        request.setRating((int) ratingDetailItem.getUserRating());
        request.setRatingAnonymous(ratingDetailItem.isRateAnonymously());
        // Review text is sent only when review is enabled; otherwise null is sent even if text
        // exists.
        request.setReview(ratingDetailItem.isReviewEnabled() ? ratingDetailItem.getUserReview() : null);

        return itemServiceSingle
                .flatMap(itemService -> itemService.updateRating(eventId, userId, itemId, request).singleOrError())
                .flatMap(response -> applyRateExchange(itemId, response));
    }

    /*** Updates the bookmark status */
    private SingleSource<BaseItemExchangeResponse> sendBookmarkUpdate(long eventId, long userId, long itemId, BaseBookmarkRequest request) throws Exception {
        return itemServiceSingle.flatMap(itemService -> itemService
                .updateBookmarkStatus(eventId, userId, itemId, request).singleOrError());
    }

    private SingleSource applyBookmarkExchange(long itemId, BaseItemExchangeResponse response) throws Exception {
        return handleItemExchange(itemId, response.getItemExchange());
    }

    /** Loads the stored item, attaches the exchange if present and emits the item. */
    private Single<Item> handleItemExchange(long itemId, @Nullable ItemExchange exchange) {
        // Runs on each subscription; an exception thrown inside, such as from opening the Realm,
        // is delivered as onError.
        return Single.create(e -> {
            // try-with-resources closes the Realm after onSuccess has been signalled, and before
            // the onError below.
            try (Realm realm = Realm.getDefaultInstance()) {
                Item item = RealmInteractorImpl.getAndCopyFromRealmById(realm, Item.class, itemId);

                // A missing item falls through to the error; a null exchange still emits the
                // stored item, with no write.
                if (item != null) {
                    if (exchange != null) {
                        item.setItemExchange(exchange);
                        RealmInteractorImpl.copyToRealmOrUpdateSync(item);
                    }
                    e.onSuccess(item);
                    return;
                }
            }
            // Reached only when no item with this id is stored.
            e.onError(new NullPointerException("item is null with id: " + itemId));
        });
    }

    /*** Sends the specified note to server */
    private SingleSource<BaseItemExchangeResponse> sendNoteUpdate(long eventId, long userId, long itemId, BaseNoteRequest request) throws Exception {
        return itemServiceSingle.flatMap(itemService -> itemService
                .updateNote(eventId, userId, itemId, request).singleOrError());
    }

    private SingleSource applyNoteExchange(long itemId, BaseItemExchangeResponse response) throws Exception {
        return handleItemExchange(itemId, response.getItemExchange());
    }

    private SingleSource applyRateExchange(long itemId, BaseItemWithExchangeResponse response) throws Exception {
        // The local item takes the exchange first; then any item in the response gets the same
        // exchange and is saved asynchronously, and the Single returned by that save supplies the
        // emitted value.
        return handleItemExchange(itemId, response.getItemExchange()).flatMap(item -> {
            Item baseItem = response.getItem();
            if (baseItem != null) {
                baseItem.setItemExchange(response.getItemExchange());
                return RealmInteractorImpl.copyToRealmOrUpdateAsync(baseItem);
            }
            // Without a server item, the locally updated item is emitted.
            return Single.just(item);
        });
    }

}
