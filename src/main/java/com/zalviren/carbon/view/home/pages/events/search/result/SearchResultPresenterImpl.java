/*
 * Runs event searches for the result list and handles joining, access requests and opening events.
 * A SearchQueryEvent from the event bus starts a search: it stores the query and type, clears the
 * list state and loads the first page. loadMore then repeats the stored query and type at the
 * current offset. If the network call fails with an offline error, a name match against the local
 * Realm store is offered instead. A successful join, or opening an event the user already attends,
 * closes the search screen and posts an event that opens that event's landing in the home
 * activity.
 */
package com.zalviren.carbon.view.home.pages.events.search.result;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.SearchQueryEvent;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class SearchResultPresenterImpl extends EventListPresenterImpl<SearchResultView>
        implements SearchResultPresenter {

    /**
     * Page size reported to the base through getContentsPerPage.
     */
    public static final int EVENT_SIZE_PER_PAGE = 20;
    private String searchType;
    private String query;

    public SearchResultPresenterImpl(EventInteractor eventInteractor) {
        super(eventInteractor);
    }

    @Override
    protected int getContentsPerPage() {
        return EVENT_SIZE_PER_PAGE;
    }

    private void closeSearchScreen(long eventId) {
        view.closeSearchScreen();
        eventBusManager.post(new OpenEventLandingInHomeActivityEvent(eventId));
    }

    /**
     * The query and type are stored so loadMore can repeat the same search. clear() runs before
     * searchTask builds the request, so the request reads the offset after the reset.
     */
    private void search(final String query, final String type) {
        this.query = query;
        this.searchType = type;
        clear();
        final Single<ArrayList<Event>> single = searchTask(query, type)
                .onErrorResumeNext(throwable -> {
                    // Only offline errors fall back to local data. Any other error, or an empty
                    // local result, passes the original error on to the observer.
                    if (OfflineErrorManager.isOfflineError(throwable)) {
                        // Create local result
                        try (final Realm realm = Realm.getDefaultInstance()) {
                            // Matches stored events whose name contains the query. The results are
                            // copied out before try-with-resources closes the Realm instance,
                            // because managed objects cannot be read after it is closed.
                            final RealmResults<Event> eventList = realm.where(Event.class)
                                    .contains("name", query)
                                    .findAll();
                            if (ListUtils.isNotEmpty(eventList)) {
                                final ArrayList<Event> copiedList = RealmInteractorImpl.copyArrayListProperties(realm, eventList);
                                if (ListUtils.isNotEmpty(copiedList)) {
                                    // The "past" type filters with the true flag and orders with
                                    // orderEventList. Any other type filters with false and orders
                                    // with orderEventAndCommunityList.
                                    return type.equals("past")
                                            ? EventHelper.getEventListDependsTime(true, copiedList)
                                            .flatMap(eventArrayList -> EventHelper.orderEventList(eventArrayList, true))
                                            : EventHelper.getEventListDependsTime(false, copiedList)
                                            .flatMap(eventArrayList -> EventHelper.orderEventAndCommunityList(eventArrayList, false));
                                }
                            }
                        }
                    }
                    return Single.error(throwable);
                });
        final WorkerDisposableSingleObserver<ArrayList<Event>> observer = new SearchWorkerDisposable();
        single.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * The offset is read when the request is built. The map copies the interactor's list into a
     * new ArrayList.
     */
    private synchronized Single<ArrayList<Event>> searchTask(String query, String type) {
        return eventInteractor.search(query, type, getOffset())
                .map(ArrayList::new);
    }

    @Override
    public void checkEventJoin(@NonNull final Event inputEvent) {
        // Joins with an empty code. The result shows whether the invite-only event can be joined
        // directly.
        final Single<User> single = eventInteractor.joinEvent(inputEvent, "");
        final WorkerDisposableSingleObserver<User> observer = new WorkerDisposableSingleObserver<User>(view, false, false) {

            @Override
            public void onSuccess(@NonNull User user) {
                super.onSuccess(user);
                closeSearchScreen(inputEvent.getId());
            }

            @Override
            public void onError(@NonNull Throwable e) {
                onEnd();
                if (e instanceof OnPurposeException) {
                    final OnPurposeException exception = (OnPurposeException) e;
                    // Code 2418 shows the server's message. Any other OnPurposeException opens the
                    // invite-only dialog, and other errors show a generic retry message.
                    if (exception.getCode() == 2418) {
                        view.showSnackbarError(exception.getMessage());
                    } else {
                        final boolean isCommunity = EventHelper.isEventCommunity(inputEvent);
                        view.showInviteOnlyDialog(inputEvent.getId(), isCommunity);
                    }
                } else {
                    view.showSnackbarError(R.string.please_try_again);
                }
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void contactPlanner(final long eventId, final String email) {
        final Completable completable = eventInteractor.contactPlanner(eventId, email);
        final WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(
                view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                // The success message goes through showSnackbarError with the true flag.
                view.showSnackbarError(ResourceHelper.getString(R.string.request_access_successful_message), true);
            }
        };
        completable.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void executeEventDetailOpening(final Event event) {
        // Loads the user's own events and checks whether this one is among them. Attended events
        // close search and open their landing page, while others open the overview.
        final Single<Boolean> single = eventInteractor.getMyEvents(realm)
                .flatMap(events -> EventHelper.checkEventIsAttended(event, events));
        final WorkerDisposableSingleObserver<Boolean> observer = new WorkerDisposableSingleObserver<Boolean>(
                view, true) {
            @Override
            public void onSuccess(@NonNull Boolean aBoolean) {
                super.onSuccess(aBoolean);
                if (aBoolean) {
                    closeSearchScreen(event.getId());
                } else {
                    view.openEventDetail(event);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                onEnd();
                view.showSnackbarError(ResourceHelper.getString(R.string.please_try_again));
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Subscribe
    protected void handleSearchQueryEvent(final SearchQueryEvent searchQueryEvent) {
        Logger.log(TAG, "handleSearchQueryEvent() called with: searchQueryEvent = [" + searchQueryEvent + "]");
        // The view's isPast flag chooses between "past" and "upcoming".
        search(searchQueryEvent.getQuery(), view.isPast() ? "past"
                : "upcoming");
    }

    @Override
    public void joinEvent(Event inputEvent) {
        // An open event needs no code, so an empty one is sent.
        joinEvent(inputEvent, "");
    }

    @Override
    public void loadMore() {
        // The base runs first, so the fetch reads the offset as the base leaves it.
        super.loadMore();
        final Single<ArrayList<Event>> single = searchTask(query, searchType);
        final WorkerDisposableSingleObserver<ArrayList<Event>> observer = new SearchWorkerDisposable();
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void openMeInEditMode() {
        view.closeSearchScreen();
        eventBusManager.post(new OpenMePageWithEditEvent());
    }

    @Override
    public void joinEvent(@NonNull final Event inputEvent, final String code) {
        Single<User> single = eventInteractor.joinEvent(inputEvent, code);
        final WorkerDisposableSingleObserver<User> observer = new WorkerDisposableSingleObserver<User>(view, true) {

            @Override
            public void onSuccess(@NonNull User user) {
                super.onSuccess(user);
                closeSearchScreen(inputEvent.getId());
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void attachView(@NonNull SearchResultView view, @NonNull CompositeDisposable disposables) {
        super.attachView(view, disposables);
        // Puts the view into its content state as soon as it is attached, before any search has
        // run.
        view.onContentState();
    }

    /**
     * Shared by first-page searches and loadMore. An error at offset 0 shows the no-data state,
     * while later pages keep their items and show the error message. On success, the events go to
     * checkAndFillMore.
     */
    private class SearchWorkerDisposable extends WorkerDisposableSingleObserver<ArrayList<Event>> {

        SearchWorkerDisposable() {
            super(SearchResultPresenterImpl.this.view, true);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            onEnd();
            if (getOffset() != 0) {
                view.showSnackbarError(e.getMessage());
            } else {
                view.onNoDataState();
            }
        }

        @Override
        public void onSuccess(@NonNull ArrayList<Event> events) {
            super.onSuccess(events);
            checkAndFillMore(events);
        }
    }

}
