/*
 * Stores the user's bookmark, note, rating and review for one item, keyed by its own id and
 * indexed by itemId so it can be found from the item; Item holds it as itemExchange.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmModel;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * Realm-persisted exchange of the user with an item: bookmark, note and rating.
 */
@RealmClass
public class ItemExchange implements RealmModel {

    @PrimaryKey
    private long id;

    @SerializedName("item_id")
    @Index
    private long itemId;

    private boolean bookmark;

    private String note;

    private float rating;

    private String review;

    @SerializedName("is_rating_anonymous")
    private boolean isRatingAnonymous;

    public long getId() {
        return id;
    }

    public long getItemId() {
        return itemId;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public String getNote() {
        return note;
    }

    public float getRating() {
        return rating;
    }

    public String getReview() {
        return review;
    }

    public boolean isRatingAnonymous() {
        return isRatingAnonymous;
    }

    /**
     * Only bookmark, note and rating enter the string, so Item.toString, and the page's redraw
     * check, sees no change when just the review or the anonymity flag changes.
     */
    @Override
    public String toString() {
        return "ItemExchange{" +
                "bookmark=" + bookmark +
                ", note='" + note + '\'' +
                ", rating=" + rating +
                '}';
    }
}
