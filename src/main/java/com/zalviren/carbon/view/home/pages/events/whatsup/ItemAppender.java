package com.zalviren.carbon.view.home.pages.events.whatsup;

import com.zalviren.carbon.model.entity.Component;

import io.reactivex.functions.Function;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * Mutates and returns the constructor's list, with the Realm results appended after the items
 * already present.
 */
public final class ItemAppender implements Function<RealmResults<Component>, ArrayList<Component>> {
    public final ArrayList<Component> items;

    public ItemAppender(ArrayList<Component> items) {
        this.items = items;
    }

    @Override
    public final ArrayList<Component> apply(RealmResults<Component> realmResults) throws Exception {
        items.addAll(realmResults);
        return items;
    }
}
