/*
 * Shows the user's connections in a swipeable, pull-to-refresh list, with search, a track filter
 * popup, a bell for incoming requests and an email export dialog. Dagger injects the presenter
 * through a subcomponent that is created on first use and shared with the detail and request
 * screens. The presenter pushes data back through the ConnectionsView callbacks, mainly
 * setupToolbar, fillItemList and fillIncomingConnections, and every list fill is run through the
 * adapter's Filter again with the current search query. The filter popup works on a second adapter
 * built on a worker thread, and its track selection reaches the main list only when Done is
 * pressed.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.main.adapter.ConnectionAdapter;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestToolbarFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.EmailChecker;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ConnectionsFragment extends BaseListFragment<Connection, RecyclerView, ConnectionAdapter, ConnectionsView, ConnectionsPresenter> implements ConnectionsView {

    /**
     * Key passed to FilterHelper both when restoring the badge selection in setupToolbar and when
     * saving it from the popup's Done button.
     */
    public static final long CONNECTIONS_COMPONENT_ID = -10;
    /**
     * Delay in milliseconds between filtering the popup adapter and showing the popup anchored
     * below viewPopupAnchor.
     */
    public static final int FILTER_DELAY = 150;
    /**
     * Highest selected-track count that gets its own numbered filter icon; for example 4 selected
     * tracks use ic_filter_4, while 12 use ic_filter_9_plus.
     */
    public static final int MAX_FILTER_NO_TRACK_IMAGE_COUNT = 9;

    @Inject
    protected ConnectionsPresenter presenter;

    /**
     * Created once by getConnectionsSubComponent and handed to the detail and request fragments,
     * so they are built from the same subcomponent.
     */
    private ConnectionsSubComponent connectionsSubComponent;
    /**
     * Set by Builder.build and passed to every ConnectionAdapter and every child fragment opened
     * from this screen.
     */
    private String timezone;

    @BindView(R.id.recycler_view_connection_list)
    protected RecyclerView recyclerView;

    @BindView(R.id.multi_state_layout_connection_list)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.swipe_refresh_connection_list)
    protected SwipeRefreshLayout swipeRefreshConnectionList;

    @BindView(R.id.image_filter)
    protected ImageView imageFilter;

    @BindView(R.id.view_popup_anchor)
    protected View viewPopupAnchor;

    @BindView(R.id.search_view)
    protected SearchView searchView;

    @BindView(R.id.image_notification)
    protected ImageView imageNotification;

    @BindView(R.id.image_export)
    protected ImageView imageExport;

    /**
     * Rebuilt on each filter icon click, on the worker thread; filterList reads it to update the
     * popup count while it is showing.
     */
    private FilterPopupWindow filterPopupWindow;
    /**
     * Kept in a field so resetItemTouchHelper can detach and reattach the same helper.
     */
    private ItemTouchHelper itemTouchHelper;

    // =============================================================================================
    // Init
    // =============================================================================================

    @Override
    protected void initDagger() {
        super.initDagger();
        // The subcomponent is created here on first use, and injection fills the presenter field
        // that initPresenter returns.
        getConnectionsSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_connections;
    }

    @Override
    protected ConnectionsPresenter initPresenter() {
        // Returns the injected field, so it stays null until initDagger has run.
        return presenter;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected SwipeRefreshLayout initSwipeRefreshLayout() {
        return swipeRefreshConnectionList;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        multiStateFrameLayout.setNoDataIcon(-1);
        multiStateFrameLayout.setNoDataText(R.string.connections_no_data_text);
        return multiStateFrameLayout;
    }

    @Override
    protected ConnectionsView initBaseView() {
        return this;
    }

    @Override
    protected ConnectionAdapter initRecyclerAdapter() {
        // item click, add, dismiss
        return new ConnectionAdapter(timezone,
                new BaseRecyclerAdapter.ItemClickListener<Connection>() {
                    @Override
                    public void onItemClicked(Connection item) {
                        Logger.log(TAG, "onItemClicked() called item with: item = [" + item + "]");
                        // Opens the detail screen in the outer frame, identified by the
                        // connection's own id rather than its user's id.
                        addFragment(R.id.frame_connections_outer, new ConnectionDetailToolbarFragment.Builder()
                                .parentBaseContainerId(R.id.frame_connections_outer)
                                .connectionId(item.getId())
                                .connectionsSubComponent(connectionsSubComponent)
                                .timezone(timezone)
                                .build());
                    }
                },
                new BaseRecyclerAdapter.ItemClickListener<Connection>() {
                    @Override
                    public void onItemClicked(Connection item) {
                        Logger.log(TAG, "onItemClicked() called add with: item = [" + item + "]");
                        // The add and dismiss actions both identify the connection by the id of
                        // its user, not by the connection id.
                        presenter.addConnection(item.getUser().getId());
                    }
                },
                new BaseRecyclerAdapter.ItemClickListener<Connection>() {
                    @Override
                    public void onItemClicked(Connection item) {
                        Logger.log(TAG, "onItemClicked() called dismiss with: item = [" + item + "]");
                        presenter.removeConnection(item.getUser().getId());
                    }
                });
    }

    // =============================================================================================
    // LifeCycle
    // =============================================================================================

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Swipe handling is attached to the list here; updateItem and onRetry later reset it
        // through resetItemTouchHelper.
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(listadapter, false, true));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    // =============================================================================================
    // Click handlers
    // =============================================================================================

    @OnClick(R.id.image_export)
    protected void onImageExportClick() {
        Logger.log(TAG, "onImageExportClick() called");
        // Opens the export dialog prefilled with the signed-in user's email.
        checkAlertDialog();
    }

    // =============================================================================================
    // Other handlers
    // =============================================================================================

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh takes the same path as a retry, so both reset swipe handling and ask the
        // presenter to reload.
        onRetry();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Swipe handling is reset before every reload, the same step updateItem takes before each
        // item change.
        resetItemTouchHelper();
        presenter.refresh();
    }

    // =============================================================================================
    // Interaction
    // =============================================================================================

    @Override
    public void setupToolbar(ArrayList<Event> myEventList) {
        Logger.log(TAG, "setupToolbar() called with: myEventList = [" + myEventList + "]");
        // Holds one badge per event, built with ConnectionHelper.createBadgeFromEvent.
        ArrayList<Badge> tracks = new ArrayList<>();

        if (ListUtils.isNotEmpty(myEventList)) {
            for (int i = 0, size = myEventList.size(); i < size; i++) {
                tracks.add(ConnectionHelper.createBadgeFromEvent(myEventList.get(i)));
            }
        }
        // Each event adds exactly one badge, so this is true exactly when myEventList is
        // non-empty.
        boolean isTrackAvailable = ListUtils.isNotEmpty(tracks);

        //Setup filter
        imageFilter.setVisibility(isTrackAvailable ? View.VISIBLE : View.GONE);
        listadapter.setTrackAvailable(isTrackAvailable);
        if (isTrackAvailable) {
            // pre config - tracks
            for (Badge badge : tracks) {
                // Every badge starts unselected, and the next call restores the selection saved
                // under CONNECTIONS_COMPONENT_ID.
                badge.setNotSelected(true);
            }
            FilterHelper.updateBadgeListDependsFilter(tracks, CONNECTIONS_COMPONENT_ID);
            // True when at least one badge is still selected after the restore.
            boolean isFilterActive = isFilterActive(tracks);

            FilterHelper.initSelectAllActivation(tracks, listadapter);
            listadapter.setNoTrackActive(false);
            listadapter.setTrackList(tracks);
            updateFilterImage(isFilterActive, tracks);

            // The listener is replaced on each setupToolbar call and captures this call's tracks
            // and myEventList.
            imageFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.log(TAG, "onClick() called with: v = [" + v + "]");
                    KeyboardUtils.hideKeyboard(getBaseActivity());
                    // Builds the popup off the main thread: counts connections per track, splits
                    // badges into communities and events, prepares a separate adapter and builds
                    // the popup window.
                    Single<ConnectionAdapter> single = Single.create(new SingleOnSubscribe<ConnectionAdapter>() {
                        @Override
                        public void subscribe(SingleEmitter<ConnectionAdapter> emitter) throws Exception {
                            // Snapshot of the main adapter's current filter state, which the popup
                            // adapter starts from.
                            boolean isTrackAvailable = listadapter.isTrackAvailable();
                            boolean isNoTrackActive = listadapter.isNoTrackActive();
                            boolean isSelectAllActive = listadapter.isSelectAllActive();
                            ArrayList<Badge> trackListCurrent = ListUtils.convertAll(listadapter.getTrackList(), Badge.class);

                            // This list, built from the tracks of this setupToolbar call, receives
                            // the per-track counts and feeds the two popup sections.
                            ArrayList<Badge> trackList = ListUtils.convertAll(tracks, Badge.class);
                            ArrayList<Connection> connectionList = new ArrayList<>(listadapter.getWholeItemList());

                            // A Realm instance is confined to the thread that opened it, so this
                            // worker opens its own and closes it in the finally block.
                            Realm realm = Realm.getDefaultInstance();
                            try {
                                // count, per track, the connections attending that track's event
                                for (Connection connection : connectionList) {
                                    // skip header rows
                                    if (connection.getListItemType() == 1) {
                                        continue;
                                    }
                                    // For each connection and track, every Attendee row of the
                                    // connection's user is followed to its component and then its
                                    // event; the first event whose badge equals the track adds
                                    // one. A user attending two components of the same event still
                                    // adds only 1 to that track.
                                    for (Badge track : trackList) {
                                        User user = connection.getUser();
                                        RealmResults<Attendee> attendees = realm.where(Attendee.class).equalTo("user.id", user.getId()).findAll();
                                        boolean matches = false;
                                        if (ListUtils.isNotEmpty(attendees)) {
                                            for (int j = 0, sizeJ = attendees.size(); j < sizeJ; j++) {
                                                Attendee attendee = attendees.get(j);
                                                if (attendee != null) {
                                                    Component component = attendee.getComponent(realm);
                                                    if (component != null) {
                                                        Event event = component.getEvent(realm);
                                                        if (event != null && track.equals(ConnectionHelper.createBadgeFromEvent(event))) {
                                                            matches = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (matches) {
                                            track.setCount(track.getCount() + 1);
                                        }
                                    }
                                }
                            } finally {
                                if (realm != null) {
                                    realm.close();
                                }
                            }
                            // Each badge goes to the communities list or the events list depending
                            // on the event with the same id; a badge matching no event is left out
                            // of both sections.
                            ArrayList<Badge> eventBadges = new ArrayList<>();
                            ArrayList<Badge> communityBadges = new ArrayList<>();
                            for (Badge badge : trackList) {
                                for (Event event : myEventList) {
                                    if (badge.getEventId() == event.getId()) {
                                        if (EventHelper.isEventCommunity(event)) {
                                            communityBadges.add(badge);
                                        } else {
                                            eventBadges.add(badge);
                                        }
                                    }
                                }
                            }

                            // The popup's own adapter has no click listeners; filtering it changes
                            // only the count shown in the popup, not the main list.
                            final ConnectionAdapter filterWindowAdapter = new ConnectionAdapter(timezone, null, null, null);
                            // pre config
                            filterWindowAdapter.setTrackAvailable(isTrackAvailable);
                            filterWindowAdapter.setNoTrackActive(isNoTrackActive);
                            filterWindowAdapter.setSelectAllActive(isSelectAllActive);
                            filterWindowAdapter.setTrackList(trackListCurrent);
                            filterWindowAdapter.setHeaderSelectionActive(false);
                            // configuration
                            filterWindowAdapter.swapItems(new ArrayList<>(connectionList));

                            // Assigned on the worker thread; the section callbacks below read this
                            // field when they run.
                            filterPopupWindow = new FilterPopupWindow(new FilterPopupWindow.Builder()
                                    .context(getBaseActivity())
                                    .title(ResourceHelper.getString(R.string.connections_title))
                                    .addInnerFilterList(new FilterPopupWindow.InnerFilterListHolder(new ArrayList<>(communityBadges), ResourceHelper.getString(R.string.your_communities_together),
                                            (innerFilterListHolder, item, position, status) -> {
                                                Logger.log(TAG, "onCheckStatusChanged() called with: item = [" + item + "], position = [" + position + "], status = [" + status + "]");
                                                // FilterHelper updates the selection in the popup
                                                // adapter and window, then filterList with an empty
                                                // query counts again and updates the popup count.
                                                FilterHelper.onCheckStatusChanged(innerFilterListHolder, item, position, status, filterWindowAdapter, communityBadges, filterPopupWindow);
                                                filterList(filterWindowAdapter);
                                            },
                                            innerFilterListHolder -> {
                                                Logger.log(TAG, "onSelectAllToggleClick() called with: v = [" + v + "]");
                                                // Toggles select-all for the community section only,
                                                // then counts again in the same way.
                                                FilterHelper.checkSelectAll(innerFilterListHolder, communityBadges, filterWindowAdapter, filterPopupWindow);
                                                filterList(filterWindowAdapter);
                                            }))
                                    .addInnerFilterList(new FilterPopupWindow.InnerFilterListHolder(new ArrayList<>(eventBadges), ResourceHelper.getString(R.string.your_events_together),
                                            (innerFilterListHolder, item, position, checkStatus) -> {
                                                Logger.log(TAG, "onCheckStatusChanged() called with: innerFilterListHolder = [" + innerFilterListHolder + "], item = [" + item + "], position = [" + position + "], status = [" + checkStatus + "]");
                                                // Same handling as the community section, applied to
                                                // the event badges.
                                                FilterHelper.onCheckStatusChanged(innerFilterListHolder, item, position, checkStatus, filterWindowAdapter, eventBadges, filterPopupWindow);
                                                filterList(filterWindowAdapter);

                                            },
                                            innerFilterListHolder -> {
                                                Logger.log(TAG, "onSelectAllToggleClicked() called with: innerFilterListHolder = [" + innerFilterListHolder + "]");
                                                FilterHelper.checkSelectAll(innerFilterListHolder, eventBadges, filterWindowAdapter, filterPopupWindow);
                                                filterList(filterWindowAdapter);
                                            }))
                                    .count(filterWindowAdapter.getItemCountAsItemType())
                                    .doneClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Logger.log(TAG, "onClick() done called with: v = [" + view + "]");
                                            // Done copies the popup adapter's selection into the
                                            // saved filter and the main adapter, then filters the
                                            // main list again with the current search text so the
                                            // query is kept.
                                            ArrayList<Badge> dummyTracks = filterWindowAdapter.getTrackList();
                                            FilterHelper.updateFilterListDependsBadgeList(dummyTracks, tracks, CONNECTIONS_COMPONENT_ID);
                                            listadapter.setSelectAllActive(filterWindowAdapter.isSelectAllActive());
                                            listadapter.setNoTrackActive(filterWindowAdapter.isNoTrackActive());
                                            listadapter.setTrackList(dummyTracks);
                                            filterList(searchView.getQuery().toString(), listadapter);
                                            boolean filterActive = isFilterActive(dummyTracks);
                                            updateFilterImage(filterActive, tracks);
                                        }
                                    })
                                    .cancelClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Cancel only logs, so the popup adapter's changes are
                                            // dropped and the main list keeps its earlier
                                            // selection.
                                            Logger.log(TAG, "onClick() cancel called with: v = [" + view + "]");
                                        }
                                    })
                                    .build());

                            // Filtering and showing the popup happen in the observer, which runs
                            // on the main thread.
                            emitter.onSuccess(filterWindowAdapter);
                        }
                    })
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread());
                    WorkerDisposableSingleObserver<ConnectionAdapter> observer = new WorkerDisposableSingleObserver<ConnectionAdapter>(ConnectionsFragment.this, true) {
                        @Override
                        public void onSuccess(ConnectionAdapter adapter) {
                            super.onSuccess(adapter);
                            filterList(adapter);
                            // The popup is not showing yet at this point, so filterList skips its
                            // count update; showPopup sets the count itself once the popup is
                            // shown after FILTER_DELAY.
                            viewPopupAnchor.postDelayed(() -> showPopup(adapter), FILTER_DELAY);
                        }

                        private void showPopup(ConnectionAdapter adapter) {
                            filterPopupWindow.setItemCount(adapter.getItemCountAsItemType());
                            filterPopupWindow.showAsDropDown(viewPopupAnchor);
                        }
                    };
                    single.subscribe(observer);
                    // Registered with the fragment's disposables alongside its other
                    // subscriptions.
                    addDisposable(observer);
                }
            });
        }

        // The search listener is set whether or not tracks exist.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                KeyboardUtils.hideKeyboard(getBaseActivity());
                filterList(query, listadapter);
                // Returning false leaves SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Header selection stays on only while a search query is typed.
                listadapter.setHeaderSelectionActive(!TextUtilsFrame.isEmpty(newText));
                filterList(newText, listadapter);
                return false;
            }
        });
    }

    @Override
    public void fillIncomingConnections(ArrayList<Connection> incomingConnections) {
        Logger.log(TAG, "fillIncomingConnections() called with: incomingConnections = [" + incomingConnections + "]");
        // An empty or missing list turns the bell off and clears the connections badge.
        boolean hasRequest = ListUtils.isNotEmpty(incomingConnections);
        setImageNotificationState(hasRequest, incomingConnections);
        setEnableConnectionsBadge(hasRequest);
    }

    @Override
    public void fillItemList(ArrayList<Connection> itemList) {
        super.fillItemList(itemList);
        // The current search text is applied again, so newly loaded data still matches what the
        // user typed.
        filterList(searchView.getQuery().toString(), listadapter);
        // The export icon shows only when there is at least one connection.
        updateExportVisibility(ListUtils.isNotEmpty(itemList));
    }

    @Override
    public void openRequestListPage() {
        // callOnClick runs the bell's listener directly and returns whether one was attached,
        // which is true only after fillIncomingConnections has set it.
        Logger.log(TAG, "openRequestListPage() called and clicked: " + imageNotification.callOnClick());
    }

    @Override
    public void resetItemTouchHelper() {
        Logger.log(TAG, "resetItemTouchHelper() called");
        // ItemTouchHelper ignores a second attach to the same RecyclerView, so it is detached with
        // null first to make the reattach take effect.
        itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void setEnableConnectionsBadge(boolean isEnabled) {
        BaseActivity baseActivity = getBaseActivity();
        // Only a HomeActivity host can show the badge; the badge is not turned on while that page
        // is the current one.
        if (baseActivity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) baseActivity;
            // 1 is the connections page item
            if (1 != homeActivity.getHomePageItemId()) {
                homeActivity.enableBadge(1, isEnabled);
            }
        }
    }

    @Override
    public boolean updateItem(Object item, boolean needScroll) {
        // Swipe handling is reset before the base class applies the change.
        resetItemTouchHelper();
        return super.updateItem(item, needScroll);
    }

    // =============================================================================================
    // Helper methods
    // =============================================================================================

    private void checkAlertDialog() {
        checkAlertDialog(SessionManager.getCurrentUser().getEmail());
    }

    private void checkAlertDialog(String preFilledText) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.titleRes(R.string.export_connections_title);
        builder.editTextPrefill(preFilledText);
        builder.editTextErrorText(ResourceHelper.getString(R.string.valid_email_error));
        builder.editTextInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        builder.editTextEnabled(true);
        builder.editTextHint(ResourceHelper.getString(R.string.export_connections_hint));
        builder.editTextValidationEnabled(true);
        builder.editTextInputListener(new ActionItem.OnEditTextInputPostListener() {
            @Override
            public void OnEditTextInputPost(String input) {
                // An invalid address shows a toast and reopens the dialog with the original
                // prefill, not with the rejected input.
                if (EmailChecker.isValidEmail(input)) {
                    presenter.exportConnections(input);
                } else {
                    showToast(R.string.valid_email_error);
                    checkAlertDialog(preFilledText);
                }
            }
        });
        builder.positiveButtonRes(R.string.send);
        builder.buttonTextColorRes(R.color.light_grey);
        builder.negativeButtonRes(R.string.cancel);
        // The dialog is shown through the base fragment's dialogManager.
        dialogManager.showDialog(builder);
    }

    private synchronized void filterList(ConnectionAdapter inputAdapter) {
        // Popup adapters are always filtered with an empty query, so only the track selection
        // limits their count.
        filterList("", inputAdapter);
    }

    private synchronized void filterList(String query, ConnectionAdapter inputAdapter) {
        Logger.log(TAG, "filterList() called with: query = [" + query + "], inputAdapter = [" + inputAdapter + "]");
        // Any query that isNotEmpty rejects is replaced by the empty string before filtering.
        if (!TextUtilsFrame.isNotEmpty(query)) {
            query = "";
        }
        // Filtering completes asynchronously; counts are read in onFilterComplete, after results
        // are published, not right after this call.
        inputAdapter.getFilter().filter(query, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {
                try {
                    // Empty or content state is decided by getItemCountAsItemType rather than the
                    // count passed to the listener.
                    int itemCount = inputAdapter.getItemCountAsItemType();
                    Logger.log(TAG, "onFilterComplete() called with: size = [" + itemCount + "] count = [" + count + "]");
                    if (inputAdapter == listadapter) {
                        // With nothing to show, the filter icon stays available while tracks exist.
                        if (itemCount <= 0) {
                            imageFilter.setVisibility(listadapter.isTrackAvailable() ? View.VISIBLE : View.GONE);
                            onNoDataState();
                        } else {
                            imageFilter.setVisibility(listadapter.isTrackAvailable() ? View.VISIBLE : View.GONE);
                            onContentState();
                        }
                    }
                    // Runs only for popup adapters, so a main-list filter pass leaves the
                    // popup count alone while the popup is open.
                    if (inputAdapter != listadapter && filterPopupWindow != null && filterPopupWindow.isShowing()) {
                        filterPopupWindow.setItemCount(itemCount);
                    }
                } catch (Exception e) {
                    // Errors in the completion handler are logged and not passed on.
                    BreadcrumbHelper.logException(TAG, "onFilterComplete: ", e);
                }
            }
        });
    }

    /**
     * Returns true at the first selected badge and false for an empty list.
     */
    private synchronized boolean isFilterActive(List<Badge> tracks) {
        boolean isFilterActive = false;
        for (Badge badge : tracks) {
            if (!badge.isNotSelected()) {
                isFilterActive = true;
                break;
            }
        }
        return isFilterActive;
    }

    private void setImageNotificationState(boolean hasRequest, ArrayList<Connection> incomingConnections) {
        Logger.log(TAG, "setImageNotificationState() called with: hasRequest = [" + hasRequest + "], incomingConnections = [" + incomingConnections + "]");
        // With requests the bell is filled, accent-tinted, fully opaque and enabled; without them
        // it is outlined, dimmed to half alpha and disabled.
        imageNotification.setImageResource(hasRequest ? R.drawable.ic_bell_filled : R.drawable.ic_bell);
        // The listener is replaced on each call, so the request screen opens with the latest
        // incoming list.
        imageNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "onClick() called with: v = [" + v + "]");
                KeyboardUtils.hideKeyboard(getBaseActivity());
                addFragment(R.id.frame_connections_outer, new RequestToolbarFragment.Builder()
                        .connectionList(incomingConnections)
                        .connectionsSubComponent(connectionsSubComponent)
                        .timezone(timezone)
                        .build());
            }
        });
        imageNotification.setEnabled(hasRequest);
        imageNotification.setImageTintList(ColorStateList.valueOf(ResourceHelper.getColor(hasRequest ? R.color.color_accent : R.color.disabled_button_text)));
        imageNotification.setAlpha(hasRequest ? 1f : 0.5f);
    }

    private void updateFilterImage(boolean isFilterActive, ArrayList<Badge> tracks) {
        try {
            if (isFilterActive) {
                int selectedCount = 0;
                // Counts selected badges to pick the numbered icon; for example 3 selected gives
                // ic_filter_3.
                for (int i = 0, tracksSize = tracks.size(); i < tracksSize; i++) {
                    Badge track = tracks.get(i);
                    if (!track.isNotSelected()) {
                        selectedCount++;
                    }
                }
                String drawableName = "ic_filter_" + (MAX_FILTER_NO_TRACK_IMAGE_COUNT < selectedCount
                        ? MAX_FILTER_NO_TRACK_IMAGE_COUNT + "_plus"
                        : selectedCount);
                // The drawable is looked up by name at runtime; any exception falls back to
                // ic_filter_0 in the catch.
                this.imageFilter.setImageResource(ResourceHelper.getDrawableIdByName(drawableName));
            } else {
                this.imageFilter.setImageResource(R.drawable.ic_filter_0);
            }
        } catch (Exception e) {
            BreadcrumbHelper.logException(TAG, "updateFilterImage: ", e);
            this.imageFilter.setImageResource(R.drawable.ic_filter_0);
        }
    }

    private ConnectionsSubComponent getConnectionsSubComponent() {
        // Created from the home controller component on first use, and the same instance is
        // returned afterwards.
        if (connectionsSubComponent == null) {
            connectionsSubComponent = getHomeControllerComponent()
                    .createConnectionsSubComponent(new ConnectionsModule());
        }
        return connectionsSubComponent;
    }

    private HomeControllerComponent getHomeControllerComponent() {
        return HomeActivity.getHomeControllerComponent();
    }

    protected void setTimezone(String timezone) {
        // Called from Builder.build on the instance the base builder created.
        this.timezone = timezone;
    }

    private void updateExportVisibility(boolean isVisible) {
        // Uses GONE, so a hidden export icon takes no space in the toolbar.
        imageExport.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // =============================================================================================
    // Inner classes
    // =============================================================================================

    public static class Builder extends BaseFragment.CoreBuilder<Builder, ConnectionsFragment> {

        /**
         * Stored until build, where it is set on the new fragment.
         */
        private String timezone;

        @Override
        protected Class<ConnectionsFragment> initClass() {
            // Tells the base builder which fragment class to create.
            return ConnectionsFragment.class;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        public ConnectionsFragment build() {
            ConnectionsFragment fragment = super.build();
            // The timezone is set on the fragment after the base builder has created it.
            fragment.setTimezone(timezone);
            return fragment;
        }
    }
}
