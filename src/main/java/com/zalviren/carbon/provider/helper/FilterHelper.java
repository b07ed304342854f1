package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.TrackFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Filter;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.pages.events.attendeelist.adapter.AttendeeListAdapter;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The track and badge filters of the lists. What a user picked is kept per component in Realm,
 * as one Filter row for each item of each component (whether it is not selected) and one row for
 * the favorites toggle, so a list opens again with the same filter.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class FilterHelper {

    /**
     * The items of a list, with the one that stands for "no track" apart.
     */
    public static class FilterHolder {
        private final List<FilterPopupItem> items;
        private final FilterPopupItem noTrackItem;
        private final int type;

        FilterHolder(List<FilterPopupItem> items, @Nullable FilterPopupItem noTrackItem, int type) {
            this.items = items;
            this.noTrackItem = noTrackItem;
            this.type = type;
        }

        public List<FilterPopupItem> getItems() {
            return items;
        }

        @Nullable
        public FilterPopupItem getNoTrackItem() {
            return noTrackItem;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * A filter makes sense once there is an item other than "no track".
     */
    public static <T extends FilterPopupItem> boolean isFilterAvailable(List<T> list) {
        if (list == null) return false;
        for (T item : list) {
            if (!item.isNoTrack()) return true;
        }
        return false;
    }

    public static boolean checkIfFavoriteSelected(long componentId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Filter filter = findFilter(realm, componentId, getFavoriteFilterId(componentId));
            return filter != null && filter.isFavorite();
        }
    }

    /**
     * Only where the list has favorites at all.
     */
    public static boolean checkIfFavoriteSelected(long componentId, boolean isFavoriteExist) {
        return isFavoriteExist && checkIfFavoriteSelected(componentId);
    }

    public static void setFavoriteSelected(long componentId, boolean selected) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                Filter filter = new Filter();
                filter.setId(getFavoriteFilterId(componentId));
                filter.setComponentId(componentId);
                filter.setFavorite(selected);
                r.copyToRealmOrUpdate(filter);
            });
        }
    }

    /**
     * Puts the stored choices of the component on the items (items without a stored choice keep
     * theirs) and tells whether a filter is on, that is whether some item is not selected.
     */
    public static <T extends FilterPopupItem> boolean updateBadgeListDependsFilter(List<T> list, long componentId) {
        if (list == null) return false;
        boolean isFilterActive = false;
        try (Realm realm = Realm.getDefaultInstance()) {
            for (T item : list) {
                Filter filter = findFilter(realm, componentId, getFilterId(componentId, item.getId()));
                if (filter != null) item.setNotSelected(filter.isNotSelected());
                isFilterActive |= item.isNotSelected();
            }
        }
        return isFilterActive;
    }

    /**
     * Select-all is on while every item is selected.
     */
    public static <T extends FilterPopupItem> void initSelectAllActivation(List<T> list, TrackFilterAdapterCallback adapter) {
        adapter.setSelectAllActive(isAllSelected(list));
    }

    public static <T extends FilterPopupItem> FilterHolder getFilterHolder(List<T> list, long componentId, Class<T> itemClass, int type) {
        if (list == null) return null;
        updateBadgeListDependsFilter(list, componentId);
        List<FilterPopupItem> items = new ArrayList<>();
        FilterPopupItem noTrackItem = null;
        for (T item : list) {
            if (!itemClass.isInstance(item)) continue;
            items.add(item);
            if (noTrackItem == null && item.isNoTrack()) noTrackItem = item;
        }
        return new FilterHolder(items, noTrackItem, type);
    }

    /**
     * A tick in the popup: the item's flag changes, the popup's adapter gets or loses the item,
     * and its "no track" and select-all states follow.
     */
    public static <T extends FilterPopupItem> void onCheckStatusChanged(FilterPopupWindow.InnerFilterListHolder innerFilterListHolder,
                                                                       FilterPopupItem item, int position, boolean isChecked,
                                                                       TrackFilterAdapterCallback adapter, List<T> list,
                                                                       FilterPopupWindow filterPopupWindow) {
        item.setNotSelected(!isChecked);
        ArrayList trackList = new ArrayList(adapter.getTrackList());
        trackList.remove((Object) item);
        if (isChecked) trackList.add(item);
        adapter.setTrackList(trackList);
        if (item.isNoTrack()) adapter.setNoTrackActive(isChecked);
        adapter.setSelectAllActive(isAllSelected(list));
        if (filterPopupWindow != null) filterPopupWindow.refresh();
    }

    /**
     * The select-all box of a list: selects all its items, or clears them all when all were
     * selected.
     */
    public static <T extends FilterPopupItem> void checkSelectAll(FilterPopupWindow.InnerFilterListHolder innerFilterListHolder,
                                                                 List<T> list, TrackFilterAdapterCallback adapter,
                                                                 FilterPopupWindow filterPopupWindow) {
        boolean select = !isAllSelected(list);
        ArrayList trackList = new ArrayList(adapter.getTrackList());
        for (T item : list) {
            item.setNotSelected(!select);
            trackList.remove((Object) item);
            if (select) trackList.add(item);
            if (item.isNoTrack()) adapter.setNoTrackActive(select);
        }
        adapter.setTrackList(trackList);
        adapter.setSelectAllActive(select);
        if (filterPopupWindow != null) filterPopupWindow.refresh();
    }

    /**
     * Done in the popup: each item of the target list is selected when the popup's list holds it
     * selected, and the choices are stored for the component.
     */
    public static <T extends FilterPopupItem> void updateFilterListDependsBadgeList(List<T> selectedList, List<T> targetList, long componentId) {
        if (targetList == null) return;
        for (T target : targetList) {
            int index = selectedList != null ? selectedList.indexOf(target) : -1;
            target.setNotSelected(index == -1 || selectedList.get(index).isNotSelected());
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                for (T target : targetList) {
                    Filter filter = new Filter();
                    filter.setId(getFilterId(componentId, target.getId()));
                    filter.setComponentId(componentId);
                    filter.setName(target.getName());
                    filter.setNoTrack(target.isNoTrack());
                    filter.setNotSelected(target.isNotSelected());
                    r.copyToRealmOrUpdate(filter);
                }
            });
        }
    }

    /**
     * The favorites row of the popup: shows only the bookmarked items, or all again.
     */
    public static void activateFavoriteSelection(AttendeeListAdapter adapter, FilterPopupWindow filterPopupWindow) {
        adapter.setFavoriteEnabled(!adapter.isFavoriteEnabled());
        if (filterPopupWindow != null) filterPopupWindow.setFavoriteSelected(adapter.isFavoriteEnabled());
    }

    private static <T extends FilterPopupItem> boolean isAllSelected(List<T> list) {
        if (list == null || list.isEmpty()) return false;
        for (T item : list) {
            if (item.isNotSelected()) return false;
        }
        return true;
    }

    @Nullable
    private static Filter findFilter(Realm realm, long componentId, long id) {
        return realm.where(Filter.class)
                .equalTo("componentId", componentId)
                .equalTo("id", id)
                .findFirst();
    }

    /**
     * An item's row is the component's own, as one badge is in the lists of several components.
     */
    private static long getFilterId(long componentId, long itemId) {
        return componentId << 32 ^ itemId;
    }

    /**
     * The favorites row of a component has an id no item has.
     */
    private static long getFavoriteFilterId(long componentId) {
        return Long.MIN_VALUE + componentId;
    }
}
