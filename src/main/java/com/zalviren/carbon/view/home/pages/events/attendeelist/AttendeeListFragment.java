/*
 * Shows the attendee list of one event component and lets the user search it, filter it by badges
 * and favorites, and change its sort order. The presenter loads attendees by componentId when the
 * view is created and again on retry. Each fill re-applies the current search text through the
 * adapter's Filter, and the filter result switches the inner multi-state layout between content
 * and no-data. The filter popup edits a separate copy adapter built on a new thread. Only its Done
 * button copies the choices back to the main adapter and saves them per componentId through
 * FilterHelper.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListModule;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.pages.events.attendeelist.adapter.AttendeeListAdapter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.BottomSheetBuilder;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Binds the generic attendee-list base to Attendee items, AttendeeListAdapter and this
 * presenter/view pair; Dagger fills the presenter, and ButterKnife fills the views.
 */
public class AttendeeListFragment extends BaseAttendeeListFragment<Attendee, AttendeeListAdapter, AttendeeListView, AttendeeListPresenter> implements AttendeeListView {

    /**
     * Highest unselected-badge count that has its own filter drawable; for example 3 gives
     * "ic_filter_3", while 12 gives "ic_filter_9_plus".
     */
    public static final int MAX_FILTER_NO_TRACK_IMAGE_COUNT = 9;
    /**
     * Delay in milliseconds between filtering the popup's copy adapter and showing the popup at
     * the anchor view.
     */
    public static final int FILTER_DELAY = 150;
    /**
     * Normally set by the Builder; when it is null, getEventLandingSubComponent falls back to the
     * static instance from EventLandingFragment.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    @Inject
    protected AttendeeListPresenter presenter;
    @BindView(R.id.multiStateFrameLayout)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.multiStateFrameLayoutInner)
    protected MultiStateFrameLayout multiStateFrameLayoutInner;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.textTitle)
    protected TextView textTitle;
    @BindView(R.id.imageFilter)
    protected ImageView imageFilter;
    @BindView(R.id.imageSort)
    protected ImageView imageSort;
    @BindView(R.id.searchView)
    protected SearchView searchView;
    /**
     * Key for loading attendees, reading the saved sort order and storing filter and favorite
     * choices; it keeps its value across restores through willSaveVariables.
     */
    long componentId;
    /**
     * Set in setupTitle before setUpFilter runs; when it is true, the filter icon shows even if no
     * badge filter is available.
     */
    private boolean isFavoriteExist;
    private AttendeeListSubComponent attendeeListSubComponent;
    @BindView(R.id.viewPopupAnchor)
    protected View viewPopupAnchor;
    /**
     * The popup created by the latest filter click, replaced on each click; filterList pushes item
     * counts to it only while it is showing.
     */
    FilterPopupWindow filterPopupWindow;

    /**
     * The four sort handlers send order codes 1 to 4, the same codes onImageSortClick compares
     * against to place the bullet marker.
     */
    private void sortByFirstName(View view) {
        Logger.d(TAG, "onClick() called firstName with: v = [" + view + "]");
        updateOrder(1);
    }

    private void sortByLastName(View view) {
        Logger.d(TAG, "onClick() called lastName with: v = [" + view + "]");
        updateOrder(2);
    }

    private void sortByTitle(View view) {
        Logger.d(TAG, "onClick() called title with: v = [" + view + "]");
        updateOrder(3);
    }

    private void sortByCompany(View view) {
        Logger.d(TAG, "onClick() called company with: v = [" + view + "]");
        updateOrder(4);
    }

    /**
     * Dismissing through Cancel only logs, so the current order is kept.
     */
    private void onSortCancelClick(View view) {
        Logger.d(TAG, "onClick() cancel called with: v = [" + view + "]");
    }

