/*
 * Shows one custom component's items in a list that the search box, a track filter and a favourite
 * filter can narrow. The presenter loads the items on view creation and on retry, and the view
 * callbacks setupTitle and fillItemList set up and re-run the filter on listadapter. The filter
 * popup edits a separate CustomListAdapter, and its choices reach listadapter and FilterHelper
 * only when Done is pressed. A tapped item goes through ListItemHelper and may open a
 * CustomDetailToolbarFragment that shares this fragment's CustomListSubComponent.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListAdapter;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The items of a custom component (exhibitors, speakers, documents...), searchable and filtered
 * by track or by favourites through the filter popup; the choices are kept per component by
 * FilterHelper. A tap opens the item.
 */
public class CustomComponentListFragment extends BaseListFragment<Item, RecyclerView, CustomListAdapter, CustomComponentListView, CustomComponentListPresenter>
        implements CustomComponentListView {

    @Inject
    protected CustomComponentListPresenter presenter;
    @Inject
    protected OpenUriProvider openUriProvider;
    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.multiStateFrameLayout_custom_component_list)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_custom_list)
    protected RecyclerView recyclerView;
    @BindView(R.id.text_title)
    protected TextView textTitle;
    @BindView(R.id.image_filter)
    protected ImageView imageFilter;
    @BindView(R.id.search_view)
    protected SearchView searchView;
    @BindView(R.id.multiStateFrameLayout_custom_component_list_inner)
    protected MultiStateFrameLayout multiStateFrameLayoutInner;
    @BindView(R.id.view_popup_anchor)
    protected View viewPopupAnchor;

    /**
     * Supplied by the Builder. It is not among the saved variables, so after a restore it is null,
     * and getCustomListSubComponent then falls back to EventLandingFragment's static subcomponent.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    /**
     * Built once and reused, so every detail fragment opened from this list gets the same
     * subcomponent instance as this fragment.
     */
    private CustomListSubComponent customListSubComponent;
    private long componentId;
    private long eventId;
    private String timezone;
    /**
     * Never null: it starts empty and setupTitle replaces a null argument with a new empty list,
     * so updateFilterImage, isNoTrackSelected and showFilterPopup can iterate it directly.
     */
    private ArrayList<Track> trackList = new ArrayList<>();
    /**
     * Set by setupTitle. It decides whether the popup gets a favourite row, and it alone is enough
     * to show the filter icon.
     */
    private boolean isFavoriteExist;
    /**
     * Assigned just before the popup is shown. The popup callbacks read this field rather than a
     * local, which works because they can only fire after the assignment.
     */
    private FilterPopupWindow filterPopupWindow;

    /**
     * Lazily creates the list subcomponent from the event landing subcomponent. The landing
     * subcomponent comes from the Builder if one was given; otherwise it is fetched statically.
     * Later calls return the cached instance.
     */
    private CustomListSubComponent getCustomListSubComponent() {
        if (customListSubComponent == null) {
            if (eventLandingSubComponent == null) {
                eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
            }
            customListSubComponent = eventLandingSubComponent.createCustomListSubComponent(new CustomListModule());
        }
        return customListSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // super.initDagger runs first. The subcomponent then fills presenter, openUriProvider and
        // telemetry, which the other methods rely on.
        getCustomListSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_custom_component_list;
    }

    @Override
    protected CustomComponentListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected CustomComponentListView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        // The inner layout shows search and filter results. Retry from it is routed to onRetry,
        // the same as retry from the outer layout handed to the base class.
        multiStateFrameLayoutInner.setRetryListener(this);
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected CustomListAdapter initRecyclerAdapter() {
        // A tapped row is logged and reported to telemetry before ListItemHelper decides how to
        // open it. The detail fragment is added to the parent container only when ListItemHelper
        // hands an item back through the callback; it gets the same subcomponent, timezone and
        // eventId.
        return new CustomListAdapter(new BaseRecyclerAdapter.ItemClickListener<Item>() {
            @Override
            public void onItemClicked(Item item) {
                Logger.debug(TAG, "onItemClicked() called with: item = [" + item + "]");
                telemetry.trackItemClick(item);
                ListItemHelper.openItem(getBaseActivity(), openUriProvider, item, new OnAsyncSetter<Item>() {
                    @Override
                    public void onObjectResult(Item object) {
                        addFragmentToParent(parentBaseContainerId, new CustomDetailToolbarFragment.Builder()
                                .item(object)
                                .customListSubComponent(getCustomListSubComponent())
                                .timezone(timezone)
                                .eventId(eventId)
                                .build());
                    }
                });
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading is keyed by componentId alone; eventId and timezone are used only when an item
        // is opened.
        presenter.executeCustomListComponent(componentId);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the same full load as the first display.
        presenter.executeCustomListComponent(componentId);
    }

    /**
     * Back from an item, whose favourite or note may have changed.
     */
    @Override
    public void onResumeOnReturn() {
        super.onResumeOnReturn();
        // Only the filter is re-run, after the presenter's delay; the items are not reloaded.
        presenter.executeOrder();
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden before super tears the view down, while the search view may still
        // hold focus.
        KeyboardUtils.hideKeyboard(getBaseActivity());
        super.onDestroyView();
    }

    @OnClick(R.id.image_back)
    protected void onImageBackClick() {
        activityBackPress();
    }

    @Override
    public void setupTitle(String componentName, ArrayList<Track> trackList, boolean isBookmarkEnabled) {
        textTitle.setText(componentName);
        this.isFavoriteExist = isBookmarkEnabled;
        this.trackList = trackList != null ? trackList : new ArrayList<>();

        multiStateFrameLayoutInner.setNoDataIcon(-1);
        // Both the no-data text and the search hint embed the component name, lowercased in the
        // hint. A null name gives an empty hint argument instead of failing on toLowerCase.
        multiStateFrameLayoutInner.setNoDataText(ResourceHelper.getFormattedString(R.string.no_data_text_global, componentName));
        searchView.setQueryHint(ResourceHelper.getFormattedString(R.string.search_hint_global,
                componentName != null ? componentName.toLowerCase() : ""));
        // Each keystroke and each submit re-filter the list, and submit also hides the keyboard.
        // Both handlers return false, so SearchView's default handling still runs.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                KeyboardUtils.hideKeyboard(getBaseActivity());
                filterList(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterList(newText);
                return false;
            }
        });

        // The icon shows when a usable track filter exists or bookmarks are enabled. For example,
        // with no tracks but bookmarks allowed, the icon is still shown.
        boolean isTrackAvailable = FilterHelper.isFilterAvailable(this.trackList) || isFavoriteExist;
        imageFilter.setVisibility(isTrackAvailable ? View.VISIBLE : View.GONE);
        listadapter.setTrackAvailable(isTrackAvailable);
        // Order matters. The favourite flag and the track list are first matched to FilterHelper's
        // per-component state for componentId. Select-all and the no-track state are then derived
        // from that list, and only after that is the list handed to the adapter and the icon
        // chosen.
        listadapter.setFavoriteEnabled(FilterHelper.checkIfFavoriteSelected(componentId, isFavoriteExist));
        FilterHelper.updateBadgeListDependsFilter(this.trackList, componentId);
        FilterHelper.initSelectAllActivation(this.trackList, listadapter);
        listadapter.setNoTrackActive(isNoTrackSelected(this.trackList));
        listadapter.setTrackList(this.trackList);
        updateFilterImage();
        imageFilter.setOnClickListener(v -> showFilterPopup());
    }

    /**
     * Reads the first track marked isNoTrack and returns true if it is selected, false if it is
     * deselected. With no such track, or with an empty list, the result is true.
     */
    private static boolean isNoTrackSelected(List<Track> tracks) {
        for (Track track : tracks) {
            if (track.isNoTrack()) {
                return !track.isNotSelected();
            }
        }
        return true;
    }

    /**
     * The active icon is used when the favourite filter is on or any track is deselected. For
     * example, tracks A and B selected with favourites off give ic_filter_0; deselecting B gives
     * ic_filter_1.
     */
    private void updateFilterImage() {
        boolean isFilterActive = listadapter.isFavoriteEnabled();
        for (Track track : trackList) {
            isFilterActive |= track.isNotSelected();
        }
        imageFilter.setImageResource(isFilterActive ? R.drawable.ic_filter_1 : R.drawable.ic_filter_0);
    }

    /**
     * The popup works on a copy of the list's filter, counts what it would show, and hands the
     * choices to the list on Done.
     */
    private void showFilterPopup() {
        KeyboardUtils.hideKeyboard(getBaseActivity());
        // popupTracks is a new list, but it holds the same Track objects as trackList.
        // popupAdapter is never attached to a view: it only carries the flags and items that
        // countFiltered tests.
        ArrayList<Track> popupTracks = new ArrayList<>(trackList);
        CustomListAdapter popupAdapter = new CustomListAdapter(null);
        popupAdapter.setTrackAvailable(listadapter.isTrackAvailable());
        popupAdapter.setSelectAllActive(listadapter.isSelectAllActive());
        popupAdapter.setNoTrackActive(listadapter.isNoTrackActive());
        popupAdapter.setFavoriteEnabled(listadapter.isFavoriteEnabled());
        popupAdapter.setTrackList(popupTracks);
        popupAdapter.swapItems(new ArrayList<>(listadapter.getWholeItemList()));

        // The favourite row's count covers all loaded items, ignoring both the search text and the
        // track filter. An item with no exchange counts as not bookmarked.
        int bookmarkCount = 0;
        for (Item item : listadapter.getWholeItemList()) {
            ItemExchange itemExchange = item.getItemExchange();
            if (itemExchange != null && itemExchange.isBookmark()) {
                bookmarkCount++;
            }
        }

        // Each check, select-all or favourite change updates popupAdapter, through FilterHelper or
        // directly. The callback then recounts with countFiltered, so the popup shows how many
        // items Done would leave.
        FilterPopupWindow.Builder builder = new FilterPopupWindow.Builder()
                .context(getBaseActivity())
                .title(textTitle.getText().toString())
                .count(countFiltered(popupAdapter))
                .addInnerFilterList(new FilterPopupWindow.InnerFilterListHolder(popupTracks, ResourceHelper.getString(R.string.tracks),
                        new FilterPopupWindow.OnCheckStatusCallback() {
                            @Override
                            public void onCheckStatusChanged(FilterPopupWindow.InnerFilterListHolder holder, FilterPopupItem item, int position, boolean isChecked) {
                                FilterHelper.onCheckStatusChanged(holder, item, position, isChecked, popupAdapter, popupTracks, filterPopupWindow);
                                filterPopupWindow.setItemCount(countFiltered(popupAdapter));
                            }
                        },
                        new FilterPopupWindow.OnSelectAllToggleClickedCallback() {
                            @Override
                            public void onSelectAllToggleClicked(FilterPopupWindow.InnerFilterListHolder holder) {
                                FilterHelper.checkSelectAll(holder, popupTracks, popupAdapter, filterPopupWindow);
                                filterPopupWindow.setItemCount(countFiltered(popupAdapter));
                            }
                        }))
                .doneClickListener(v -> {
                    // Done writes the popup's track choices back into trackList and into
                    // FilterHelper's stored state for this component. It then copies the flags to
                    // listadapter, re-filters with the current query and updates the icon. Cancel
                    // only logs, so the popup adapter's flags are dropped.
                    FilterHelper.updateFilterListDependsBadgeList(popupAdapter.getTrackList(), trackList, componentId);
                    FilterHelper.setFavoriteSelected(componentId, popupAdapter.isFavoriteEnabled());
                    listadapter.setSelectAllActive(popupAdapter.isSelectAllActive());
                    listadapter.setNoTrackActive(popupAdapter.isNoTrackActive());
                    listadapter.setFavoriteEnabled(popupAdapter.isFavoriteEnabled());
                    listadapter.setTrackList(trackList);
                    reFilter();
                    updateFilterImage();
                })
                .cancelClickListener(v -> Logger.debug(TAG, "onClick() cancel"));
        // The favourite row exists only when the component allows bookmarks. Its toggle flips the
        // popup's flag, and the list's flag changes only on Done.
        if (isFavoriteExist) {
            builder.favoriteFilterHolder(new FilterPopupWindow.FavoriteFilterHolder(v -> {
                popupAdapter.setFavoriteEnabled(!popupAdapter.isFavoriteEnabled());
                filterPopupWindow.setFavoriteSelected(popupAdapter.isFavoriteEnabled());
                filterPopupWindow.setItemCount(countFiltered(popupAdapter));
            }, bookmarkCount, popupAdapter.isFavoriteEnabled()));
        }
        filterPopupWindow = new FilterPopupWindow(builder.build());
        filterPopupWindow.showAsDropDown(viewPopupAnchor);
    }

    /**
     * Counts the items of the adapter's whole list that pass checkTrackCondition, ignoring the
     * search text. For example, 10 items of which 4 pass give 4; an empty list gives 0.
     */
    private static int countFiltered(CustomListAdapter adapter) {
        int count = 0;
        for (Item item : adapter.getWholeItemList()) {
            if (adapter.checkTrackCondition(item)) {
                count++;
            }
        }
        return count;
    }

    private void filterList(String query) {
        // A null or empty query becomes "" so the filter still runs. When filtering finishes, the
        // inner layout shows no-data for zero visible rows and content otherwise.
        listadapter.getFilter().filter(TextUtilsFrame.isNotEmpty(query) ? query : "", count -> {
            if (listadapter.getItemCount() <= 0) {
                onNoDataStateInner();
            } else {
                onContentStateInner();
            }
        });
    }

    @Override
    public void reFilter() {
        // Filters again with whatever is typed in the search box, so a track or data change does
        // not lose the query.
        filterList(searchView.getQuery().toString());
    }

    @Override
    public void fillItemList(ArrayList<Item> itemList) {
        // The items are passed with false, then reFilter runs the current query over them, so new
        // data goes through the current search and filters.
        super.fillItemList(itemList, false);
        reFilter();
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    @Override
    public void onErrorStateInner() {
        multiStateFrameLayoutInner.setViewState(MultiStateFrameLayout.STATE_ERROR);
    }

    @Override
    public void onNoDataStateInner() {
        multiStateFrameLayoutInner.setViewState(MultiStateFrameLayout.STATE_NO_DATA);
    }

    @Override
    public void onContentStateInner() {
        multiStateFrameLayoutInner.setViewState(MultiStateFrameLayout.STATE_CONTENT);
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // componentId, eventId and timezone are saved and set back through these setters. Each
        // cast must match the saved type: a boxed long or a String. trackList and the
        // subcomponents are not among the saved values.
        List<VariableHolder> holders = super.willSaveVariables();
        holders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                componentId = (long) object;
            }
        }));
        holders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                eventId = (long) object;
            }
        }));
        holders.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                timezone = (String) object;
            }
        }));
        return holders;
    }

    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Fields left unset stay 0 or null. build lets CoreBuilder create the fragment, then copies
     * the four values in through the protected setters.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, CustomComponentListFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        private long componentId;
        private long eventId;
        private String timezone;

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        protected Class<CustomComponentListFragment> initClass() {
            return CustomComponentListFragment.class;
        }

        @Override
        public CustomComponentListFragment build() {
            CustomComponentListFragment fragment = super.build();
            fragment.setEventLandingSubComponent(eventLandingSubComponent);
            fragment.setComponentId(componentId);
            fragment.setEventId(eventId);
            fragment.setTimezone(timezone);
            return fragment;
        }
    }
}
