/*
 * Static helpers for Item lists. Two filters rewrite a list in place, dropping held type-1 or -1
 * entries that lack the entry they need after them. Other methods sort Items by order value or
 * group them by component, and read or refresh Item data from the default Realm. Click handling
 * checks and routes an Item by its outcome, and a delayed callback runs on the main thread. Every
 * synchronized method here is static, so all of them share the class lock.
 */
package com.zalviren.carbon.provider.helper;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.ListItem;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.view.base.BaseView;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ListItemHelper {

    public static final int ORDER_DELAY = 1;
    private static final String TAG = "ListItemHelper";

    /**
     * Entries are copied to a new list, and the original is then cleared and refilled, so callers
     * keep the same reference. Types other than 1 and 2 are always kept and leave a held type-1
     * entry held. A held entry is added just before the type-2 entry that releases it, and one
     * still held at the end is dropped. Example of types: [1a, 2b, 1c, 1d, 2e, 1f] becomes [1a,
     * 2b, 1d, 2e].
     */
    public static <Type extends ListItem> void checkFilteredList(ArrayList<Type> items) {
        ArrayList<Type> filteredArrayList = new ArrayList<>();

        if (ListUtils.isNotEmpty(items)) {
            int itemsSize = items.size();
            Type cached = null;

            for (int i = 0; i < itemsSize; i++) {
                Type item = items.get(i);
                // a type-1 entry is kept only if a type-2 entry comes before the next type-1 entry
                if (cached != null && item.getListItemType() == 2) {
                    filteredArrayList.add(cached);
                    cached = null;
                }
                if (item.getListItemType() == 1) {
                    cached = item;
                } else {
                    filteredArrayList.add(item);
                }
            }
            items.clear();
            items.addAll(filteredArrayList);
        }
    }

    /**
     * Same in-place scheme with -1 as the held type. A later -1 replaces a held one, and a
     * trailing -1 is dropped. Example of types: [-1a, -1b, 0c, -1d] becomes [-1b, 0c].
     */
    public static <Type extends GlobalSearchItem> void checkFilteredSearchList(ArrayList<Type> items) {
        ArrayList<Type> filteredArrayList = new ArrayList<>();

        if (ListUtils.isNotEmpty(items)) {
            int itemsSize = items.size();
            Type cached = null;

            for (int i = 0; i < itemsSize; i++) {
                Type item = items.get(i);
                // a -1 entry is kept only if it is directly followed by an entry of another type
                if (cached != null && item.getSearchItemType() != -1) {
                    filteredArrayList.add(cached);
                    cached = null;
                }
                if (item.getSearchItemType() == -1) {
                    cached = item;
                } else {
                    filteredArrayList.add(item);
                }
            }
            items.clear();
            items.addAll(filteredArrayList);
        }
    }

    /**
     * Uses a default delay of 800 milliseconds.
     */
    public static Disposable executeUpdate(BaseView view, OnAsyncSetter onAsyncSetter) {
        return executeUpdate(view, onAsyncSetter, 800L);
    }

    /**
     * Returns null when the item, its ItemExchange or the note is null.
     */
    @Nullable
    public synchronized static String getItemNote(Item item) {
        String note = null;
        if (item != null) {
            ItemExchange itemExchange = item.getItemExchange();
            if (itemExchange != null) {
                note = itemExchange.getNote();
            }
        }
        return note;
    }

    /**
     * Empty ids give a fresh empty list without opening Realm. Otherwise the ids are looked up in
     * the default instance, which try-with-resources closes even if the lookup throws.
     */
    public synchronized static List<Item> getItems(List<Long> items) {
        if (ListUtils.isNotEmpty(items)) {
            List<Item> list = new ArrayList<>();
            try (Realm realm = Realm.getDefaultInstance()) {
                list = RealmInteractorImpl.getAndCopyListFromRealmByIds(realm, Item.class, items);
            }
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * True for a "details" outcome, or for "link" with a non-empty URL. These are the two outcomes
     * openItem acts on. A null item gives false.
     */
    public static boolean isItemClickable(Item item) {
        boolean isClickable = false;
        if (item != null) {
            String url = item.getUrl();
            String outcome = item.getOutcome();
            if ((TextUtilsFrame.isNotEmpty(url) && "link".equals(outcome)) || "details".equals(outcome)) {
                isClickable = true;
            }
        }
        return isClickable;
    }

    /**
     * Same as the five-argument openItem with no link callback.
     */
    public synchronized static void openItem(Context context, OpenUriProvider openUriProvider, Item item, OnAsyncSetter<Item> onDetailsOpen) {
        openItem(context, openUriProvider, item, onDetailsOpen, null);
    }

    /**
     * Sorts in place by ascending order value. Collections.sort is stable, so equal values keep
     * their relative order.
     */
    public static void orderItemList(List<Item> items) {
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item item1, Item item2) {
                return Integer.compare(item1.getOrderValue(), item2.getOrderValue());
            }
        });
    }

    /**
     * An exception from any step, including one caused by a null item, is logged and swallowed.
     * The remaining steps are then skipped and the caller is not told.
     */
    public synchronized static void prepareItemWithInternalSort(Item item) {
        try {
            SessionHelper.preparePropertyGroupsWithInternalSort(item.getPropertyGroups());
            SessionHelper.prepareTracksWithInternalSort(item.getTracks());
            SessionHelper.prepareRegionsWithInternalSort(item.getRegions());
            SessionHelper.prepareIdsWithInternalSort(item.getItemIds());
            SessionHelper.prepareIdsWithInternalSort(item.getSessionIds());
        } catch (Exception e) {
            Logger.e(TAG, "prepareItemWithInternalSort: ", e);
        }
    }

    /**
     * Sorts the caller's list in place, then groups it by component id in first-seen order. Two
     * items that both have a component compare by the component's order value; otherwise they
     * compare by component id. Example: ids 5, 3, 5 with no components sort to 3, 5, 5 and give
     * {3=[one item], 5=[two items]}.
     */
    public static LinkedHashMap<Long, List<Item>> separateItemListById(List<Item> items) {
        Collections.sort(items, (item1, item2) -> {
            Component component1 = item1.getComponent();
            Component component2 = item2.getComponent();
            if (component1 != null && component2 != null) {
                return Integer.compare(component1.getOrderValue(), component2.getOrderValue());
            } else {
                return Long.compare(item1.getComponentId(), item2.getComponentId());
            }
        });

        LinkedHashMap<Long, List<Item>> linkedHashMap = new LinkedHashMap<>();

        for (Item item : items) {
            long componentId = item.getComponentId();

            List<Item> itemsList = linkedHashMap.get(componentId);
            if (itemsList == null) {
                itemsList = new ArrayList<>();
                linkedHashMap.put(componentId, itemsList);
            }
            itemsList.add(item);
        }
        return linkedHashMap;
    }

    /**
     * The Completable calls onVoid and then completes, and an exception from onVoid reaches the
     * observer as an error. Because of delaySubscription on the main-thread scheduler, nothing
     * runs until delay milliseconds pass, and the callback then runs on the Android main thread.
     */
    public static Disposable executeUpdate(BaseView view, OnAsyncSetter onAsyncSetter, long delay) {
        Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull CompletableEmitter emitter) throws Exception {
                onAsyncSetter.onVoid();
                emitter.onComplete();
            }
        });
        WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true);
        completable.delaySubscription(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(observer);
        return (Disposable) observer;
    }

    /**
     * A null outcome makes the string switch throw NullPointerException. For "link", the link
     * callback, if given, is told before the URL is opened. For "details", only the details
     * callback is told. Other outcomes do nothing.
     */
    public synchronized static void openItem(Context context, OpenUriProvider openUriProvider, Item item, OnAsyncSetter<Item> onDetailsOpen,
                                             OnAsyncSetter<Item> onLinkOpen) {
        switch (item.getOutcome()) {
            case "link":
                if (onLinkOpen != null) {
                    onLinkOpen.onObjectResult(item);
                }
                OpenUrlItemHelper.openUrlItem(context, openUriProvider, item);
                break;
            case "details":
                if (onDetailsOpen != null) {
                    onDetailsOpen.onObjectResult(item);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens and closes the default Realm instance around the two-argument version.
     */
    public static Item updateItemFromRealm(@Nullable Item item) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return updateItemFromRealm(realm, item);
        }
    }

    /**
     * Sets a copy of the first ItemExchange whose itemId matches on the same item and returns it.
     * If none is found, the current ItemExchange stays. A null item is returned without a query.
     */
    public static Item updateItemFromRealm(Realm realm, @Nullable Item item) {
        if (item != null) {
            ItemExchange itemExchange = RealmInteractorImpl.copyObjectProperties(realm,
                    realm.where(ItemExchange.class).equalTo("itemId", item.getId()).findFirst());
            if (itemExchange != null) {
                item.setItemExchange(itemExchange);
            }
        }
        return item;
    }
}