    /**
     * Re-applies the search box's current text to the main adapter, so newly filled data respects
     * an active search.
     */
    private synchronized void filterList() {
        filterList(searchView.getQuery().toString(), listadapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // componentId must already come from the Builder or from restored state; if it was never
        // set it is 0.
        presenter.executeAttendeeList(componentId);
    }

    /**
     * Created once and cached, as a child of the event landing subcomponent with a fresh
     * AttendeeListModule; initDagger uses it to inject the presenter.
     */
    private AttendeeListSubComponent getAttendeeListSubComponent() {
        if (attendeeListSubComponent == null) {
            attendeeListSubComponent = getEventLandingSubComponent().createAttendeeListSubComponent(new AttendeeListModule());
        }
        return attendeeListSubComponent;
    }

    private EventLandingSubComponent getEventLandingSubComponent() {
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        return eventLandingSubComponent;
    }

    private void setViewStateInner(int state) {
        multiStateFrameLayoutInner.setViewState(state);
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injection fills the presenter field, which initPresenter later returns, so it has to run
        // before the presenter is requested.
        getAttendeeListSubComponent().inject(this);
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        // The retry button of the inner layout also calls this fragment's onRetry, while the outer
        // layout is the one handed to the base class.
        multiStateFrameLayoutInner.setRetryListener(this);
        return multiStateFrameLayout;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_attendee_component;
    }

    /**
     * Left empty: attendees need no preparation before they reach the adapter.
     */
    @Override
    protected void prepareList(ArrayList<Attendee> attendees) {
    }

    @OnClick(R.id.imageBack)
    protected void onImageBackClick() {
        Logger.d(TAG, "onImageBackClick() called");
        activityBackPress();
    }

    @Override
    public void scrollTop() {
        // Any Throwable from scrollToTop, for example when the view is not ready, is only logged
        // so callers never fail.
        try {
            scrollToTop();
        } catch (Throwable e) {
            Logger.e(TAG, "scrollTop: ", e);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the same load that onViewCreated starts, for the same componentId.
        presenter.executeAttendeeList(componentId);
    }

    @Override
    public void onContentStateInner() {
        // The inner layout takes state code 0 for content and 4 for no data, as these two methods
        // pass them.
        setViewStateInner(0);
    }

    @Override
    public void onNoDataStateInner() {
        setViewStateInner(4);
    }

    @Override
    protected AttendeeListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected AttendeeListView initBaseView() {
        return this;
    }

    @Override
    protected AttendeeListAdapter initRecyclerAdapter() {
        // The main adapter gets the click listeners; the popup's copy adapter is built with null
        // listeners instead.
        return new AttendeeListAdapter(timezone, itemClickListener, addClickListener);
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    /**
     * Called by Builder.build right after the fragment is created, before Dagger setup asks for
     * the subcomponent.
     */
    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    /**
     * Also called by Builder.build; willSaveVariables later keeps this value across restore.
     */
    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    @OnClick(R.id.imageSort)
    protected void onImageSortClick() {
        Logger.d(TAG, "onImageSortClick() called");
        // The keyboard is hidden first so the bottom sheet is not covered by the search input.
        KeyboardUtils.hideKeyboard(getBaseActivity());
        // Reads the saved order code for this component; only the row whose code matches gets the
        // bullet prefix. For example, code 3 gives the bullet string plus a space before the title
        // text, and an empty prefix before the others.
        int type = AttendeeHelper.getOrderType(componentId);
        String tick = "";
        String tick2 = ResourceHelper.getString(R.string.bullet) + " ";
        String firstName = ResourceHelper.getFormattedString(R.string.sort_first_name, type == 1 ? tick2 : tick);
        String lastName = ResourceHelper.getFormattedString(R.string.sort_last_name, type == 2 ? tick2 : tick);
        String title = ResourceHelper.getFormattedString(R.string.sort_by_title, type == 3 ? tick2 : tick);
        String company = ResourceHelper.getFormattedString(R.string.sort_by_company, type == 4 ? tick2 : tick);
        BottomSheetBuilder builder = new BottomSheetBuilder();
        builder.setTitle(ResourceHelper.getString(R.string.sort_title));
        builder.setTitleColor(R.color.light_grey);
        builder.setItemText(firstName);
        builder.setItemTextColor(R.color.action);
        builder.setItemClickListener(AttendeeListFragment.this::sortByFirstName);
        builder.addItem();
        builder.setItemText(lastName);
        builder.setItemTextColor(R.color.action);
        builder.setItemClickListener(AttendeeListFragment.this::sortByLastName);
        builder.addItem();
        builder.setItemText(title);
        builder.setItemTextColor(R.color.action);
        builder.setItemClickListener(AttendeeListFragment.this::sortByTitle);
        builder.addItem();
        builder.setItemText(company);
        builder.setItemTextColor(R.color.action);
        builder.setItemClickListener(AttendeeListFragment.this::sortByCompany);
        builder.addItem();
        // The fifth row is Cancel, drawn in red, and it leaves the order unchanged.
        builder.setItemTextRes(R.string.cancel);
        builder.setItemTextColor(android.R.color.holo_red_light);
        builder.setItemClickListener(AttendeeListFragment.this::onSortCancelClick);
        builder.addItem();
        dialogManager.showBottomSheetDialog(builder);
    }

    /**
     * A selected favorite filter wins and shows the ic_filter_1 drawable. Otherwise, an active
     * filter shows the number of badges that report isNotSelected, and an inactive one shows
     * ic_filter_0. Any exception, such as a failed drawable lookup, is logged and falls back to
     * ic_filter_0.
     */
    final void updateFilterImage(boolean isItemActive, ArrayList<Badge> trackList, boolean isFavoriteSelected) {
        try {
            if (isFavoriteSelected) {
                imageFilter.setImageResource(R.drawable.ic_filter_1);
            } else {
                if (isItemActive) {
                    int i = 0;
                    for (Badge track : trackList) {
                        if (track.isNotSelected()) {
                            i++;
                        }
                    }
                    // The drawable is looked up by name: 0 to 9 map to "ic_filter_0" to
                    // "ic_filter_9", and anything above 9 maps to "ic_filter_9_plus".
                    String filterImage = i > MAX_FILTER_NO_TRACK_IMAGE_COUNT ? "ic_filter_9_plus" : "ic_filter_" + i;
                    imageFilter.setImageResource(ResourceHelper.getDrawableId(filterImage));
                } else {
                    imageFilter.setImageResource(R.drawable.ic_filter_0);
                }
            }
        } catch (Exception e) {
            BreadcrumbHelper.logException(TAG, "updateFilterImage: ", e);
            imageFilter.setImageResource(R.drawable.ic_filter_0);
        }
    }

    private void updateOrder(int order) {
        // Sends a copy of the adapter's whole item list, not only the filtered rows, so the
        // presenter can reorder every attendee by the chosen code.
        presenter.updateOrder(new ArrayList<>(listadapter.getWholeItemList()), order);
    }

    @Override
    public void onDestroyView() {
        // The keyboard is hidden while the activity is still reachable, before the base class
        // tears the views down.
        KeyboardUtils.hideKeyboard(getBaseActivity());
        super.onDestroyView();
    }

    @Override
    public void setupTitle(final String title, final ArrayList<Badge> trackList, boolean isFavoriteExist) {
        Logger.d(TAG, "setupTitle() called with: title = [" + title + "], badgeList = [" + trackList + "], isFavoriteExist = [" + isFavoriteExist + "]");
        textTitle.setText(title);
        // Must be stored before setUpFilter at the end of this method, which reads it to decide
        // whether the filter icon is visible.
        this.isFavoriteExist = isFavoriteExist;

        // Passes -1 as the no-data icon and builds the no-data text and search hint from the
        // component title.
        multiStateFrameLayoutInner.setNoDataIcon(-1);
        multiStateFrameLayoutInner.setNoDataText(ResourceHelper.getFormattedString(R.string.no_data_text_global, title));
        searchView.setQueryHint(ResourceHelper.getFormattedString(R.string.search_hint_global, title.toLowerCase()));

        // Both submit and typing re-run the main adapter's filter; returning false leaves the
        // SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                KeyboardUtils.hideKeyboard(getBaseActivity());
                filterList(query, listadapter);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Header selection turns on only while the query is non-empty, and it is reset
                // when the text is cleared.
                listadapter.setHeaderSelectionActive(!TextUtilsFrame.isEmpty(newText));
                filterList(newText, listadapter);
                return false;
            }
        });

        setUpFilter(title, trackList);
    }

