/*
 * Appends every Item in a Realm query result to the list passed at construction and returns that
 * same list, so the presenter can join two item queries into one list.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import com.zalviren.carbon.model.entity.Item;

import io.reactivex.functions.Function;
import io.realm.RealmResults;

import java.util.ArrayList;

public final class ItemAppender implements Function<RealmResults<Item>, ArrayList<Item>> {
    public final ArrayList<Item> items;

    public ItemAppender(ArrayList<Item> items) {
        this.items = items;
    }

    @Override
    public final ArrayList<Item> apply(RealmResults<Item> realmResults) throws Exception {
        items.addAll(realmResults);
        return items;
    }
}
