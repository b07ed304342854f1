/*
 * Implements the presenter behind the global search toolbar: it finds sessions, announcements,
 * attendees, items, social accounts and regions of one event whose text contains the typed query,
 * and hands them to the view grouped under track headers. prepareSearchEnvironment must run first,
 * because it fills componentIds, componentList and globalTrackList from the event's components,
 * and every search is limited to those component ids. Each search call waits 750 ms, and a newer
 * call cancels the one still waiting. The query then runs on a computation thread with its own
 * Realm instance, and the results come back on the main thread. Event-bus update events either
 * patch a single row in the view or rerun the last query, and a change to the cached Event object
 * rebuilds the environment after a delay.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.ConflictedSessionHolder;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.SearchHistory;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateAnnouncementEvent;
import com.zalviren.carbon.model.event.UpdateAnnouncementListEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeListEvent;
import com.zalviren.carbon.model.event.UpdateItemListEvent;
import com.zalviren.carbon.model.event.UpdateListItemEvent;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.model.event.UpdateSessionListEvent;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.MapHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObjectChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GlobalSearchToolbarPresenterImpl
    extends BaseListFragmentPresenterImpl<GlobalSearchItem, GlobalSearchToolbarView>
    implements GlobalSearchToolbarPresenter {

  private final String TAG = "GlobalSearchImpl";
  private final EventInteractor eventInteractor;
  private final SessionInteractor sessionInteractor;
  private final ConnectionInteractor connectionInteractor;
  private final AttendeeInteractor attendeeInteractor;
  /**
   * Component typeIds that take part in global search. The query in prepareSearchEnvironment uses
   * them to select components, and sortAndGetTrackListForGlobalSearch receives them in this order.
   */
  private final List<Integer> sortedTypeList = Arrays.asList(2, 4, 3, 8, 6, 14, 5, 11);
  /**
   * Rebuilt at the end of prepareSearchEnvironment. A copy is sent to the view on every successful
   * search, in place of the header list that searchRealm emits.
   */
  private final List<Track> globalTrackList = new ArrayList<>();
  /**
   * Set by prepareSearchEnvironment. Saved history, clearSearchHistory and the event-driven reruns
   * of the last query all use this event id.
   */
  private long eventId;
  /**
   * Kept apart from the base class disposables so that clearSearchDisposable cancels only a
   * pending search. detachView sets it to null and attachView creates it again.
   */
  private CompositeDisposable compositeDisposableSearch = new CompositeDisposable();
  /**
   * Ids of the components loaded by loadComponents. Every searchRealm query filters on componentId
   * being one of them, so a search before prepareSearchEnvironment has finished sees no
   * components.
   */
  private Long[] componentIds = new Long[0];
  private final List<Component> componentList = new ArrayList<>();
  /**
   * UI-thread Realm, opened in attachView and closed in detachView. searchRealm does not use it
   * because Realm instances are confined to the thread that opened them.
   */
  private Realm realm;
  /**
   * Non-null while a change listener is registered, so that addChangeListener registers at most
   * one listener.
   */
  private Event realmEvent;
  /**
   * Last query passed to search. List-update events reuse it to refresh the results.
   */
  private String query;

  public GlobalSearchToolbarPresenterImpl(EventInteractor eventInteractor,
      SessionInteractor sessionInteractor, ConnectionInteractor connectionInteractor,
      AttendeeInteractor attendeeInteractor) {
    this.eventInteractor = eventInteractor;
    this.sessionInteractor = sessionInteractor;
    this.connectionInteractor = connectionInteractor;
    this.attendeeInteractor = attendeeInteractor;
  }

  /**
   * Opens the Realm before super.attachView, and restores the search disposable container that
   * detachView set to null on a previous detach.
   */
  @Override
  public void attachView(GlobalSearchToolbarView view, CompositeDisposable compositeDisposable) {
    realm = Realm.getDefaultInstance();
    synchronized (this) {
      if (compositeDisposableSearch == null) {
        compositeDisposableSearch = new CompositeDisposable();
      }
    }
    super.attachView(view, compositeDisposable);
  }

  /**
   * Only the first Event seen is registered, until removeChangeListener clears realmEvent. Any
   * later change to that object calls updateSearchEnvironment, so the component list and track
   * headers are rebuilt.
   */
  private synchronized void addChangeListener(Event eventRealm) {
    if (realmEvent == null) {
      realmEvent = eventRealm;
      RealmInteractorImpl.addChangeListener(eventRealm,
          (RealmObjectChangeListener<Event>) (object, changeSet) -> {
            updateSearchEnvironment();
          });
    }
  }

  /**
   * After detachView has set the container to null, the disposable is only logged and is not
   * tracked.
   */
  private synchronized void addSearchDisposable(Disposable disposable) {
    if (compositeDisposableSearch != null) {
      compositeDisposableSearch.add(disposable);
    } else {
      Logger.e(TAG, "addSearchDisposable: ", new NullPointerException("compositeDisposableSearch is null"));
    }
  }

  /**
   * Used as the first step of openMeWithEdit's chain. It completes right after asking the view to
   * go home.
   */
  private void navigateHome(CompletableEmitter e) throws Exception {
    view.goToHome();

    e.onComplete();
  }

  /**
   * Disposes any search still waiting on its timer or running. The container stays usable for the
   * next search.
   */
  private synchronized void clearSearchDisposable() {
    if (compositeDisposableSearch != null) {
      compositeDisposableSearch.clear();
    }
  }

  /**
   * Replaces the cached components and their ids, keeping both in the same order. For example,
   * components with ids 7 and 9 give componentIds [7, 9]. It returns an already-completed
   * Completable, so the chain in prepareSearchEnvironment goes straight on to building the track
   * headers.
   */
  private CompletableSource loadComponents(java.util.ArrayList componentList) throws Exception {
    this.componentIds = new Long[componentList.size()];
    this.componentList.clear();
    this.componentList.addAll(componentList);

    for (int i = 0, size = componentList.size(); i < size; i++) {
      Component component = (Component) componentList.get(i);
      this.componentIds[i] = component.getId();
    }

    return Completable.complete();
  }

  /**
   * Runs off the main thread, inside Single.create. Each entity type is queried in turn: sessions,
   * announcements, attendees, items, social accounts, regions. Each non-empty result goes through
   * prepareListWithHeaderByComponentOrder, whose pair is appended, first half to trackList and
   * second half to itemList, so sections appear in that fixed order. An exception thrown here
   * reaches the observer's onError through Single.create.
   */
  @SuppressWarnings("unchecked")
  private void searchRealm(String query, final SingleEmitter emitter) throws Exception {
    // Both attendee queries use this value, so banned attendees never appear in the results.
    Boolean isBanned = false;

    // first: track headers, second: search items
    List trackList = new ArrayList<>();
    List itemList = new ArrayList<>();

    // A separate instance for this worker thread. The finally block closes it whether the queries
    // succeed or throw.
    Realm realm = Realm.getDefaultInstance();
    try {
      // Find all sessions for global search
      RealmQuery<Session> sessionRealmQuery = realm.where(Session.class)
          .in("componentId", componentIds)
          .and()
          .beginGroup()
          .contains("name", query, Case.INSENSITIVE)
          .or()
          .contains("overview", query, Case.INSENSITIVE)
          .endGroup();
      // Sorted by startTime in the query and then reordered again by
      // SessionHelper.orderSessionList before the headers are built.
      ArrayList<Session> sessionList =
          RealmInteractorImpl.copyArrayListProperties(realm, sessionRealmQuery.sort("startTime")
              .findAll());

      if (ListUtils.isNotEmpty(sessionList)) {
        SessionHelper.orderSessionList(sessionList);
        Pair resultPair =
            ComponentHelper.prepareListWithHeaderByComponentOrder(realm, sessionList);
        trackList.addAll((Collection) resultPair.first);
        itemList.addAll((Collection) resultPair.second);
      }

      // announcement
      RealmQuery<Announcement> announcementQuery = realm.where(Announcement.class)
          .in("componentId", componentIds)
          .and()
          .beginGroup()
          .contains("title", query, Case.INSENSITIVE)
          .or()
          .contains("body", query, Case.INSENSITIVE)
          .endGroup();
      ArrayList<Announcement> announcementList =
          RealmInteractorImpl.copyArrayListProperties(realm, announcementQuery.sort("postTime").findAll());

      if (ListUtils.isNotEmpty(announcementList)) {
        Pair resultPair =
            ComponentHelper.prepareListWithHeaderByComponentOrder(realm, announcementList);
        trackList.addAll((Collection) resultPair.first);
        itemList.addAll((Collection) resultPair.second);
      }

      // attendee, matched word by word on first and last name
      String[] queryWords = query.split(" ");

      RealmQuery<Attendee> attendeeQuery = realm.where(Attendee.class)
          .in("componentId", componentIds)
          .equalTo("isBanned", isBanned)
          .and()
          .beginGroup();

      // Adds a firstName-or-lastName condition for each word of the query inside the group that
      // was opened above.
      for (String queryWord : queryWords) {
        attendeeQuery = attendeeQuery.contains("user.firstName", queryWord, Case.INSENSITIVE)
            .or()
            .contains("user.lastName", queryWord, Case.INSENSITIVE);
      }

      attendeeQuery = attendeeQuery.endGroup();
      RealmResults<Attendee> results = attendeeQuery.findAll();

      ArrayList<Attendee> attendeeMatchedByNameList =
          new ArrayList<>(Collections2.filter(RealmInteractorImpl.copyArrayListProperties(realm, results),
              new Predicate<Attendee>() {
                // The query is lower-cased once with a fixed locale when the predicate is created,
                // not on every apply call.
                private final String predicateQuery = query.toLowerCase(Locale.US);

                @Override
                public boolean apply(Attendee item) {
                  if (item != null) {
                    User user = item.getUser();
                    return user != null && TextUtilsFrame.containsIgnoreCase(user.getFullName(), predicateQuery);
                  } else {
                    return false;
                  }
                }
              }));

      // Second attendee search over profile fields, matched against the whole query. Its results
      // are merged with the name matches below.
      RealmQuery<Attendee> attendeeRealmQuery = realm.where(Attendee.class)
          .in("componentId", componentIds)
          .equalTo("isBanned", isBanned)
          .and()
          .beginGroup()
          .contains("user.title", query, Case.INSENSITIVE)
          .or()
          .contains("user.company", query, Case.INSENSITIVE)
          .or()
          .contains("user.placeAddress", query, Case.INSENSITIVE)
          .or()
          .contains("user.bio", query, Case.INSENSITIVE)
          .endGroup();
      ArrayList<Attendee> attendeeList =
          RealmInteractorImpl.copyArrayListProperties(realm, attendeeRealmQuery.findAll());

      if (ListUtils.isNotEmpty(attendeeList)) {

        // Profile matches are added after name matches, so the merged list holds name matches
        // first.
        attendeeMatchedByNameList.addAll(attendeeList);
      }

      if (ListUtils.isNotEmpty(attendeeMatchedByNameList)) {
        // An attendee matched by both name and profile fields would otherwise be listed twice.
        ListUtils.removeDuplicates(attendeeMatchedByNameList);

        Pair resultPair =
            ComponentHelper.prepareListWithHeaderByComponentOrder(realm,
                attendeeMatchedByNameList);

        trackList.addAll((Collection) resultPair.first);
        itemList.addAll((Collection) resultPair.second);
      }

      // item
      RealmQuery<Item> itemRealmQuery = realm.where(Item.class)
          .in("componentId", componentIds)
          .and()
          .beginGroup()
          .contains("name", query, Case.INSENSITIVE)
          .or()
          .contains("info", query, Case.INSENSITIVE)
          .or()
          .contains("overview", query, Case.INSENSITIVE)
          .endGroup();
      ArrayList<Item> itemModelList =
          RealmInteractorImpl.copyArrayListProperties(realm, itemRealmQuery.sort("orderValue")
              .findAll());

      if (ListUtils.isNotEmpty(itemModelList)) {

        // Items are the only section that passes the extra true argument to the header builder.
        Pair resultPair =
            ComponentHelper.prepareListWithHeaderByComponentOrder(realm, itemModelList, true);

        trackList.addAll((Collection) resultPair.first);
        itemList.addAll((Collection) resultPair.second);
      }

      // find type id by name
      Integer[] accountTypeIds = AccountHelper.getTypeIdsByTypeName(query);

      RealmQuery<SocialAccount> socialAccountRealmQuery = realm.where(SocialAccount.class)
          .in("componentId", componentIds)
          .and()
          .beginGroup()
          .contains("detail", query, Case.INSENSITIVE)
          .or()
          .in("typeId", accountTypeIds)
          .endGroup();
      ArrayList<SocialAccount> socialAccountList =
          RealmInteractorImpl.copyArrayListProperties(realm, socialAccountRealmQuery.findAll());

      if (ListUtils.isNotEmpty(socialAccountList)) {

        Pair resultPair =
            ComponentHelper.prepareListWithHeaderByComponentOrder(realm, socialAccountList);

        trackList.addAll((Collection) resultPair.first);
        itemList.addAll((Collection) resultPair.second);
      }

      // region
      RealmQuery<Region> regionRealmQuery = realm.where(Region.class)
          .in("componentId", componentIds)
          .and()
          .beginGroup()
          .contains("name", query, Case.INSENSITIVE)
          .endGroup();
      ArrayList<Region> regionList =
          RealmInteractorImpl.copyArrayListProperties(realm, regionRealmQuery.findAll());

      if (ListUtils.isNotEmpty(regionList)) {

        Pair resultPair =
            ComponentHelper.prepareListWithHeaderByComponentOrder(realm, regionList);

        trackList.addAll((Collection) resultPair.first);
        itemList.addAll((Collection) resultPair.second);
      }

      // The pair's first half holds the headers and its second half the rows. search's onSuccess
      // uses only the second half.
      emitter.onSuccess(new Pair<>(trackList, itemList));
    } finally {
      if (realm != null) {
        realm.close();
      }
    }
  }

  /**
   * Clears realmEvent as well, so the next prepareSearchEnvironment registers a fresh listener.
   */
  private synchronized void removeChangeListener() {
    RealmInteractorImpl.removeAllChangeListeners(realmEvent);
    realmEvent = null;
  }

  /**
   * Shorthand that always saves the query to history once results arrive.
   */
  private synchronized void search(long eventId, final String query) {
    search(eventId, query, true);
  }

  /**
   * Waits 750 ms on the main thread before calling prepareSearchEnvironment with the stored
   * eventId. Errors are only logged. The observer is tracked with the base list-operation
   * disposables.
   */
  private void updateSearchEnvironment() {
    Completable rxUpdateSearch = Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .andThen(Completable.create(e -> {
          prepareSearchEnvironment(eventId);
          e.onComplete();
        }));
    DisposableCompletableObserver completableObserver = new DisposableCompletableObserver() {

      @Override
      public void onComplete() {
        Logger.d(TAG, "onComplete() called");
      }

      @Override
      public void onError(Throwable e) {
        Logger.e(TAG, "onError: ", e);
      }
    };
    rxUpdateSearch.subscribe(completableObserver);

    addListOperationsDisposable(completableObserver);
  }

  /**
   * Success and error display are left to WorkerDisposableSingleObserver.
   */
  @Override
  public void addConnection(long userId) {

    Logger.d(TAG, "addConnection() called with: userId = [" + userId + "]");

    Single<Connection> rxAddConnection = connectionInteractor.addConnection(userId);
    WorkerDisposableSingleObserver<Connection> observer =
        new WorkerDisposableSingleObserver<>(view, true);
    rxAddConnection.subscribe(observer);
    addDisposable(observer);
  }

  /**
   * Deletes, in an async Realm transaction, every SearchHistory row for the current eventId. The
   * Completable ends only when the transaction callback fires, and each callback checks that the
   * emitter has not been disposed before signalling.
   */
  @Override
  public void clearSearchHistory() {

    Logger.d(TAG, "clearSearchHistory() called");

    Completable rxClearSearchHistory = Completable.create(e -> {

      realm.executeTransactionAsync(realm -> {

        RealmResults<SearchHistory> searchHistories = realm.where(SearchHistory.class)
            .equalTo("eventId", eventId)
            .findAll();

        if (ListUtils.isNotEmpty(searchHistories)) {
          RealmInteractorImpl.deleteCascade(realm, searchHistories);
        }
      }, new Realm.Transaction.OnSuccess() {
        @Override
        public void onSuccess() {
          Logger.d(TAG, "onSuccess() called");

          if (!e.isDisposed()) {
            e.onComplete();
          }
        }
      }, new Realm.Transaction.OnError() {
        @Override
        public void onError(@NonNull Throwable error) {
          Logger.e(TAG, "onError: ", error);

          if (!e.isDisposed()) {
            e.onError(error);
          }
        }
      });
    });
    WorkerDisposableCompletableObserver observer =
        new WorkerDisposableCompletableObserver(view, true);
    rxClearSearchHistory.subscribe(observer);
    addDisposable(observer);
  }

  /**
   * The success snackbar is shown after the base observer's own onComplete handling.
   */
  @Override
  public void contactAttendee(long eventId, long attendeeId, String message) {

    Completable rxContact = attendeeInteractor.contact(eventId, attendeeId, message);
    WorkerDisposableCompletableObserver observer =
        new WorkerDisposableCompletableObserver(view, true) {
          @Override
          public void onComplete() {
            super.onComplete();
            GlobalSearchToolbarPresenterImpl.this.view.showSnackbar(R.string.contact_success_message);
          }
        };
    rxContact.subscribe(observer);
    addDisposable(observer);
  }

  /**
   * Removes the Event listener before closing the Realm it belongs to. After the search container
   * is set to null, a late addSearchDisposable only logs.
   */
  @Override
  public void detachView(boolean retainInstance) {
    removeChangeListener();
    RealmInteractorImpl.closeRealmInstance(realm);
    super.detachView(retainInstance);

    if (this.compositeDisposableSearch != null) {
      this.compositeDisposableSearch.clear();
      this.compositeDisposableSearch = null;
    }
  }

  /**
   * Map lookup is delegated to MapHelper on the UI Realm. Its callback either opens the detail
   * screen or shows a retry snackbar.
   */
  @Override
  public void fetchMapDetail(long id, Region region) {
    MapHelper.fetchMapDetail(realm, id, region, new MapHelper.MapHelperCallback() {
      @Override
      public void onError() {
        view.showSnackbarError(R.string.please_try_again);
      }

      @Override
      public void openMapDetail(long id, Region region, Map map, long mapCount, String eventName) {

        view.openMapDetail(id, region, map, mapCount, eventName);
      }
    });
  }

  /**
   * An attendee with no connection, or a connection without an id, shows a retry error instead of
   * opening a detail screen.
   */
  @Override
  public void findConnectionForDetail(Attendee item) {

    Logger.d(TAG, "findConnectionForDetail() called with: item = [" + item + "]");

    Connection connection = item.getConnection();
    Long connectionId = connection != null ? connection.getId() : null;
    if (connectionId == null) {
      view.showSnackbarError(R.string.please_try_again);
    } else {
      view.openConnectionDetail(connectionId);
    }
  }

  /**
   * Either opens the user dialog or lets the view decide the action. The eventId argument is only
   * logged.
   */
  @Override
  public void findItemForAction(Attendee item, long eventId, boolean openUserDialog) {
    Logger.d(TAG, "findItemForAction() called with: item = [" +
        item + "], eventId = [" +
        eventId + "], openUserDialog = [" +
        openUserDialog +
        "]");

    if (openUserDialog) {
      view.openUserDialog(item, item.getId());
    } else {
      view.checkAction(item);
    }
  }

  /**
   * Lets another screen detach this presenter from the Event object without detaching the view.
   */
  @Subscribe
  protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent e) {
    Logger.d(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" +
        e +
        "]");

    removeChangeListener();
  }

  /**
   * Replaces a single row in place without rerunning the query. Events marked as removed are
   * ignored here.
   */
  @Subscribe
  @SuppressWarnings("unused")
  protected void handleUpdate(UpdateSessionEvent e) {
    if (!e.isRemoved()) {
      view.updateItem((GlobalSearchItem) e.getObject());
    }
  }

  /**
   * Inside HomeActivity the event is posted at once. Elsewhere the view first navigates home, then
   * 800 ms pass on the main thread, and only then is the event posted.
   */
  @Override
  public void openMeWithEdit() {

    if (view.getBaseActivity() instanceof HomeActivity) {

      eventBusManager.post(new OpenMePageWithEditEvent());
    } else {
      Completable.create(this::navigateHome)
          .concatWith(Completable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
          .concatWith(Completable.create(e -> {
            eventBusManager.post(new OpenMePageWithEditEvent());
            e.onComplete();
          }))
          .subscribeWith(new WorkerDisposableCompletableObserver(view, true));
    }
  }

  /**
   * Three steps run in sequence. First the cached Event is read, to register the change listener
   * and pass its timezone to the view. Next the event's components are loaded into componentIds
   * and componentList. Last, globalTrackList is rebuilt from them. A search started before this
   * chain finishes filters on whatever ids are already set.
   */
  @Override @SuppressWarnings("unchecked")
  public void prepareSearchEnvironment(long eventId) {
    this.eventId = eventId;

    Completable rxGetCache = Completable.create(e -> {

      Event eventRealm = EventHelper.getEventFromRealm(realm, eventId);

      if (eventRealm != null) {

        addChangeListener(eventRealm);

        EventLocation eventLocation = eventRealm.getEventLocation();

        if (eventLocation != null) {
          view.setTimezone(eventLocation.getTimezone());
        }
      }
      e.onComplete();
    });

    Completable rxGetComponents = rxGetCache
        .andThen(RealmInteractorImpl.getCopyOfRealmNeededList((Realm realm) -> {
          // Selects components whose typeId is in sortedTypeList. It also adds hidden components
          // of this event of type 11, and hidden type 6 components whose name equals the
          // attachments title string.
          return Single.just(eventInteractor.getComponentsQuery(realm, eventId)
              .in("typeId", sortedTypeList.toArray(new Integer[0]))
              //include hidden
              .or()
              .beginGroup()
              .equalTo("eventId", eventId)
              .equalTo("settings.isHidden", true)
              .equalTo("typeId", 11)
              .endGroup()
              .or()
              .beginGroup()
              .equalTo("eventId", eventId)
              .equalTo("settings.isHidden", true)
              .equalTo("typeId", 6)
              .equalTo("name", ResourceHelper.getString(R.string.attachments_title))
              .endGroup()
              .findAll());
        }))
        .flatMapCompletable(this::loadComponents);

    // Runs only after loadComponents has replaced componentList, so the headers match the ids that
    // searches filter on.
    Completable rxComplete = rxGetComponents.andThen(Completable.create(e -> {
      globalTrackList.clear();
      globalTrackList.addAll(
          ComponentHelper.sortAndGetTrackListForGlobalSearch(componentList, sortedTypeList));
      e.onComplete();
    }));

    WorkerDisposableCompletableObserver observer =
        new WorkerDisposableCompletableObserver(view, true);
    rxComplete.subscribe(observer);
    addDisposable(observer);
  }

  /**
   * If a connection with this user is stored locally, it is removed over the network. Otherwise
   * AttendeeHelper handles the change, and its false result leads to the retry snackbar.
   */
  @Override
  public void removeConnection(long userId) {
    Logger.d(TAG, "removeConnection() called with: userId = [" + userId + "]");

    boolean ok;
    Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);
    if (connection != null) {

      Completable rxRemoveConnection = connectionInteractor.removeConnection(userId);
      WorkerDisposableCompletableObserver observer =
          new WorkerDisposableCompletableObserver(view, true);
      rxRemoveConnection.subscribe(observer);
      addDisposable(observer);

      ok = true;
    } else {

      ok = AttendeeHelper.updateConnectionInteract(realm, eventBusManager, userId);
    }

    if (!ok) {
      view.showSnackbarError(R.string.please_try_again);
    }
  }

  /**
   * Written with copyToRealmOrUpdateSync, on the thread that calls it. search calls it from
   * onSuccess on the main thread.
   */
  @Override
  public void saveSearchQuery(String query) {
    SearchHistory searchHistory = new SearchHistory();
    searchHistory.setEventId(eventId);
    searchHistory.setQuery(query);
    searchHistory.setSearchDate(DateHelper.todayEpochSeconds());
    RealmInteractorImpl.copyToRealmOrUpdateSync(searchHistory);
  }

  /**
   * Toggles membership: a joined session is left and any other session is joined. The reminder
   * value is sent only when an option is given.
   */
  @Override
  public void updateJoinStatus(long eventId, Session session, @Nullable ReminderOption option) {

    boolean action = !SessionHelper.isJoined(session);
    Single<Session> rxUpdateJoinStatus = sessionInteractor.updateJoinStatus(eventId,
        session.getComponentId(), session.getId(), action,
        option != null ? option.getValue() : null);
    FrameSingleObserver<Session> observer = new FrameSingleObserver<Session>() {
      @Override
      @SuppressWarnings("unchecked")
      public void onError(Throwable e) {

        // On any error, the session's joining flag is reset and it is re-posted, so rows can drop
        // their in-progress state. After that, the error type decides what is shown.
        super.onError(e);

        session.setJoining(false);
        eventBusManager.post(new UpdateSessionEvent(session));

        // OnPurposeException carries data that picks the dialog: a Session to restore, a holder of
        // conflicting sessions, or neither, which shows only its message.
        if (e instanceof OnPurposeException) {

          OnPurposeException ope = (OnPurposeException) e;
          Object data = ope.getData();

          if (data instanceof Session) {

            Session restoredItem = (Session) data;
            eventBusManager.post(new UpdateSessionEvent(restoredItem));
            view.showSessionJoinErrorDialog(ope.getTitle(), e.getMessage());
          } else if (data instanceof ConflictedSessionHolder) {

            // handle conflicted list case
            ConflictedSessionHolder holder = (ConflictedSessionHolder) data;
            view.showSessionConflictDialog(ope.getTitle(), e.getMessage(),
                holder.getConflictedSessionList());
          } else {

            // for all general errors with a message
            view.showSnackbarError(e.getMessage());
          }
        } else if (OfflineErrorManager.isOfflineError(e)) {
          view.showSnackbarError(R.string.error_no_connection);
        }
      }

      @Override
      public void onSuccess(Session value) {
        super.onSuccess(value);

        // The updated session is spread through the event bus. handleUpdate(UpdateSessionEvent)
        // then refreshes its row.
        eventBusManager.post(new UpdateSessionEvent(value));
      }
    };
    rxUpdateJoinStatus.subscribe(observer);
    addDisposable(observer);
  }

  /**
   * Reruns the last query, which also saves it to history again.
   */
  @Subscribe
  @SuppressWarnings("unused")
  protected void handleUpdate(UpdateSessionListEvent e) {
    search(eventId, query);
  }

  /**
   * Debounced search. It stores the query, cancels any search still pending, and waits 750 ms on
   * the computation scheduler before searchRealm runs. For example, typing "ab" and then "abc"
   * within 750 ms cancels the "ab" search, so only "abc" is queried. A null or empty query skips
   * all of this and returns the view to its content state.
   */
  @Override
  public synchronized void search(long eventId, final String query, final boolean saveQuery) {

    Logger.d(TAG, "search() called with: eventId = [" +
        eventId +
        "], query = [" +
        query +
        "], saveQuery = [" +
        saveQuery +
        "]");

    this.query = query;

    clearSearchDisposable();

    if (TextUtilsFrame.isNotEmpty(query)) {
      Single<Pair<List<Track>, List<GlobalSearchItem>>> rxSearch =
          Completable.timer(750, TimeUnit.MILLISECONDS, Schedulers.computation())
              .andThen(Single.<Pair<List<Track>, List<GlobalSearchItem>>>create(e -> searchRealm(query, e)))
              .observeOn(AndroidSchedulers.mainThread());

      WorkerDisposableSingleObserver<Pair<List<Track>, List<GlobalSearchItem>>> observer =
          new WorkerDisposableSingleObserver<Pair<List<Track>, List<GlobalSearchItem>>>(view,
              true) {
            @Override
            protected void onStart() {
              super.onStart();
              Logger.d(TAG, "onStart() searchGlobal called");
            }

            @Override
            public void onSuccess(Pair<List<Track>, List<GlobalSearchItem>> pairResult) {
              super.onSuccess(pairResult);

              Logger.d(TAG, "onSuccess() searchGlobal called with: pairResult = [" +
                  pairResult.second.size() +
                  "]");

              // The query is saved only after results arrive, so searches cancelled by later
              // keystrokes are never recorded.
              if (saveQuery) {
                saveSearchQuery(query);
              }

              GlobalSearchToolbarPresenterImpl.this.view.setTrackList(new ArrayList<>(globalTrackList));
              GlobalSearchToolbarPresenterImpl.this.view.fillItemList(new ArrayList<>(pairResult.second));
            }
          };
      rxSearch.subscribe(observer);
      addSearchDisposable(observer);
    } else {
      view.onContentState();
    }
  }

  /**
   * Patches the changed announcement row unless the event marks it as removed.
   */
  @Subscribe
  @SuppressWarnings("unused")
  protected void handleUpdate(UpdateAnnouncementEvent e) {
    if (!e.isRemoved()) {
      view.updateItem((GlobalSearchItem) e.getObject());
    }
  }

  /**
   * A change to the announcement list may add or drop matches, so the last query is run again.
   */
  @Subscribe
  @SuppressWarnings("unused")
  protected void handleUpdate(UpdateAnnouncementListEvent e) {
    search(eventId, query);
  }

  /**
   * Attendee updates are applied even when the event might mark a removal, because this event type
   * is not checked for isRemoved.
   */
  @Subscribe
  @SuppressWarnings("unused")
  protected void handleUpdate(UpdateAttendeeEvent e) {
    view.updateItem((GlobalSearchItem) e.getObject());
  }

  /**
   * Reruns the last query after the attendee list changes.
   */
  @Subscribe
  @SuppressWarnings("unused")
  protected void handleUpdate(UpdateAttendeeListEvent e) {
    search(eventId, query);
  }

  /**
   * Patches a single item row unless the event marks it as removed.
   */
  @Subscribe
  @SuppressWarnings("unused")
  protected void handleUpdate(UpdateListItemEvent e) {
    if (!e.isRemoved()) {
      view.updateItem((GlobalSearchItem) e.getObject());
    }
  }

  /**
   * Reruns the last query after the item list changes.
   */
  @Subscribe
  @SuppressWarnings("unused")
  protected void handleUpdate(UpdateItemListEvent e) {
    search(eventId, query);
  }
}