    @Override
    public void setUpFilter(final String titleStatic, final ArrayList<Badge> badgeList) {
        // prepare filter data
        boolean isTrackAvailable = FilterHelper.isFilterAvailable(badgeList) || isFavoriteExist;
        // The filter icon shows when FilterHelper finds the badge list filterable or when
        // favorites exist; otherwise it is hidden, and no click listener is set below.
        imageFilter.setVisibility(isTrackAvailable ? View.VISIBLE : View.GONE);
        listadapter.setTrackAvailable(isTrackAvailable);

        // Restores the favorite filter saved for this componentId, taking into account whether
        // favorites exist at all.
        final boolean isFavoriteSelected = FilterHelper.checkIfFavoriteSelected(componentId, isFavoriteExist);
        listadapter.setFavoriteEnabled(isFavoriteSelected);

        if (isTrackAvailable) {
            // Applies the saved filter state to badgeList; the returned flag both clears
            // noTrackActive and decides whether the icon shows a count.
            final boolean isOtherTrackSelected = FilterHelper.updateBadgeListDependsFilter(badgeList, componentId);

            listadapter.setNoTrackActive(!isOtherTrackSelected);

            // select all toggle activation
            FilterHelper.initSelectAllActivation(badgeList, listadapter);

            // If the holder exposes a no-track item, that item's selection overrides the
            // noTrackActive value set just above.
            FilterHelper.FilterHolder filterHolder = FilterHelper.getFilterHolder(badgeList, componentId, Badge.class, 2);
            if (filterHolder != null) {
                Badge noTrack = (Badge) filterHolder.getNoTrackItem();
                if (noTrack != null) {
                    listadapter.setNoTrackActive(!noTrack.isNotSelected());
                }
            }

            // The main adapter filters against this track list, so it must be set before
            // updateFilterImage and any later filtering.
            listadapter.setTrackList(badgeList);

            updateFilterImage(isOtherTrackSelected, badgeList, isFavoriteSelected);

            imageFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.d(TAG, "onClick() called with: v = [" + view + "]");
                    // Each click builds a new copy adapter and popup, so changes in the popup
                    // don't touch the main list until Done.
                    KeyboardUtils.hideKeyboard(getBaseActivity());

                    // Runs on a new thread and emits the copy adapter on the main thread. It
                    // snapshots the main adapter's filter flags and track list, counts badges and
                    // bookmarks over a copy of all items, and builds the popup around the copy.
                    Single<AttendeeListAdapter> single = Single.create(new SingleOnSubscribe<AttendeeListAdapter>() {
                                @Override
                                public void subscribe(SingleEmitter<AttendeeListAdapter> emitter) throws Exception {
                                    // extract variables because this may be different form initial values as the user interacted with popup
                                    boolean isTrackAvailable = listadapter.isTrackAvailable();
                                    boolean isNoTrackActive = listadapter.isNoTrackActive();
                                    boolean isSelectAllActive = listadapter.isSelectAllActive();
                                    boolean isFavoriteEnabled = listadapter.isFavoriteEnabled();
                                    // Read from the adapter now rather than from setUpFilter's
                                    // arguments, because earlier popup sessions may have changed
                                    // them.
                                    ArrayList<Badge> trackList = ListUtils.convertAll(listadapter.getTrackList(), Badge.class);

                                    ArrayList<Badge> badgeListCopy = ListUtils.convertAll(badgeList, Badge.class);
                                    // A new ArrayList, so the copy adapter can filter its own list
                                    // without changing the main adapter's list.
                                    ArrayList<Attendee> dataListCopy = new ArrayList<>(listadapter.getWholeItemList());

                                    int bookmarkCount = 0;
                                    // count tracks in attendees
                                    for (Attendee attendee : dataListCopy) {
                                        // Items whose list item type is 1 are not counted. Every
                                        // other attendee adds 1 to each matching badge and to the
                                        // bookmark count when its connection is bookmarked.
                                        if (attendee.getListItemType() != 1) {
                                            List<Badge> tracks = attendee.getBadges();
                                            for (Badge badge : badgeListCopy) {
                                                // An attendee with badges counts toward each badge
                                                // its list contains (by equals). One with no badges
                                                // counts only toward badges that report isNoTrack.
                                                // For example, badges [A] add 1 to A, while an empty
                                                // list adds 1 to the no-track badge.
                                                boolean hasTrack = ListUtils.isNotEmpty(tracks) ? tracks.contains(badge) : badge.isNoTrack();
                                                if (hasTrack) {
                                                    badge.setCount(badge.getCount() + 1);
                                                }
                                            }
                                            Connection connection = attendee.getConnection();
                                            if (connection != null && connection.isBookmarked()) {
                                                bookmarkCount++;
                                            }
                                        }
                                    }

                                    // Header selection is forced off, and it carries the same
                                    // filter flags as the main adapter, so counts in the popup
                                    // reflect only the popup's choices.
                                    AttendeeListAdapter adapter = new AttendeeListAdapter(timezone, null, null);
                                    adapter.setTrackAvailable(isTrackAvailable);
                                    adapter.setNoTrackActive(isNoTrackActive);
                                    adapter.setSelectAllActive(isSelectAllActive);
                                    adapter.setFavoriteEnabled(isFavoriteEnabled);
                                    adapter.setTrackList(trackList);
                                    adapter.setHeaderSelectionActive(false);
                                    adapter.swapItems(dataListCopy);
                                    // Stored in the field so the callbacks below and filterList
                                    // can update its item count while it is showing.
                                    filterPopupWindow = new FilterPopupWindow(new FilterPopupWindow.Builder()
                                            .context(getBaseActivity())
                                            .title(titleStatic)
                                            .count(adapter.getItemCountAsItemType())
                                            .addInnerFilterList(
                                                    new FilterPopupWindow.InnerFilterListHolder(new ArrayList<>(badgeListCopy), ResourceHelper.getString(R.string.groups), new FilterPopupWindow.OnCheckStatusCallback() {
                                                        @Override
                                                        public void onCheckStatusChanged(FilterPopupWindow.InnerFilterListHolder innerFilterListHolder, FilterPopupItem item, int position, boolean isChecked) {
                                                            Logger.d(TAG, "onCheckStatusChanged() called with: innerFilterListHolder = [" + innerFilterListHolder + "], item = [" + item + "], position = [" + position + "], status = [" + isChecked + "]");
                                                            // FilterHelper updates the copy adapter and the
                                                            // badge copies, then the copy is filtered with an
                                                            // empty query so the popup count ignores the search
                                                            // box.
                                                            FilterHelper.onCheckStatusChanged(innerFilterListHolder, item, position, isChecked, adapter, badgeListCopy, filterPopupWindow);
                                                            filterList(adapter);
                                                        }
                                                    }, new FilterPopupWindow.OnSelectAllToggleClickedCallback() {
                                                        @Override
                                                        public void onSelectAllToggleClicked(FilterPopupWindow.InnerFilterListHolder innerFilterListHolder) {
                                                            Logger.d(TAG, "onSelectAllToggleClicked() called with: innerFilterListHolder = [" + innerFilterListHolder + "]");
                                                            // The select-all toggle works the same way:
                                                            // FilterHelper changes the copy's selections, and
                                                            // the copy is filtered again to refresh the count.
                                                            FilterHelper.checkSelectAll(innerFilterListHolder, badgeListCopy, adapter, filterPopupWindow);
                                                            filterList(adapter);
                                                        }
                                                    }))
                                            .doneClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Logger.d(TAG, "onClick() done called with: v = [" + view + "]");
                                                    // Done saves the copy's track list for this
                                                    // componentId and copies its flags to the main
                                                    // adapter. It then filters again with the current
                                                    // search text and updates the icon.
                                                    ArrayList<Badge> listCopy = new ArrayList<>(adapter.getTrackList());
                                                    FilterHelper.updateFilterListDependsBadgeList(listCopy, badgeList, componentId);

                                                    boolean isFavoriteSelected = adapter.isFavoriteEnabled();
                                                    FilterHelper.setFavoriteSelected(componentId, isFavoriteSelected);

                                                    // update data in main list
                                                    listadapter.setSelectAllActive(adapter.isSelectAllActive());
                                                    listadapter.setNoTrackActive(adapter.isNoTrackActive());
                                                    listadapter.setFavoriteEnabled(isFavoriteSelected);

                                                    listadapter.setTrackList(listCopy);
                                                    filterList(searchView.getQuery().toString(), listadapter);

                                                    // The filter counts as active when fewer tracks are
                                                    // kept than badges exist; for example, 3 kept out of
                                                    // 5 is active, and 5 out of 5 is not.
                                                    boolean isFilterActive = listCopy.size() < badgeList.size();
                                                    updateFilterImage(isFilterActive, badgeList, isFavoriteSelected);
                                                }
                                            })
                                            .cancelClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Cancel only logs, so the main adapter and the
                                                    // saved filter state stay as they were.
                                                    Logger.d(TAG, "onClick() cancel called with: v = [" + v + "]");
                                                }
                                            })
                                            .favoriteFilterHolder(new FilterPopupWindow.FavoriteFilterHolder(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Logger.d(TAG, "onClick: favorite toggle handling");
                                                    // Toggles the favorite filter on the copy adapter
                                                    // and popup, then filters the copy again to refresh
                                                    // the shown count.
                                                    FilterHelper.activateFavoriteSelection(adapter, filterPopupWindow);
                                                    filterList(adapter);
                                                }
                                            }, bookmarkCount, FilterHelper.checkIfFavoriteSelected(componentId))).build());

                                    // Emits the copy adapter, which is delivered on the main
                                    // thread to the observer below.
                                    emitter.onSuccess(adapter);
                                }
                            }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread());
                    // On success, the copy adapter is filtered first. The popup then shows
                    // FILTER_DELAY milliseconds later with the copy's current item count, anchored
                    // at viewPopupAnchor.
                    WorkerDisposableSingleObserver<AttendeeListAdapter> adapterSingleObserver = new WorkerDisposableSingleObserver<AttendeeListAdapter>(AttendeeListFragment.this, true) {
                                @Override
                                public void onSuccess(AttendeeListAdapter adapter) {
                                    super.onSuccess(adapter);
                                    filterList(adapter);
                                    viewPopupAnchor.postDelayed(() -> showFilterPopup(adapter), FILTER_DELAY);
                                }

                                private void showFilterPopup(AttendeeListAdapter adapter) {
                                    filterPopupWindow.setItemCount(adapter.getItemCountAsItemType());
                                    filterPopupWindow.showAsDropDown(viewPopupAnchor);
                                }
                            };
                    single.subscribe(adapterSingleObserver);
                    // Added to the fragment's disposables so the pending popup work can be
                    // disposed together with the fragment's other subscriptions.
                    addDisposable((Disposable) adapterSingleObserver);
                }
            });
        }
    }

    /**
     * Filters with an empty query; the popup's copy adapter uses it so that only badge and
     * favorite choices apply.
     */
    final synchronized void filterList(AttendeeListAdapter inputAdapter) {
        filterList("", inputAdapter);
    }

    /**
     * The Filter runs its work asynchronously, and the listener reports completion. Only the main
     * adapter switches the inner layout between content and no-data, while an open popup receives
     * the new item count from either adapter.
     */
    final synchronized void filterList(final String query, AttendeeListAdapter inputAdapter) {
        Logger.d(TAG, "filterList() called with: query = [" + query + "], inputAdapter = [" + inputAdapter + "]");
        Filter filter = inputAdapter.getFilter();
        // A null or empty query becomes "", so the adapter's filter always gets a non-null value.
        String toFilter = TextUtilsFrame.isNotEmpty(query) ? query : "";
        filter.filter(toFilter, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                try {
                    int size = inputAdapter.getItemCountAsItemType();
                    Logger.d(TAG, "onFilterComplete() called with: size = [" + size + "] count = [" + count + "]");
                    // An identity check, so filtering the popup's copy adapter never changes the
                    // main screen's state.
                    if (inputAdapter == listadapter) {
                        if (size <= 0) {
                            onNoDataStateInner();
                        } else {
                            onContentStateInner();
                        }
                    }
                    if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                        filterPopupWindow.setItemCount(size);
                    }
                } catch (Exception e) {
                    BreadcrumbHelper.logException(TAG, "onFilterComplete: ", e);
                }
            }
        });
    }

    /**
     * Builds the fragment through the base builder, then hands it the event landing subcomponent
     * and componentId through the protected setters.
     */
    public static class Builder extends BaseAttendeeListFragment.Builder<Attendee, Builder, AttendeeListFragment> {
        private EventLandingSubComponent eventLandingSubComponent;
        private long componentId;

        @Override
        protected Class<AttendeeListFragment> initClass() {
            return AttendeeListFragment.class;
        }

        @Override
        public AttendeeListFragment build() {
            AttendeeListFragment fragment = super.build();
            fragment.setEventLandingSubComponent(eventLandingSubComponent);
            fragment.setComponentId(componentId);
            return fragment;
        }

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // Adds componentId and isFavoriteExist to the base class's saved values. The setters cast
        // them back as Long and Boolean, matching the boxed types stored here.
        List<VariableHolder> holders = super.willSaveVariables();
        holders.add(new VariableHolder(componentId, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                componentId = (Long) object;
            }
        }));
        holders.add(new VariableHolder(isFavoriteExist, new OnAsyncSetter<Object>() {
            @Override
            public void onObjectResult(Object object) {
                isFavoriteExist = (Boolean) object;
            }
        }));
        return holders;
    }

    @Override
    public void fillItemList(ArrayList<Attendee> list) {
        // After the base class fills the adapter, the current search text is applied again and the
        // inner layout state is updated.
        super.fillItemList(list);
        filterList();
    }
}
