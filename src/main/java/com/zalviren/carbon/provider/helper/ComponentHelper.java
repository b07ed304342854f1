/*
 * Looks up Component and WebItem records in Realm and turns component‑tagged items into ordered,
 * header‑separated lists with matching Track entries. Lookups either open and close the default
 * Realm themselves or use a Realm passed in by the caller, and the async variants defer the same
 * lookup into an RxJava Single. Item lists are sorted and grouped by componentId in
 * separateItemListById, then reordered by the Realm component order in
 * prepareListWithHeaderByComponentOrder. Each surviving group yields one Track and one Header
 * followed by its items. prepareTrack also builds the track names for the global search list.
 */
package com.zalviren.carbon.provider.helper;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.ComponentChild;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Header;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.WebItem;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;

import io.reactivex.Single;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class ComponentHelper {

    @Nullable
    public static Component getComponent(long componentId) {
        // try-with-resources closes the default Realm once the lookup returns, so the result is
        // only the value returned by copyObjectProperties, never a reference held past the close.
        try (Realm realm = Realm.getDefaultInstance()) {
            return getComponent(realm, componentId);
        }
    }

    public static Single<Component> getComponentAsync(long componentId) {
        // fromCallable delays the lookup until subscription and runs it on whatever scheduler the
        // subscriber chooses, opening its own Realm there.
        return Single.fromCallable(() -> getComponent(componentId));
    }

    //region with realm
    @Nullable
    public static Component getComponent(Realm realm, long componentId) {
        // The Realm object found by id goes through RealmInteractorImpl.copyObjectProperties
        // before being returned; getComponentFromRealm skips this step and returns the Realm
        // result directly.
        return RealmInteractorImpl.copyObjectProperties(realm, getComponentFromRealm(realm, componentId));
    }

    public static Component getComponentFromRealm(Realm realm, long componentId) {
        return RealmInteractorImpl.getRealmObjectById(realm, Component.class, componentId);
    }

    public static Single<Component> getComponentAsync(Realm realm, long componentId) {
        return Single.fromCallable(() -> getComponent(realm, componentId));
    }

    public static Single<Component> getComponentFromRealmAsync(Realm realm, long componentId) {
        return Single.fromCallable(() -> getComponentFromRealm(realm, componentId));
    }
    //endregion

    public static WebItem getWebItem(long componentId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return getWebItem(realm, componentId);
        }
    }

    public static WebItem getWebItem(Realm realm, long componentId) {
        return RealmInteractorImpl.copyObjectProperties(realm, getWebItemFromRealm(realm, componentId));
    }

    public static WebItem getWebItemFromRealm(Realm realm, long componentId) {
        // Matches on the componentId field rather than the primary key and takes the first hit, or
        // null if none exists.
        return realm.where(WebItem.class).equalTo("componentId", componentId).findFirst();
    }

    public static boolean isSessionReminderEnabled(long componentId) {
        return isSessionReminderEnabled(getComponent(componentId));
    }

    public static boolean isSessionReminderEnabled(Component component) {
        // A missing component counts as enabled, so an unknown id such as one deleted from Realm
        // returns true.
        return component == null || component.isSessionReminderEnabled();
    }

    public static <T extends ComponentChild> Pair<List<Track>, List<T>> prepareListWithHeaderByComponentOrder(
            Realm realm, List<T> itemList) {
        return prepareListWithHeaderByComponentOrder(realm, itemList, false);
    }

    /**
     * Separates the item list by componentId and prepares the component and item lists
     * ordered by component order, on both lists.
     * <p>
     * The TreeMap keeps its keys sorted by component order. The keys are componentIds and the values
     * are item lists.
     * <p>
     * The checkHidden param is used when the component is hidden, to move the component to
     * the last position on both lists.
     *
     * @param realm          - the realm object.
     * @param itemList       - the item list for combine.
     * @param checkHidden    - is need to check hidden or not.
     * @param <T>          - the item list type.
     * @return Pair of component and item prepared list.
     */
    public static <T extends ComponentChild> Pair<List<Track>, List<T>> prepareListWithHeaderByComponentOrder(
            Realm realm, List<T> itemList, boolean checkHidden) {
        List<T> preparedList = new ArrayList<>();
        List<Track> trackList = new ArrayList<>();

        LinkedHashMap<Long, List<T>> items = separateItemListById(itemList);
        // TreeMap treats a compare result of 0 as the same key, so the final Long.compare
        // tie-break keeps two distinct componentIds with equal order values from merging into one
        // entry. For example, with checkHidden true, a hidden component of order 2 sorts after a
        // visible one of order 5. The hidden rule and the order comparison apply only when both
        // components are found; otherwise the keys fall back to comparing ids.
        SortedMap<Long, List<T>> sortedItemMap = new TreeMap<>(new Comparator<Long>() {
            @Override
            public int compare(Long component1, Long component2) {
                Component component1Object = getComponent(realm, component1);
                Component component2Object = getComponent(realm, component2);

                if (component1Object != null && component2Object != null) {
                    if (checkHidden) {
                        if (component1Object.isHidden() && !component2Object.isHidden()) {
                            return 1;
                        } else if (component2Object.isHidden() && !component1Object.isHidden()) {
                            return -1;
                        }
                    }

                    int difference = Integer.compare(component1Object.getOrderValue(), component2Object.getOrderValue());
                    if (difference != 0) return difference;
                }

                return Long.compare(component1, component2);
            }
        });
        // putAll reinserts every group under the comparator, so iteration follows the component
        // order rather than the insertion order of the LinkedHashMap.
        sortedItemMap.putAll(items);

        for (long componentId : sortedItemMap.keySet()) {
            Component component = getComponent(componentId);
            // Ids with no stored component are dropped, together with all their items.
            if (component == null) continue;

            List<T> itemArrayList = items.get(componentId);
            // Only non-empty groups produce output, which keeps trackList and the headers in
            // preparedList one to one, in the same order.
            if (ListUtils.isNotEmpty(itemArrayList)) {
                Track track = prepareTrack(component);
                trackList.add(track);
                // add section header.
                preparedList.add((T) new Header(track.getName()));

                preparedList.addAll(new ArrayList<>(itemArrayList));
            }
        }

        return new Pair<>(trackList, preparedList);
    }

    /**
     * Sort the item list by component order and group it by componentId.
     * LinkedHashMap keeps the sorted order of the groups.
     *
     * @return ComponentId is key and item list is values, by componentId.
     */
    public static <T extends ComponentChild> LinkedHashMap<Long, List<T>> separateItemListById(List<T> itemList) {
        // Collections.sort works in place, so the caller's list is reordered as a side effect.
        sortAccordingToComponent(itemList);

        LinkedHashMap<Long, List<T>> itemGroup = new LinkedHashMap<>();

        // Each componentId gets one list, created on its first occurrence, and the items keep
        // their sorted relative order inside it.
        for (T item : itemList) {
            long key = item.getComponentId();

            List<T> list = itemGroup.get(key);
            if (list == null) {
                list = new ArrayList<>();
                itemGroup.put(key, list);
            }

            list.add(item);
        }

        return itemGroup;
    }

    public static Track prepareTrack(Component component) {
        String componentName = component.getName();
        // Type 11 always takes the locations title, whatever its stored name. A hidden component
        // named with the attachments title gets the attachments string instead.
        if (11 == component.getTypeId()) {
            componentName = ResourceHelper.getString(R.string.locations_title);
        } else if (ResourceHelper.getString(R.string.attachments_title).equals(componentName) && component.isHidden()) {
            componentName = ResourceHelper.getString(R.string.attachments);
        }

        Track track = new Track();
        // Both id and componentId of the track hold the component's id.
        track.setId(component.getId());
        track.setComponentId(component.getId());
        track.setName(componentName);
        return track;
    }

    public static <T extends ComponentChild> void sortAccordingToComponent(List<T> items) {
        Collections.sort(items, (item1, item2) -> {
            Component component1 = item1.getComponent();
            Component component2 = item2.getComponent();
            // Order values are compared only when both items resolve a component. Otherwise the
            // pair is compared by componentId, and equal results leave the original order
            // unchanged because Collections.sort is stable.
            if (component1 != null && component2 != null) {
                return Integer.compare(component1.getOrderValue(), component2.getOrderValue());
            }

            return Long.compare(item1.getComponentId(), item2.getComponentId());
        });
    }

    public static List<Track> sortAndGetTrackListForGlobalSearch(List<Component> componentList, List<Integer> sortedTypeList) {
        String attachmentsTitle = ResourceHelper.getString(R.string.attachments_title);
        List<Track> trackList = new ArrayList<>();

        // group the tracks by type, in the order of sortedTypeList
        // then order by order value within the same type
        Collections.sort(componentList, new Comparator<Component>() {
            @Override
            public int compare(Component component1, Component component2) {
                int type1 = component1.getTypeId();
                int type2 = component2.getTypeId();

                if (type1 == type2) {
                    // Within types 6 and 14 hidden components sort last, then components named
                    // with the attachments title sort after the rest, and only then does order
                    // value decide.
                    if (type1 == 6 ||
                            type1 == 14) {
                        // for hidden track move to the last position
                        if (component1.isHidden() && !component2.isHidden()) {
                            return 1;
                        } else if (!component1.isHidden() && component2.isHidden()) {
                            return -1;
                        }
                        if (attachmentsTitle.equals(component1.getName()) && !attachmentsTitle.equals(component2.getName())) {
                            return 1;
                        } else if (!attachmentsTitle.equals(component1.getName()) && attachmentsTitle.equals(component2.getName())) {
                            return -1;
                        }
                    }
                    return Integer.compare(component1.getOrderValue(), component2.getOrderValue());
                }

                // Different types follow their position in sortedTypeList. indexOf returns -1 for
                // a type that is not listed, so such components sort before every listed type.
                return sortedTypeList.indexOf(component1.getTypeId()) - sortedTypeList.indexOf(component2.getTypeId());
            }
        });

        // componentList has been reordered in place, and the tracks are built in that sorted
        // order.
        for (Component component : componentList) {
            trackList.add(prepareTrack(component));
        }

        return trackList;
    }

}
