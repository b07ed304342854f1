/*
 * Presenter for an attendee list screen: it opens a Realm instance when the view attaches, closes
 * it on detach, and uses it to resolve the component and the attendee or connection rows behind
 * user actions. Actions such as contacting an attendee, adding or removing a connection and
 * opening profile editing become interactor calls whose observers are registered with
 * addDisposable. Event bus subscribers push attendee updates to the view after a 500 ms
 * main-thread timer and write connection updates back through AttendeeHelper. Methods that query
 * realm need attachView to have run first, because realm is null until then.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.concurrent.TimeUnit;

public class BaseAttendeeListPresenterImpl<AttendeeType extends AttendeeItem, AttendeeListViewType extends BaseAttendeeListView<AttendeeType>>
        extends BaseListFragmentPresenterImpl<AttendeeType, AttendeeListViewType> implements BaseAttendeeListPresenter<AttendeeType, AttendeeListViewType> {

    protected final EventInteractor eventInteractor;
    protected final AttendeeInteractor attendeeInteractor;
    protected final ConnectionInteractor connectionInteractor;
    /**
     * Opened in attachView and closed in detachView; executeAttendeeList, findItemForAction,
     * removeConnection and handleUpdateConnectionEvent all read through it.
     */
    protected Realm realm;
    /**
     * Set together with component, only by executeAttendeeList.
     */
    protected long componentId;
    protected Component component;
    /**
     * The attendee whose update is pending (handleUpdateAttendeeEvent).
     */
    protected long lastUpdatedItemId = -1;

    public BaseAttendeeListPresenterImpl(EventInteractor eventInteractor, AttendeeInteractor attendeeInteractor, ConnectionInteractor connectionInteractor) {
        this.eventInteractor = eventInteractor;
        this.attendeeInteractor = attendeeInteractor;
        this.connectionInteractor = connectionInteractor;
    }


    @Override
    public void attachView(AttendeeListViewType view, CompositeDisposable disposable) {
        // Taken before delegating to super, so realm is ready for any call that follows
        // attachment; each attach obtains its own instance, which detachView releases.
        this.realm = Realm.getDefaultInstance();
        super.attachView(view, disposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Released before the superclass detaches, pairing with the getDefaultInstance call in
        // attachView.
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }


    @Override
    public void executeAttendeeList(long componentId) {
        Logger.d(TAG, "executeAttendeeList() called with: componentId = [" + componentId + "]");
        this.componentId = componentId;
        // The component is looked up in the local Realm store, not fetched from the network.
        component = ComponentHelper.getComponent(realm, componentId);
    }

    @Override
    public void contactAttendee(long attendeeId, long componentId, String message) {
        Completable contactAttendeeCompletable = attendeeInteractor.contact(attendeeId, componentId, message);

        // The snackbar appears only on success; failures are left to the observer's own handling.
        WorkerDisposableCompletableObserver completableObserver = new WorkerDisposableCompletableObserver(view, true) {
            @Override
            public void onComplete() {
                super.onComplete();
                view.showSnackbar(R.string.contact_success_message);
            }
        };
        contactAttendeeCompletable.subscribeWith(completableObserver);
        // Registered so the request is disposed along with the presenter's other subscriptions.
        addDisposable(completableObserver);
    }

    /**
     * An Attendee item is used as it is; for any other item, the user's Attendee rows are searched
     * and the first whose component belongs to eventId is used instead. For example, with user 7
     * and eventId 3, and rows in events 2 and 3, the event-3 row is copied and passed on. If there
     * is no match, the view gets the original item and its id.
     */
    @Override
    public void findItemForAction(AttendeeItem item, long eventId, boolean userDialog) {
        Logger.d(TAG, "findItemForAction() called with: item = [" + item + "], eventId = [" + eventId + "], userDialog = [" + userDialog + "]");
        long actionAttendeeId;
        if (item instanceof Attendee) {
            actionAttendeeId = item.getId();
        } else {
            actionAttendeeId = item.getId();
            User user = item.getUser();
            if (user != null) {
                RealmResults<Attendee> attendees = realm.where(Attendee.class).equalTo("user.id", user.getId()).findAll();
                if (ListUtils.isNotEmpty(attendees)) {
                    Attendee attendee;
                    for (int i = 0, size = attendees.size(); i < size; i++) {
                        attendee = attendees.get(i);
                        if (attendee != null) {
                            Component component = attendee.getComponent(realm);
                            if (component != null && component.getEventId() == eventId) {
                                // The matching row is copied out of Realm before it reaches the
                                // view.
                                Attendee copyAttendee = RealmInteractorImpl.copyObjectProperties(realm, attendee);
                                if (userDialog) {
                                    view.openUserDialog(copyAttendee, copyAttendee.getId());
                                } else {
                                    view.checkAction(copyAttendee);
                                }
                                // Returning here skips the fallback below, so the view is called
                                // exactly once.
                                return;
                            }
                        }
                    }
                }
            }
        }
        if (userDialog) {
            view.openUserDialog(item, actionAttendeeId);
        } else {
            view.checkAction(item);
        }
    }

    @Override
    public void addConnection(long userId) {
        Logger.d(TAG, "addConnection() called with: userId = [" + userId + "]");
        Single<Connection> addConnectionSingle = connectionInteractor.addConnection(userId);

        // No success callback is attached; the observer only covers the request's lifecycle.
        WorkerDisposableSingleObserver addConnectionSingleObserver = new WorkerDisposableSingleObserver<Connection>(view, true);
        addConnectionSingle.subscribe(addConnectionSingleObserver);
        addDisposable(addConnectionSingleObserver);
    }

    @Override
    public void removeConnection(long userId) {
        Logger.d(TAG, "removeConnection() called with: userId = [" + userId + "]");

        // If a local Connection exists, the server removal is started and counts as updated at
        // once. Otherwise AttendeeHelper updates the local state, and its result decides whether
        // the retry snackbar is shown.
        boolean isUpdated;
        Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);
        if (connection != null) {
            isUpdated = true;
            Completable removeConnectionCompletable = connectionInteractor.removeConnection(userId);

            WorkerDisposableCompletableObserver removeConnectionCompletableObserver =
                    new WorkerDisposableCompletableObserver(view, true);
            removeConnectionCompletable.subscribeWith(removeConnectionCompletableObserver);
            addDisposable(removeConnectionCompletableObserver);
        } else {
            isUpdated = AttendeeHelper.updateConnectionInteract(realm, eventBusManager, userId);
        }
        if (!isUpdated) {
            view.showSnackbarError(R.string.please_try_again);
        }
    }


    /**
     * For an Attendee the id comes from its linked Connection, and a missing link shows an error.
     * For any other item type, the item's own id is used as the connection id.
     */
    @Override
    public void findConnectionForDetail(AttendeeType item) {
        Logger.d(TAG, "findConnectionForDetail() called with: item = [" + item + "]");
        Long connectionId = null;
        if (item instanceof Attendee) {
            Connection connection = ((Attendee) item).getConnection();
            if (connection != null) {
                connectionId = connection.getId();
            }
        } else {
            connectionId = item.getId();
        }

        if (connectionId == null) {
            view.showSnackbarError(R.string.please_try_again);
        } else {
            view.openConnectionDetail(connectionId);
        }

    }


    /**
     * Each event starts a 500 ms main-thread timer that hands the item to updateAttendee. A new id
     * is recorded and createNextUpdateItemDisposable is called. A repeat of the last id calls
     * clearUpdateItemDisposable first, so two events for id 5 inside 500 ms lead to the second
     * timer being scheduled after that clear.
     */
    @Subscribe
    protected synchronized void handleUpdateAttendeeEvent(UpdateAttendeeEvent updateAttendeeEvent) {
        Logger.d(TAG, "handleUpdateAttendeeEvent() called with: updateAttendeeEvent = [" + updateAttendeeEvent + "]");

        final AttendeeItem attendeeItem = updateAttendeeEvent.getObject();
        if (attendeeItem != null) {
            final long id = attendeeItem.getId();
            if (id != lastUpdatedItemId) {
                lastUpdatedItemId = id;
                createNextUpdateItemDisposable();
            } else {
                clearUpdateItemDisposable();
            }

            Completable updateObservable = Completable.timer(500L,
                    TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
            FrameCompletableObserver updateItemDisposable = new FrameCompletableObserver() {
                @Override
                public void onComplete() {
                    super.onComplete();
                    updateAttendee(attendeeItem);
                }
            };

            updateObservable.subscribeWith(updateItemDisposable);
            addUpdateItemDisposable(updateItemDisposable);
        }
    }


    /**
     * Exceptions thrown by the view are logged and swallowed, so they never propagate into the
     * timer's observer.
     */
    protected synchronized void updateAttendee(AttendeeItem attendeeItem) {
        if (attendeeItem != null) {
            try {
                view.updateAttendee(attendeeItem, attendeeItem.isBanned());
            } catch (Exception e) {
                Logger.e(TAG, "updateAttendee: ", e);
            }
        }
    }

    @Subscribe
    protected void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {
        Logger.d(TAG, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [" + updateConnectionEvent + "]");

        // Expects the event's object and its user to be non-null.
        final long userId = updateConnectionEvent.getObject().getUser().getId();
        //noinspection ResultOfMethodCallIgnored
        AttendeeHelper.updateConnectionInteract(realm, eventBusManager, userId);
    }


    @Override
    public void openMeWithEdit() {
        // Inside HomeActivity the event is posted at once. Elsewhere, concatWith runs the steps
        // strictly in order: navigate home, wait 800 ms on the main thread, then post the event.
        if (view.getBaseActivity() instanceof HomeActivity) {
            eventBusManager.post(new OpenMePageWithEditEvent());
        } else {
            Completable goToHomeCompletable = Completable.create(e -> goToHomeAndComplete(e));
            Completable waitingHome = Completable.timer(800L,
                    TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
            Completable openMePage = Completable.create(e -> {
                eventBusManager.post(new OpenMePageWithEditEvent());
                e.onComplete();
            });
            goToHomeCompletable.concatWith(waitingHome).concatWith(openMePage).subscribe(new WorkerDisposableCompletableObserver(view, true));
        }
    }

    /**
     * Completes right after goToHome returns, which starts the 800 ms wait in openMeWithEdit.
     */
    private void goToHomeAndComplete(CompletableEmitter e) throws Exception {
        view.goToHome();
        e.onComplete();
    }
}
