/*
 * Loads an event component's attendee list and keeps it current. fetchAttendeeListTask reads the
 * event's badges, registers a Realm change listener on them, sets the title with the badges and a
 * favorite flag, waits 400 ms, then copies the component's attendees and groups them with headers
 * by the saved order type. Event-bus updates and attendee edits rerun that chain after 750 ms.
 * Badge changes reload only the filter after 750 ms. Each kind of reload cancels its own pending
 * run first. The badge listener is attached once and removed on detach or on a
 * RemoveChangeListenerEvent.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeListEvent;
import com.zalviren.carbon.model.event.UpdateConnectionListEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AttendeeListPresenterImpl extends BaseAttendeeListPresenterImpl<Attendee, AttendeeListView>
        implements AttendeeListPresenter {

    /**
     * Badge results that carry the change listener. While it is null, no listener is attached, so
     * the next fetch registers one.
     */
    private RealmResults<Badge> badgeRealmResults;
    /**
     * Holds pending badge reloads so that a new one can cancel the old. attachView also adds it to
     * the presenter's disposables.
     */
    private CompositeDisposable badgeCompositeDisposable = new CompositeDisposable();

    public AttendeeListPresenterImpl(EventInteractor eventInteractor,
                                     AttendeeInteractor attendeeInteractor,
                                     ConnectionInteractor connectionInteractor) {
        super(eventInteractor, attendeeInteractor, connectionInteractor);
    }


    /*
     * Lifecycle
     * */

    @Override
    public void detachView(boolean retainInstance) {
        // Removes the badge listener before the base detach, so Realm changes no longer schedule
        // badge reloads for a detached view.
        removeChangeListener();
        super.detachView(retainInstance);
    }


    /*
     * Attendee Operations
     * */

    private Single<ArrayList<Attendee>> fetchAttendeeListTask(Component component) {
        // Steps run strictly in order: badges, then title, then a 400 ms timer on a new thread.
        // andThen starts the attendee copy only after the timer completes. The favorite count uses
        // component.getId(), while the attendee copy and the order type use the componentId field.
        // The result is delivered on the main thread.
        return eventInteractor.getEventBadges(realm, component.getEventId())
                .flatMap(this::prepareAttendeeBadges)
                .flatMapCompletable(badges -> setupTitleCompletable(component, badges))
                // short pause before the attendees are loaded
                .concatWith(Completable.timer(400L, TimeUnit.MILLISECONDS, Schedulers.newThread()))
                .andThen(eventInteractor.getComponentAttendeesCopy(componentId))
                .flatMap(this::buildAttendeeListWithHeader)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs on every fetch, but addChangeListener registers only the first results it sees. The
     * returned list is built from the Realm results through copyArrayListProperties.
     */
    private SingleSource<ArrayList<Badge>> prepareAttendeeBadges(RealmResults<Badge> result) {
        Logger.d(TAG, "attendeeListCheck event badges has come");

        // add listener for badgeRealmResults changes
        addChangeListener(result);

        // copy result from realm
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, result));
    }

    private CompletableSource setupTitleCompletable(Component component,
                                                    ArrayList<Badge> badges) {
        // The chain continues only when setupTitleWithBadges calls onComplete. An exception thrown
        // inside it reaches the subscriber as onError through Completable.create.
        return Completable.create(emitter -> setupTitleWithBadges(component, badges, emitter));
    }

    private void setupTitleWithBadges(Component component,
                                      ArrayList<Badge> badges,
                                      CompletableEmitter emitter) {
        Logger.d(TAG, "attendeeListCheck event badges has been copied");
        boolean isFavoriteExist = false;
        // The flag is true when at least one attendee of this component has a bookmarked
        // connection exchange. For example, 3 matches gives true and 0 gives false.
        if (realm.where(Attendee.class)
                .equalTo("componentId", component.getId())
                .equalTo("connection.exchanges.bookmark", true)
                .count() > 0) {
            isFavoriteExist = true;
        }
        Logger.d(TAG, "fetchAttendeeListTask: isFavoriteExist: " + isFavoriteExist);

        // update title with badges
        view.setupTitle(component.getName(), badges, isFavoriteExist);

        Logger.d(TAG, "attendeeListCheck title has been set with badges");

        emitter.onComplete();
    }

    private SingleSource<ArrayList<Attendee>> buildAttendeeListWithHeader(ArrayList<Attendee> attendees) {
        Logger.d(TAG, "attendeeListCheck component attendees copy has been copied");
        // The order type is read per componentId on every build, so an order saved by updateOrder
        // also applies to later reloads.
        return Single.just(AttendeeHelper.getAttendeeListWithHeader(attendees, AttendeeHelper.getOrderType(componentId)));
    }


    /*
     * Realm Operations
     * */

    private SingleSource<ArrayList<Badge>> copyBadgeResults(RealmResults<Badge> badges) {
        // Does the same conversion as prepareAttendeeBadges but registers no listener. Badge
        // reloads triggered by the listener therefore do not register another one.
        return Single.just(RealmInteractorImpl.copyArrayListProperties(realm, badges));
    }

    private synchronized void addChangeListener(RealmResults<Badge> result) {
        // Only one results object ever carries the listener. Results passed by later fetches are
        // ignored, so each Realm badge change triggers executeBadgeListUpdate once rather than
        // once per fetch.
        if (badgeRealmResults == null) {
            badgeRealmResults = result;
            badgeRealmResults.addChangeListener(
                    (RealmChangeListener<RealmResults<Badge>>) badges -> executeBadgeListUpdate());
        }
    }

    private synchronized void removeChangeListener() {
        // Nulling the field lets the next fetch register a fresh listener, for example after the
        // view is attached again.
        RealmInteractorImpl.removeAllChangeListeners(badgeRealmResults);
        badgeRealmResults = null;
    }


    /*
     * Attendee List Update Operations
     * */

    private synchronized void executeAttendeeListUpdate() {
        // Cancels any pending reload. Three update events 200 ms apart therefore produce one
        // reload, 750 ms after the last event.
        clearListOperationsDisposable();

        // Without a loaded component there is nothing to reload, so the update is dropped.
        if (component != null) {
            // reload the list after a 750 ms delay
            Single<ArrayList<Attendee>> single = Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(fetchAttendeeListTask(component));
            FrameSingleObserver<ArrayList<Attendee>> observer = new FrameSingleObserver<ArrayList<Attendee>>() {

                @Override
                public void onSuccess(ArrayList<Attendee> attendees) {
                    super.onSuccess(attendees);
                    // Unlike a full load through AttendeeListObserver, this refill does not change
                    // the layout state or scroll to the top.
                    AttendeeListPresenterImpl.this.view.fillItemList(attendees);
                }
            };
            single.subscribe(observer);
            // Tracked in the list-operation disposables so that the next update can cancel it
            // through clearListOperationsDisposable.
            addListOperationsDisposable((Disposable) observer);
        }
    }

    private synchronized void executeBadgeListUpdate() {
        // Uses the same 750 ms debounce as the attendee reload, but in its own composite, so badge
        // and attendee reloads never cancel each other.
        clearBadgeCompositeDisposable();

        if (component != null) {
            // The event id and name are read before the timer starts, so the filter uses the
            // component values from when the change arrived.
            long eventId = component.getEventId();
            String title = component.getName();
            // reload the badges after a 750 ms delay
            Single<ArrayList<Badge>> single = Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(eventInteractor.getEventBadges(realm, eventId))
                    .flatMap(this::copyBadgeResults)
                    .observeOn(AndroidSchedulers.mainThread());
            FrameSingleObserver<ArrayList<Badge>> observer = new FrameSingleObserver<ArrayList<Badge>>() {
                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    Logger.e(AttendeeListPresenterImpl.this.TAG, "onError: ", throwable);
                }

                @Override
                public void onSuccess(ArrayList<Badge> badges) {
                    super.onSuccess(badges);
                    // Only the filter is rebuilt from the new badges. The attendee list itself is
                    // not reloaded here.
                    AttendeeListPresenterImpl.this.view.setUpFilter(title, badges);
                }
            };
            single.subscribe(observer);
            addBadgeCompositeDisposable((Disposable) observer);
        }
    }


    /*
     * Operations With Inner State
     * */

    private class AttendeeListObserver extends WorkerDisposableSingleObserver<ArrayList<Attendee>> {

        private AttendeeListObserver() {
            super(AttendeeListPresenterImpl.this.view, true);
        }

        @Override
        protected void onStart() {
            Logger.d(TAG, "attendeeListCheck onStart() called");

            // Both calls run on every start, first the content state and then the load-more state.
            AttendeeListPresenterImpl.this.view.onContentState();
            AttendeeListPresenterImpl.this.view.onLoadMoreState();
        }

        @Override
        public void onSuccess(ArrayList<Attendee> attendees) {
            // The base onSuccess runs before the view updates below.
            super.onSuccess(attendees);

            Logger.d(TAG, "attendeeListCheck onSuccess() called " +
                    "with: attendees = [" + attendees.size() + "]");

            // show content
            AttendeeListPresenterImpl.this.view.onContentStateInner();

            // prepare and set list of items
            AttendeeListPresenterImpl.this.view.fillItemList(attendees);

            // recycler view scroll top
            AttendeeListPresenterImpl.this.view.scrollTop();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            AttendeeListPresenterImpl.this.view.onErrorState();
        }
    }


    /*
     * Operations With Item Update
     * */

    @Subscribe
    protected void handleUpdate(UpdateAttendeeListEvent updateAttendeeListEvent) {
        Logger.d(TAG, "handleUpdate() called with: updateAttendeeListEvent = [" + updateAttendeeListEvent + "]");

        // Both list events share the same debounced reload, so bursts of either kind collapse into
        // one.
        executeAttendeeListUpdate();
    }

    @Subscribe
    protected void handleUpdate(UpdateConnectionListEvent updateConnectionListEvent) {
        Logger.d(TAG, "handleUpdate() called with: updateConnectionListEvent = [" + updateConnectionListEvent + "]");

        executeAttendeeListUpdate();
    }

    @Override
    protected synchronized void updateAttendee(AttendeeItem item) {
        // The base handling runs first, and then a debounced full reload is scheduled.
        super.updateAttendee(item);

        executeAttendeeListUpdate();
    }


    /*
     * Operations With List Update
     * */

    @Override
    public void executeAttendeeList(long componentId) {
        // component is checked only after the base call returns, and the branch taken depends on
        // its value at that point.
        super.executeAttendeeList(componentId);

        if (component != null) {
            Single<ArrayList<Attendee>> observable = fetchAttendeeListTask(component);

            AttendeeListObserver observer = new AttendeeListObserver();

            // handle Observables
            observable.subscribe(observer);

            // add Observable to disposable
            addDisposable(observer);

        } else {
            // A missing component is logged, the inner layout shows no data, a snackbar shows the
            // id in its message, and the screen navigates back.
            Throwable throwable = new NullPointerException("Component is null with this id: " + componentId);
            Logger.e(TAG, "executeAttendeeList: ", throwable);

            view.onNoDataStateInner();

            view.showSnackbarError(throwable.getMessage());

            view.onBackPressed();
        }
    }

    @Override
    public void updateOrder(ArrayList<Attendee> attendees, int order) {
        // Single.just takes a ready value, so getAttendeeListWithHeader runs on the calling thread
        // while the chain is being built. Only saving the order runs on the new thread. The result
        // goes through AttendeeListObserver, so the list scrolls to the top.
        Single<ArrayList<Attendee>> single = Completable.create(emitter -> saveOrderType(order, emitter))
                .andThen(Single.just(AttendeeHelper.getAttendeeListWithHeader(attendees, order)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        AttendeeListObserver observer = new AttendeeListObserver();
        single.subscribe(observer);
        addDisposable(observer);
    }


    /*
     * Operations With List Update
     * */

    private void saveOrderType(int order, CompletableEmitter emitter) {
        // Stores the order under componentId, where buildAttendeeListWithHeader reads it back
        // through getOrderType.
        AttendeeHelper.setOrderType(order, componentId);
        emitter.onComplete();
    }


    /*
     * Base
     * */

    private void addBadgeCompositeDisposable(Disposable d) {
        // Adds the reload only while the composite is not null.
        if (badgeCompositeDisposable != null) {
            badgeCompositeDisposable.add(d);
        }
    }

    private void clearBadgeCompositeDisposable() {
        if (badgeCompositeDisposable != null) {
            badgeCompositeDisposable.clear();
        }
    }


    /*
     * Lifecycle
     * */

    @Subscribe
    public void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        // Lets other code drop the badge listener without detaching the view. The next fetch
        // registers it again.
        removeChangeListener();
    }

    @Override
    public void attachView(AttendeeListView view, CompositeDisposable compositeDisposable) {
        super.attachView(view, compositeDisposable);
        // Adding the badge composite to the base disposables ties pending badge reloads to the
        // same disposal as the presenter's other work.
        addDisposable(badgeCompositeDisposable);
    }
}
