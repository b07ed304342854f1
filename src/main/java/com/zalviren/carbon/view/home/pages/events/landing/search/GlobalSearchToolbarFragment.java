/*
 * Runs a search screen inside an event. Text typed in the search view goes to the presenter as a
 * query, results come back through fillItemList into a filterable list adapter, and each result
 * click is routed by the item's search type to a detail fragment, a dialog, a link or a connection
 * action. A track filter popup works on converted copies of the adapter's track list and writes
 * the chosen selection back only when Done is pressed. lastTrackList carries that selection over
 * to track lists the presenter sends later. The search history child fragment fills its frame and
 * is shown again whenever the query becomes empty, while eventId and timezone come from the
 * Builder and are restored through willSaveVariables.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchModule;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchSubComponent;
import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.TrackFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.SearchHistory;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.UserDialogFragment;
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.SessionConflictDialogFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.landing.search.adapter.GlobalSearchAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.search.history.GlobalSearchHistoryFragment;
import com.zalviren.carbon.view.home.pages.events.map.MapListToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.MapToolbarFragment;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.PopUpMenuHelper;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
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
 * The fragment is the list host and also the view interface for its own presenter: initBaseView
 * returns this, and initPresenter returns the injected presenter.
 */
public class GlobalSearchToolbarFragment
    extends BaseListFragment<GlobalSearchItem, RecyclerView, GlobalSearchAdapter, GlobalSearchToolbarView, GlobalSearchToolbarPresenter>
    implements GlobalSearchToolbarView {

  /**
   * Milliseconds that postDelayed waits after the filter popup's data is ready before the popup is
   * shown.
   */
  public static final int FILTER_DELAY = 150;
  /**
   * When more tracks than this are unselected, the filter icon shows the plus drawable instead of
   * an exact count.
   */
  public static final int MAX_FILTER_NO_TRACK_IMAGE_COUNT = 9;
  /**
   * Track selection that survives new track lists. setTrackList writes it only when
   * checkLastTrackList is false, which is the popup's Done path, and reads it when the presenter
   * delivers a track list.
   */
  private final List<Track> lastTrackList = new ArrayList<>();
  /**
   * Filled by initDagger through the global search subcomponent; initPresenter hands this same
   * instance to the base class.
   */
  @Inject protected GlobalSearchToolbarPresenter presenter;
  @Inject protected CarbonTelemetryListener telemetry;
  @Inject protected OpenUriProvider openUriProvider;
  @BindView(R.id.text_title) protected TextView textTitle;
  @BindView(R.id.search_view) protected SearchView searchView;
  @BindView(R.id.frame_search_history) protected FrameLayout frameSearchHistory;
  @BindView(R.id.multi_state_frame_layout) protected MultiStateFrameLayout multiStateFrameLayout;
  @BindView(R.id.multi_state_frame_layout_global)
  protected MultiStateFrameLayout multiStateFrameLayoutGlobal;
  @BindView(R.id.image_filter) protected ImageView imageFilter;
  @BindView(R.id.recycler_global_search_list) protected RecyclerView recyclerGlobalSearchList;
  @BindView(R.id.view_options_anchor) protected View viewOptionsAnchor;
  @BindView(R.id.view_popup_anchor) protected View viewPopupAnchor;
  /**
   * Replaced each time the filter popup is built; filterList's callback reads it and pushes a
   * count only while the popup is showing.
   */
  private FilterPopupWindow filterPopupWindow;
  /**
   * Set by Builder.build and restored by willSaveVariables; passed to every presenter call and
   * detail fragment opened from here.
   */
  private long eventId;
  /**
   * Set by Builder.build and also by the presenter through setTimezone; used by the adapters and
   * the detail fragments.
   */
  private String timezone;
  /**
   * Built on first use by getGlobalSearchSubComponent and then reused.
   */
  private GlobalSearchSubComponent globalSearchSubComponent;

  /**
   * Reruns the given adapter's Filter asynchronously. When filtering completes, the adapter's
   * item-type count is pushed into the filter popup if it is open. It is called with both the
   * screen adapter and the popup adapter, so the popup shows the count of whichever adapter was
   * filtered last.
   */
  private synchronized void filterList(GlobalSearchAdapter globalSearchAdapter) {
    globalSearchAdapter.getFilter().filter("", new Filter.FilterListener() {
      @Override
      public void onFilterComplete(int count) {
        try {
          // The popup gets this item-type count; the count argument from the filter callback is
          // only logged.
          int size = globalSearchAdapter.getItemCountAsItemType();
          Logger.log(TAG, "onFilterComplete() called with: size = [" + size + "] count = ["+count+"]");
          if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
            filterPopupWindow.setItemCount(size);
          }
        } catch (Exception e) {
          // Failures inside the callback are recorded as breadcrumbs and never thrown into the
          // filter thread.
          BreadcrumbHelper.recordException(TAG, "onFilterComplete: ", e);
        }
      }
    });
  }

  /**
   * Needs EventLandingFragment's subcomponent to exist already, since the global search
   * subcomponent is created from it.
   */
  private GlobalSearchSubComponent getGlobalSearchSubComponent() {
    if (globalSearchSubComponent == null) {
      globalSearchSubComponent = EventLandingFragment.getEventLandingSubComponent().createGlobalSearchSubComponent(new GlobalSearchModule());
    }
    return globalSearchSubComponent;
  }

  /**
   * Opens a list of the region's sessions and items, keeping only entries whose component is
   * non-null and not hidden. For example, a region with three sessions, one hidden and one without
   * a component, passes a single session on.
   */
  private void openMapList(Region region) {
    ArrayList<Session> sessionList = new ArrayList<>();
    ArrayList<Item> itemList = new ArrayList<>();

    List<Session> searchSessionList = region.getSessionList();
    int searchSessionListSize = searchSessionList.size();
    for (int i = 0; i < searchSessionListSize; i++) {
      Session session = searchSessionList.get(i);
      Component component = session.getComponent();
      if (component != null && !component.isHidden()) sessionList.add(session);
    }
    List<Item> searchItemList = region.getItemList();
    int searchItemListListSize = searchItemList.size();
    for (int i = 0; i < searchItemListListSize; i++) {
      Item item = searchItemList.get(i);
      Component component = item.getComponent();
      if (component != null && !component.isHidden()) itemList.add(item);
    }

    MapListToolbarFragment mapListToolbarFragment = new MapListToolbarFragment.Builder()
        .eventId(eventId)
        .timezone(timezone)
        .sessionList(sessionList)
        .itemList(itemList)
        .title(region.getName())
        .build();
    // Added to the parent container, so the list opens over this screen rather than inside it.
    addFragmentToParent(parentBaseContainerId, mapListToolbarFragment);
  }

  /**
   * Embeds the history list in its frame. Clicking an entry puts that query into the search view
   * with submit true, which goes through onQueryTextSubmit and so saves the query again.
   */
  private void openSearchHistory() {
    final GlobalSearchHistoryFragment globalSearchHistoryFragment = new GlobalSearchHistoryFragment.Builder()
        .isInsider(true)
        .isAnimationActive(false)
        .eventId(eventId)
        .itemItemClickListener(new BaseRecyclerAdapter.ItemClickListener<SearchHistory>() {
          @Override
          public void onItemClicked(SearchHistory item) {
            searchView.setQuery(item.getQuery(), true);
          }
        })
        .build();
    // replaceFragment means that a repeated call swaps in a new history fragment instead of
    // stacking a second one.
    replaceFragment(R.id.frame_search_history, globalSearchHistoryFragment);
  }

  /**
   * Submit path: the query is also saved, unlike the per-keystroke search.
   */
  private synchronized void search(String query) {
    search(query, true);
  }

  private void setMultiStateFrameLayoutStateGlobal(int viewState) {
    Logger.log(TAG, "setMultiStateFrameLayoutStateGlobal() called with: viewState = ["+viewState+"]");
    // When the layout is not bound, only a debug line is logged and no state is set.
    if (multiStateFrameLayoutGlobal != null) multiStateFrameLayoutGlobal.setViewState(viewState);
    else Logger.d(TAG, "multiStateFrameLayoutGlobal is null");
  }

  /**
   * Picks the filter icon from the number of unselected tracks. Three unselected gives
   * ic_filter_3, exactly nine gives ic_filter_9, and twelve gives ic_filter_9_plus because 12 is
   * above the limit.
   */
  private void updateFilterImage(ArrayList<Track> trackArrayList) {
    try {
      int trackArrayListSize = trackArrayList.size();
      int unSelectedCount = 0;
      for (int i = 0; i < trackArrayListSize; i++) {
        if (trackArrayList.get(i).isNotSelected()) unSelectedCount++;
      }
      String img;
      if (unSelectedCount > MAX_FILTER_NO_TRACK_IMAGE_COUNT) img = "ic_filter_" + MAX_FILTER_NO_TRACK_IMAGE_COUNT + "_plus";
      else img = "ic_filter_" + unSelectedCount;
      imageFilter.setImageResource(ResourceHelper.getDrawableId(img));
    } catch (Exception e) {
      BreadcrumbHelper.recordException(TAG, "updateFilterImage: ", e);
      imageFilter.setImageResource(R.drawable.ic_filter_0);
    }
  }

  /**
   * Marks the session as joining and redraws its row at once, then asks the presenter to change
   * the join status. updateItem later reads the joining flag to decide whether to rerun the query.
   */
  private void updateJoinStatus(Session session, @Nullable ReminderOption reminderOption) {
    try {
      session.setJoining(true);
      if (listadapter != null) {
        int itemIndex = ListUtils.indexOf(listadapter.getItemList(), session);
        // Only redraws when the session is found in the adapter's current list.
        if (itemIndex != -1) listadapter.postNotifyItemChanged(itemIndex);
      }
    } catch (Exception e) {
      Logger.e(TAG, "onItemClicked: ", e);
    }
    // Outside the try block, so the presenter request is still made when the row redraw fails.
    presenter.updateJoinStatus(eventId, session, reminderOption);
  }

  /**
   * Picks exactly one action for an attendee. The current user goes to their own profile edit, a
   * ghost user gets a message dialog, and a friend or a pending request sent by the current user
   * is removed. Every other case sends a connection request.
   */
  @Override
  public void checkAction(Attendee attendee) {
    Logger.log(TAG, "checkAction() called with: attendee = [" + attendee + "]");
    KeyboardUtils.hideKeyboard(getBaseActivity());
    final User currentUser = SessionManager.getCurrentUser();
    final User user = attendee.getUser();
    if (currentUser.equals(user)) {
      presenter.openMeWithEdit();
    } else if (user.isGhost()) {
      AlertDialogBuilder inputDialogBuilder = new AlertDialogBuilder();
      inputDialogBuilder.title(ResourceHelper.getFormattedString(R.string.contact_holder, user.getFirstName()));
      inputDialogBuilder.positiveText(R.string.send);
      inputDialogBuilder.showInput(true);
      inputDialogBuilder.cancelable(false);
      inputDialogBuilder.inputPostListener(new ActionItem.OnEditTextInputPostListener() {
        @Override
        public void OnEditTextInputPost(String input) {
          Logger.log(TAG, "OnEditTextInputPost() called with: input = ["+input+"]");
          // Null or empty input sends nothing and shows an error snackbar instead.
          if (TextUtilsFrame.isNotEmpty(input)) {
            presenter.contactAttendee(eventId, attendee.getId(), input);
          } else {
            showSnackbarError(R.string.contact_no_input_error);
          }
        }
      });
      inputDialogBuilder.inputHint(ResourceHelper.getString(R.string.message_hint));
      inputDialogBuilder.negativeClickListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Logger.log(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
        }
      });
      dialogManager.showDialog(inputDialogBuilder);
    } else if (attendee.isFriend()) {
      presenter.removeConnection(user.getId());
    } else if (attendee.isPending() && attendee.isSourceMyself()) {
      presenter.removeConnection(user.getId());
    } else {
      presenter.addConnection(user.getId());
    }
  }

  /**
   * Results have arrived: the history frame is hidden and the filter icon is shown only for a
   * non-empty list. After the base class takes the list, the adapter filter is rerun over it.
   */
  @Override
  public synchronized void fillItemList(ArrayList<GlobalSearchItem> allList) {
    frameSearchHistory.setVisibility(View.GONE);
    imageFilter.setVisibility(ListUtils.isNotEmpty(allList) ? View.VISIBLE : View.GONE);

    super.fillItemList(allList);
    filterList(listadapter);
  }

  @Override
  public void goToHome() {
    new HomeActivity.Builder()
        .clearTask(true)
        .start(getBaseActivity());
  }

  @Override
  protected void initDagger() {
    super.initDagger();
    // Injection runs after the base class's own setup.
    getGlobalSearchSubComponent().inject(this);
  }

  @Override
  protected int initLayoutId() {
    return R.layout.fragment_search_global;
  }

  @Override
  protected MultiStateFrameLayout initMultiStateLayout() {
    multiStateFrameLayout.setNoDataIcon(-1);
    multiStateFrameLayout.setNoDataText(ResourceHelper.getString(R.string.search_global_no_data));
    return multiStateFrameLayout;
  }

  @Override
  protected RecyclerView initRecyclerView() {
    return recyclerGlobalSearchList;
  }

  /**
   * Moves the outer layout to state 0 as well as running the base content state.
   */
  @Override
  public void onContentState() {
    super.onContentState();
    setMultiStateFrameLayoutStateGlobal(0);
  }

  @Override
  public void onDestroyView() {
    // Hides the keyboard before the base class tears the view down.
    KeyboardUtils.hideKeyboard(getBaseActivity());
    super.onDestroyView();
  }

  @OnClick(R.id.image_back) protected void onImageBackClick() {
    Logger.log(TAG, "onImageBackClick() called");
    activityBackPress();
  }

  /**
   * Builds and shows the track filter popup. Copying tracks, counting items per track and building
   * the popup run in a Single on a new thread. On the main thread the observer refilters the popup
   * adapter and shows the popup after FILTER_DELAY milliseconds. Nothing in listadapter changes
   * until Done.
   */
  @OnClick(R.id.image_filter)
  protected void onImageFilterClick() {
    KeyboardUtils.hideKeyboard(getBaseActivity());

    Single<GlobalSearchAdapter> single = Single.create(new SingleOnSubscribe<GlobalSearchAdapter>() {
      @Override
      public void subscribe(SingleEmitter<GlobalSearchAdapter> emitter) throws Exception {
        // These flags seed the popup adapter so it starts in the same select-all and no-track
        // state as the screen.
        final boolean trackAvailable = listadapter.isTrackAvailable();
        final boolean noTrackIsActive = listadapter.isNoTrackActive();
        final boolean selectAllActive = listadapter.isSelectAllActive();
        // The popup works on three lists from convertAll and changes nothing in listadapter until
        // Done. baseTrackList receives the final selection, adapterTrackList backs the popup's
        // adapter, and filterTrackList holds the per-track counts shown in the popup. Cancel
        // leaves listadapter as it was.
        final ArrayList<Track> baseTrackList = ListUtils.convertAll(listadapter.getTrackList(), Track.class);
        final ArrayList<Track> adapterTrackList = ListUtils.convertAll(listadapter.getTrackList(), Track.class);
        final ArrayList<Track> filterTrackList = ListUtils.convertAll(listadapter.getTrackList(), Track.class);

        // A snapshot, so the counting loop and the popup adapter never read the live adapter list.
        final ArrayList<GlobalSearchItem> wholeItemList = new ArrayList<>(listadapter.getWholeItemList());

        // count the items that belong to each track, skipping section headers
        for (GlobalSearchItem globalSearchItem : wholeItemList) {
          if(globalSearchItem.getSearchItemType() == -1) continue;
          // A track's count grows by one for each item whose component id matches its own. For
          // example, three items with component 7 add 3 to the track for component 7.
          for (Track filterTrack : filterTrackList) {
            if(globalSearchItem.getComponentId() == filterTrack.getComponentId()) {
              filterTrack.setCount(filterTrack.getCount() + 1);
            }
          }
        }

        // Built with null click listeners; it only backs filtering and counting for the popup.
        final GlobalSearchAdapter filterWindowGlobalSearchAdapter = new GlobalSearchAdapter(timezone, null, null, telemetry);
        filterWindowGlobalSearchAdapter.setTrackAvailable(trackAvailable);
        filterWindowGlobalSearchAdapter.setSelectAllActive(selectAllActive);
        filterWindowGlobalSearchAdapter.setNoTrackActive(noTrackIsActive);
        filterWindowGlobalSearchAdapter.setTrackList(adapterTrackList);
        filterWindowGlobalSearchAdapter.swapItems(wholeItemList);

        // Assigns the shared field. The check-status and select-all callbacks update
        // filterTrackList and the popup adapter through FilterHelper, then refilter, so the count
        // follows each toggle.
        filterPopupWindow = new FilterPopupWindow(new FilterPopupWindow.Builder()
            .context(getBaseActivity())
            .title(ResourceHelper.getString(R.string.items))
            .count(filterWindowGlobalSearchAdapter.getItemCountAsItemType())
            .addInnerFilterList(
                new FilterPopupWindow.InnerFilterListHolder(new ArrayList<>(filterTrackList), ResourceHelper.getString(R.string.features),
                    new FilterPopupWindow.OnCheckStatusCallback() {
                      @Override
                      public void onCheckStatusChanged(FilterPopupWindow.InnerFilterListHolder innerFilterListHolder, FilterPopupItem item, int position, boolean isChecked) {
                        Logger.log(TAG, "onCheckStatusChanged() called with: innerFilterListHolder = [" + innerFilterListHolder + "], item = [" + item + "], position = [" + position + "], status = [" + isChecked + "]");
                        FilterHelper.onCheckStatusChanged(innerFilterListHolder, item, position, isChecked, filterWindowGlobalSearchAdapter, filterTrackList, filterPopupWindow);
                        filterList(filterWindowGlobalSearchAdapter);
                      }
                    }, new FilterPopupWindow.OnSelectAllToggleClickedCallback() {
                  @Override
                  public void onSelectAllToggleClicked(FilterPopupWindow.InnerFilterListHolder innerFilterListHolder) {
                    Logger.log(TAG, "onSelectAllToggleClicked() called with: innerFilterListHolder = [" + innerFilterListHolder + "]");
                    FilterHelper.checkSelectAll(innerFilterListHolder, filterTrackList, filterWindowGlobalSearchAdapter, filterPopupWindow);
                    filterList(filterWindowGlobalSearchAdapter);
                  }
                })
            )
            .doneClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Logger.log(TAG, "onClick() done called with: v = [" + v + "]");

                // Merges the popup's result into baseTrackList. Any base track missing from the
                // popup adapter's track list becomes unselected, and any track present takes the
                // popup's flag. For example, base A, B, C with a popup list of A selected and C
                // unselected gives A selected, B unselected and C unselected.
                final ArrayList<Track> selectedFilterTrackList = new ArrayList<>(filterWindowGlobalSearchAdapter.getTrackList());
                for (Track baseTrack : baseTrackList) {
                  if (!selectedFilterTrackList.contains(baseTrack)) {
                    baseTrack.setNotSelected(true);
                  } else {
                    for (Track filterTrack : selectedFilterTrackList) {
                      if (filterTrack.equals(baseTrack)) {
                        baseTrack.setNotSelected(filterTrack.isNotSelected());
                        break;
                      }
                    }
                  }
                }

                // With false, the selection is recorded into lastTrackList rather than overwritten
                // from it, so later presenter track lists inherit this choice.
                setTrackList(new ArrayList<>(baseTrackList), false);
                filterList(listadapter);

                // The filtered content has changed, so the list returns to its first row.
                scrollToTop();
              }
            })
            .cancelClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]");
              }
            })
            .build()
        );
        // The popup adapter is handed to the main-thread observer.
        emitter.onSuccess(filterWindowGlobalSearchAdapter);
      }
    })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread());
    WorkerDisposableSingleObserver<GlobalSearchAdapter> observer = new WorkerDisposableSingleObserver<GlobalSearchAdapter>(this, true) {
          @Override
          public void onSuccess(GlobalSearchAdapter filterWindowGlobalSearchAdapter) {
            super.onSuccess(filterWindowGlobalSearchAdapter);
            // Refiltering before the delayed show lets the count reflect the seeded selection.
            filterList(filterWindowGlobalSearchAdapter);
            filterPopupWindow.setTagDrawableVisible(false);
            // The count is read again when the delayed show runs, after the refilter has had time
            // to finish.
            viewPopupAnchor.postDelayed(() -> {
              filterPopupWindow.setItemCount(filterWindowGlobalSearchAdapter.getItemCountAsItemType());
              filterPopupWindow.showAsDropDown(viewPopupAnchor);
            }, FILTER_DELAY);
          }
        };
    single.subscribe(observer);
    // Registered with the fragment's disposables so it is disposed along with them.
    addDisposable((Disposable) observer);
  }

  @OnClick(R.id.image_options) protected void onImageOptionsClick() {
    Logger.log(TAG, "onImageOptionsClick() called");
    PopUpMenuHelper.showPopupMenu(viewOptionsAnchor, R.menu.menu_clear_search_history, new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        // Only the clear action is handled; any other id returns false, so the menu does not treat
        // it as consumed.
        if (itemId == R.id.action_clear) {
          presenter.clearSearchHistory();
          return true;
        }
        return false;
      }
    });
  }

  @Override
  public void onLoadMoreState() {
    setMultiStateFrameLayoutStateGlobal(3);
  }

  @Override
  public void onLoadState() {
    setMultiStateFrameLayoutStateGlobal(2);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The presenter is prepared for this event before any query listener is attached.
    presenter.prepareSearchEnvironment(eventId);
    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

      @Override
      public boolean onQueryTextChange(String query) {
        // Each keystroke searches without saving the query; returning false keeps SearchView's
        // default handling.
        search(query, false);
        return false;
      }

      @Override
      public boolean onQueryTextSubmit(String query) {
        // Submitting hides the keyboard and searches with saving; returning false lets SearchView
        // run its default submit action.
        KeyboardUtils.hideKeyboard(getBaseActivity());
        search(query);
        return false;
      }
    });
    // The screen opens with the history fragment in place and in the content state.
    openSearchHistory();
    onContentState();
  }

  @Override
  public void openConnectionDetail(long connectionId) {
    ConnectionDetailToolbarFragment toolbarFragment =
        new ConnectionDetailToolbarFragment.Builder()
            .parentBaseContainerId(parentBaseContainerId)
            .connectionId(connectionId)
            .timezone(timezone)
            .build();
    addFragmentToParent(parentBaseContainerId, toolbarFragment);
  }

  /**
   * The eventId and timeZone parameters come from the caller and shadow the fields of the same
   * names.
   */
  @Override
  public void openMapDetail(long componentId, Region region, Map map, long eventId, String timeZone) {
    MapToolbarFragment mapToolbarFragment = new MapToolbarFragment.Builder()
        .eventLandingSubComponent(EventLandingFragment.getEventLandingSubComponent())
        .componentId(componentId)
        .eventId(eventId)
        .timezone(timeZone)
        .selectedMapId(map.getId())
        .selectedRegionId(region.getId())
        .build();
    addFragmentToParent(parentBaseContainerId, mapToolbarFragment);
  }

  @Override
  public void openUserDialog(Attendee attendee, long contactId) {
    new UserDialogFragment.Builder()
        .user(attendee.getUser())
        .attendeeId(contactId)
        .itemClickListener(new BaseRecyclerAdapter.ItemClickListener<User>() {
          @Override
          public void onItemClicked(User item) {
            Logger.log(TAG, "onItemClicked() called with: user = [" + item + "]");
            // Clicking inside the user dialog calls findItemForAction with false, while list
            // clicks on attendees pass true.
            presenter.findItemForAction(attendee, eventId, false);
          }
        })
        .show();
  }

  @Override
  protected View postCreateView(View layoutView) {
    final View postCreateView = super.postCreateView(layoutView);
    // The title is set after the base class has prepared the view.
    textTitle.setText(ResourceHelper.getString(R.string.search_title));

    return postCreateView;
  }

  @Override
  public void setTimezone(String t) {
    timezone = t;
  }

  @Override
  public void setTrackList(ArrayList<Track> trackArrayList) {
    // Presenter path: the incoming tracks take the selection remembered in lastTrackList.
    setTrackList(trackArrayList, true);
  }

  @Override
  public void showSessionConflictDialog(String title, String description, ArrayList<ConflictedSession> conflictedSessionList) {
    new SessionConflictDialogFragment.Builder()
        .setTitle(title)
        .setDescription(description)
        .setSessionList(conflictedSessionList)
        .setTimezone(timezone)
        .show();
  }

  @Override
  public void showSessionJoinErrorDialog(String title, String description) {
    AlertDialogBuilder attendeeSearchErrorBuilder = new AlertDialogBuilder();
    // A null or empty title falls back to the default join-error string.
    attendeeSearchErrorBuilder.title(!TextUtilsFrame.isNotEmpty(title) ? ResourceHelper.getString(R.string.session_join_error) : title);
    attendeeSearchErrorBuilder.message(description);
    attendeeSearchErrorBuilder.positiveText(R.string.ok);
    attendeeSearchErrorBuilder.positiveClickListener(new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        Logger.log(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");
      }
    });
    dialogManager.showDialog(attendeeSearchErrorBuilder);
  }

  /**
   * Syncs selection in one of two directions. With true, each incoming track equal to a remembered
   * one takes the remembered flag. With false, the incoming tracks are added to lastTrackList and
   * each remembered track takes the incoming flag. In both cases the list then goes to
   * FilterHelper, the adapter and the filter icon. For example, if B was remembered as unselected
   * and the presenter sends A and B, B arrives unselected.
   */
  private void setTrackList(ArrayList<Track> trackArrayList, boolean checkLastTrackList) {
    if (checkLastTrackList) {
      // Skipped when either list is empty, so a first track list keeps its own flags.
      if (ListUtils.isNotEmpty(trackArrayList) && ListUtils.isNotEmpty(lastTrackList)) {
          for (Track trackArray : trackArrayList) {
              for (Track lastTrack : lastTrackList) {
                  if (lastTrack.equals(trackArray)) {
                      trackArray.setNotSelected(lastTrack.isNotSelected());
                      break;
                  }
              }
          }
      }
    } else {
      if (ListUtils.isNotEmpty(trackArrayList)) {
        lastTrackList.addAll(ListUtils.convertAll(trackArrayList, Track.class));
        // Whichever duplicate survives, the loop below overwrites its flag from the incoming list.
        ListUtils.removeDuplicates(lastTrackList);
        if (ListUtils.isNotEmpty(lastTrackList)) {
            for (Track lastTrack : lastTrackList) {
                for (Track trackArray : trackArrayList) {
                    if (trackArray.equals(lastTrack)) {
                        lastTrack.setNotSelected(trackArray.isNotSelected());
                        break;
                    }
                }
            }
        }
      }
    }

    // Select-all state is set before the adapter receives the list. The cast needs the adapter to
    // implement TrackFilterAdapterCallback, or it throws ClassCastException.
    FilterHelper.initSelectAllActivation(trackArrayList, (TrackFilterAdapterCallback) listadapter);
    listadapter.setTrackList(trackArrayList);

    updateFilterImage(trackArrayList);
  }

  @Override protected GlobalSearchToolbarPresenter initPresenter() {
    return presenter;
  }

  /**
   * Builds the screen adapter with two listeners: one for row clicks and one for the add action. A
   * row click saves the query first, then dispatches on search type paired with a class check: 1
   * Session, 2 Announcement, 3 Attendee, 4 Item, 5 SocialAccount, 6 Region. If the type and class
   * do not match, nothing opens.
   */
  @Override
  protected GlobalSearchAdapter initRecyclerAdapter() {
    final GlobalSearchAdapter globalSearchAdapter =
        new GlobalSearchAdapter(timezone, new BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem>() {
          @Override
          public void onItemClicked(GlobalSearchItem item) {
            Logger.log(TAG, "onItemClicked() called with: item = [" + item + "]");
            KeyboardUtils.hideKeyboard(getBaseActivity());
            // Saved on every result click, including items that match no branch below.
            presenter.saveSearchQuery(listadapter.getQuery());
            if (item.getSearchItemType() == 1 && item instanceof Session) {
              Session session = (Session) item;
              telemetry.trackSessionClick(session);
              AgendaDetailToolbarFragment agendaDetailToolbarFragment = new AgendaDetailToolbarFragment.Builder()
                  .session(session)
                  .timezone(timezone)
                  .eventId(eventId)
                  .build();
              addFragmentToParent(parentBaseContainerId, agendaDetailToolbarFragment);
            } else if (item.getSearchItemType() == 2 && item instanceof Announcement) {
              final Announcement announcement = (Announcement) item;
              final boolean openSuccess = OpenUrlItemHelper.openInternalLinkItem(getBaseActivity(), openUriProvider, announcement, new OnAsyncSetter<CustomDetailToolbarFragment>() {
                @Override
                public void onObjectResult(CustomDetailToolbarFragment result) {
                  addFragmentToParent(parentBaseContainerId, result);
                }
              }, new OnAsyncSetter<AgendaDetailToolbarFragment>() {
                @Override
                public void onObjectResult(AgendaDetailToolbarFragment result) {
                  addFragmentToParent(parentBaseContainerId, result);
                }
              });
              // Telemetry is recorded only when the link actually opened.
              if (openSuccess) telemetry.trackAnnouncementClick(announcement);
            } else if (item.getSearchItemType() == 3 && item instanceof Attendee) {
              Attendee attendee = (Attendee) item;
              telemetry.trackAttendeeClick(attendee.getId());
              // Friends go to a connection detail lookup; everyone else goes through
              // findItemForAction.
              if (attendee.isFriend()) {
                presenter.findConnectionForDetail(attendee);
              } else {
                presenter.findItemForAction(attendee, eventId, true);
              }
            } else if (item.getSearchItemType() == 4 && item instanceof Item) {
              final Item listItem = (Item) item;
              telemetry.trackItemClick(listItem);

              // The first setter opens the item in a custom detail fragment; the second only
              // records item-view telemetry.
              ListItemHelper.openItem(getBaseActivity(), openUriProvider, listItem, new OnAsyncSetter<Item>() {
                @Override
                public void onObjectResult(Item item) {
                  final CustomDetailToolbarFragment customDetailToolbarFragment = new CustomDetailToolbarFragment.Builder()
                      .item(item)
                      .timezone(timezone)
                      .eventId(eventId)
                      .build();
                  addFragmentToParent(parentBaseContainerId, customDetailToolbarFragment);
                }
              }, new OnAsyncSetter<Item>() {
                @Override
                public void onObjectResult(Item item) {
                  telemetry.trackItemView(item);
                }
              });
            } else if (item.getSearchItemType() == 5 && item instanceof SocialAccount) {
              SocialAccount socialAccount = (SocialAccount) item;
              OpenUriProvider.openUri(getBaseActivity(), AccountHelper.getListItemOpenUrl(socialAccount.getTypeId(), socialAccount.getDetail(), true));
            } else if (item.getSearchItemType() == 6 && item instanceof Region) {
              Region region = (Region) item;
              // A region with maps asks the presenter for map detail; a region without maps opens
              // the filtered session and item list.
              if (ListUtils.isNotEmpty(region.getMapList())) presenter.fetchMapDetail(eventId, region);
              else openMapList(region);
            }
          }
        }, new BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem>() {

          private void onReminderOptionSelected(Session s, ReminderOption reminderOption) {
            updateJoinStatus(s, reminderOption);
          }

          // Add action. A session may first ask for a reminder option, as SessionHelper decides,
          // and the chosen option reaches updateJoinStatus. An attendee goes to findItemForAction,
          // and any other type is ignored.
          @Override
          public void onItemClicked(GlobalSearchItem item) {
            Logger.log(TAG, "onItemAddClicked() called with: item = [" + item + "]");
            KeyboardUtils.hideKeyboard(getBaseActivity());

            if (item.getSearchItemType() == 1 && item instanceof Session) {
              final Session session = (Session) item;
              if (SessionHelper.shouldShowReminderDialog(session)) {
                ReminderHelper.showReminderDialog(ReminderHelper.getReminderOptions(session.getStartTime()), null,
                    reminderOption -> onReminderOptionSelected(session, reminderOption));
              } else {
                updateJoinStatus(session, null);
              }
            } else if (item.getSearchItemType() == 3 && item instanceof Attendee) {
              Attendee attendee = (Attendee) item;
              presenter.findItemForAction(attendee, eventId, true);
            }
          }
        }, telemetry);

    return globalSearchAdapter;
  }

  /**
   * Replaces the first item in the whole list with the same search type that equals newItem, and
   * returns whether one was found. If the query is not empty, it is then resubmitted through the
   * search view, which saves it and searches again. The one exception is an old Session already
   * marked joining, so a join click's returned session updates its row without a new search. Any
   * exception is logged and false is returned.
   */
  @Override
  public synchronized boolean updateItem(GlobalSearchItem newItem, boolean removeOldIfSelected) {
    try {
      boolean success = false;
      boolean animate = false;

      List<GlobalSearchItem> itemList = listadapter.getWholeItemList();
      int size = itemList.size();

      for (int i = 0; i < size; i++) {
        GlobalSearchItem oldItem = itemList.get(i);
        if (oldItem.getSearchItemType() == newItem.getSearchItemType()) {
          if (oldItem.equals(newItem)) {
            success = true;

            // refresh the query unless only a joining session's status changed
            if (!(newItem instanceof Session) || !(oldItem instanceof Session) || !((Session) oldItem).isJoining())
              animate = true;

            listadapter.updateItem(newItem);
            break;
          }
        }
      }

      // Nothing is resubmitted when no item matched.
      if (success && animate) {
        String query = listadapter.getQuery();
        if (TextUtilsFrame.isNotEmpty(query)) {
          searchView.setQuery(query, true);
        }
      }
      return success;
    } catch (Exception e) {
      Logger.e(TAG, "updateItem: ", e);
    }

    return false;
  }

  /**
   * Sends the query to the presenter and stores it in the adapter, where updateItem and result
   * clicks read it back. A null or empty query shows history and hides the filter icon; a
   * non-empty one leaves visibility to fillItemList.
   */
  private synchronized void search(String query, boolean saveQuery) {
    Logger.log(TAG, "search() called with: query = [" + query + "], saveQuery = [" + saveQuery + "]");
    presenter.search(eventId, query, saveQuery);
    listadapter.setQuery(query);

    if (!TextUtilsFrame.isNotEmpty(query)) {
      frameSearchHistory.setVisibility(View.VISIBLE);
      imageFilter.setVisibility(View.GONE);
    }
  }

  /**
   * Appends eventId and timezone holders after the base class's holders; each setter writes the
   * saved value back into its field.
   */
  @Override
  protected List<VariableHolder> willSaveVariables() {
    List<VariableHolder> variableHolders = super.willSaveVariables();

    variableHolders.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
      @Override
      public void onObjectResult(Object objectPassed) {
        // Unboxing needs the saved object to be a Long, or the cast throws.
        eventId = (long) objectPassed;
      }
    }));

    variableHolders.add(new VariableHolder(timezone, new OnAsyncSetter<Object>() {
      @Override
      public void onObjectResult(Object objectPassed) {
        timezone = (String) objectPassed;
      }
    }));

    return variableHolders;
  }

  @Override public int initBackStackCountLimitOnBackPress() {
    return 1;
  }

  @Override
  protected GlobalSearchToolbarView initBaseView() {
    return this;
  }

  /**
   * Collects eventId and timezone and copies them onto the fragment after the base builder creates
   * it.
   */
  public static class Builder extends BaseFragment.CoreBuilder<Builder, GlobalSearchToolbarFragment> {

    private long eventId;
    private String timezone;

    @Override
    protected Class<GlobalSearchToolbarFragment> initClass() {
      return GlobalSearchToolbarFragment.class;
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
    public GlobalSearchToolbarFragment build() {
      // The base builder creates the instance; the plain fields are set on it afterwards.
      GlobalSearchToolbarFragment fragment = super.build();
      fragment.eventId = eventId;
      fragment.timezone = timezone;
      return fragment;
    }
  }
}
