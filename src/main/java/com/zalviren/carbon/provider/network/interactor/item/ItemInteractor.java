/*
 * Per-item actions addressed by event, component and item id: a contact request that emits only
 * completion, and bookmark, note and rating updates that each emit the updated Item.
 */
package com.zalviren.carbon.provider.network.interactor.item;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.RatingDetailItem;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface ItemInteractor {

    Completable itemContact(long eventId, long componentId, long itemId);

    Single<Item> updateBookmarkStatus(long eventId, long componentId, long itemId, boolean isBookmarked);

    Single<Item> updateNote(long eventId, long componentId, long itemId, String note);

    Single<Item> updateRate(long eventId, long componentId, long itemId, RatingDetailItem ratingDetailItem);
}
