/*
 * Drives the event overview screen: it resolves an event, shows it and keeps the join button's
 * visibility in step with the user's joined events stored in Realm. It also loads the event
 * description and sends join and contact-planner requests. A Realm instance is opened in
 * attachView and closed in detachView, so every Realm-backed call must come between them. Each
 * request is subscribed with an observer that is registered through addDisposable. On success,
 * views are updated, or the screen closes while the event bus tells the home activity to open the
 * event landing.
 */
package com.zalviren.carbon.view.home.pages.events.overview;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Description;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public class EventOverviewPresenterImpl extends BaseToolbarFragmentPresenterImpl<EventOverviewView> implements EventOverviewPresenter {
	private EventInteractor     eventInteractor;
	private Realm               realm;
	/**
	 * These are the results watched for attendance changes. A non-null value means a listener is
	 * already attached, which blocks a second one.
	 */
	private RealmResults<RealmMyEvents> realmMyEventsRealmResults;

	public EventOverviewPresenterImpl(EventInteractor eventInteractor) {
		this.eventInteractor = eventInteractor;
	}

	/**
	 * Registers at most one listener, for the first results passed in. Later calls are ignored
	 * until removeChangeListener clears the field. Each Realm change recomputes attendance for the
	 * captured event and updates the join button.
	 */
	private synchronized void addChangeListener(final Event event,
												RealmResults<RealmMyEvents> realmResults) {
		if (realmMyEventsRealmResults == null) {
			realmMyEventsRealmResults = realmResults;
			realmMyEventsRealmResults.addChangeListener(new RealmChangeListener<RealmResults<RealmMyEvents>>() {
				@Override
				public void onChange(@NonNull RealmResults<RealmMyEvents> realmMyEvents) {
					Single<Boolean> single = EventHelper.checkEventIsAttended(event, realmMyEvents);
					EventIsAttendedObserver observer = new EventIsAttendedObserver();
					single.subscribe(observer);
					addDisposable((Disposable) observer);
				}
			});
		}
	}

	/**
	 * Starts watching the results before returning the first attendance check, so later changes to
	 * joined events keep the button current.
	 */
	private SingleSource observeAttendance(final Event event,
										   RealmResults<RealmMyEvents> realmMyEvents) throws Exception {
		addChangeListener(event, realmMyEvents);
		return EventHelper.checkEventIsAttended(event, realmMyEvents);
	}

	private void closeEventOverviewScreen(long eventId) {
		view.closeEventOverviewScreen();
		BasePresenterImpl.eventBusManager.post(new OpenEventLandingInHomeActivityEvent(eventId));
	}

	/**
	 * Shows the event details first, then loads joined events from the presenter's Realm, which
	 * needs attachView to have run.
	 */
	private SingleSource updateEventAndObserveAttendance(final Event event) throws Exception {
		view.updateEventDetail(event);
		return eventInteractor.getMyEvents(realm).flatMap(r -> observeAttendance(event, r));
	}

	private Single<User> executeJoinEvent(Event event, long eventId, String reason) {
		return fetchEvent(event, eventId).flatMap(e -> requestJoinEvent(reason, e));
	}

	/**
	 * Resolves the event lazily, at subscription time. The passed event wins; otherwise a local
	 * lookup by id is tried. If both fail, the Single errors with a NullPointerException that
	 * carries the id. For example, a null event with id 7 and no local copy yields that error.
	 */
	private Single<Event> fetchEvent(final Event event, final long eventId) {
		return Single.create(new SingleOnSubscribe<Event>() {
			@Override
			public void subscribe(SingleEmitter<Event> singleEmitter) throws Exception {
				if (event != null) {
					singleEmitter.onSuccess(event);
					return;
				}

				Event localEvent = EventHelper.getEvent(eventId);
				if (localEvent != null) {
					singleEmitter.onSuccess(localEvent);
					return;
				}
				singleEmitter.onError(new NullPointerException("Couldn't fetch event with id: " + eventId));
			}
		});
	}

	private SingleSource requestJoinEvent(String reason, Event event) throws Exception {
		return eventInteractor.joinEvent(event, reason);
	}

	/**
	 * Drops every listener on the watched results and clears the field, so addChangeListener may
	 * attach again.
	 */
	private synchronized void removeChangeListener() {
		RealmInteractorImpl.removeAllChangeListeners(realmMyEventsRealmResults);
		realmMyEventsRealmResults = null;
	}

	@Override
	public void checkEventIsAttended(Event event, long eventId) {
		// If resolving the event or reading attendance fails, the base observer hides the join
		// button and the view is also asked to navigate away.
		Single single = fetchEvent(event, eventId).flatMap(e -> updateEventAndObserveAttendance(e));
		EventIsAttendedObserver observer = new EventIsAttendedObserver() {
			@Override
			public void onError(Throwable e) {
				super.onError(e);
				view.onNavigationClick();
			}
		};
		single.subscribe(observer);
		addDisposable((Disposable) observer);
	}

	@Override
	public void checkEventJoin(final Event event, final long eventId) {
		// Same join flow as joinEvent, but with an empty reason and its own error handling in
		// place of the base observer's.
		Single<User> single = executeJoinEvent(event, eventId, "");
		WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<User>(view, true, false) {
			@Override
			public void onSuccess(User user) {
				super.onSuccess(user);
				closeEventOverviewScreen(eventId);
			}

			@Override
			public void onError(Throwable e) {
				// super.onError is not called here; onEnd runs instead, and only the branches
				// below report the failure.
				onEnd();
				if (e instanceof OnPurposeException) {
					// Code 2418 shows the exception's own message. Any other OnPurposeException
					// opens the invite-only dialog, flagged by whether the event belongs to a
					// community. Every other error gets a generic retry message.
					if (((OnPurposeException) e).getCode() == 2418) {
						view.showSnackbarError(((OnPurposeException) e).getMessage());
					} else {
						boolean isEventForCommunity = EventHelper.isEventCommunity(event);
						view.showInviteOnlyDialog(isEventForCommunity);
					}
				} else {
					view.showSnackbarError(R.string.please_try_again);
				}
			}
		};
		single.subscribe(observer);
		addDisposable((Disposable) observer);
	}

	@Override
	public void contactPlanner(final long eventId, String plannerId) {
		Completable completable = eventInteractor.contactPlanner(eventId, plannerId);
		WorkerDisposableCompletableObserver observer = new WorkerDisposableCompletableObserver(view, true) {
			@Override
			public void onComplete() {
				super.onComplete();
				view.showSnackbarError(ResourceHelper.getString(R.string.request_access_successful_message), true);
			}
		};
		completable.subscribe(observer);
		addDisposable((Disposable) observer);
	}

	@Override
	public void detachView(boolean retainInstance) {
		// Listener removal and closing Realm come before super.detachView. The results belong to
		// this Realm, so their listeners are removed while it is still open.
		removeChangeListener();
		RealmInteractorImpl.closeRealmInstance(realm);
		super.detachView(retainInstance);
	}

	@Override
	public void fetchEventOverview(final Event event) {
		Single<Description> eventOverview = eventInteractor.getEventOverview(event);
		WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<Description>(view, true, false) {
			@Override
			public void onError(Throwable e) {
				onEnd();

				@StringRes int eventOverviewErrorText = EventHelper.isEventCommunity(event) ?
						R.string.event_overview_error_text_with_community :
						R.string.event_overview_error_text;
				view.showSnackbarError(eventOverviewErrorText);
			}

			@Override
			public void onSuccess(Description overview) {
				super.onSuccess(overview);
				view.updateEventOverview(overview);
			}
		};
		eventOverview.subscribe(observer);
		addDisposable((Disposable) observer);
	}

	@Subscribe
	protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
		Logger.d(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
		RealmInteractorImpl.removeAllChangeListeners(realmMyEventsRealmResults);
	}

	@Override
	public void joinEvent(Event event, long eventId) {
		joinEvent(event, eventId, "");
	}

	@Override
	public void openMeInEditMode() {
		view.closeEventOverviewScreen();
		BasePresenterImpl.eventBusManager.post(new OpenMePageWithEditEvent());
	}

	@Override
	public void attachView(EventOverviewView view, CompositeDisposable disposable) {
		// Opened here and closed in detachView; getDefaultInstance ties the instance to the
		// calling thread.
		realm = Realm.getDefaultInstance();
		super.attachView(view, disposable);
	}

	@Override
	public void joinEvent(Event event, long eventId, String reason) {
		Single<User> single = executeJoinEvent(event, eventId, reason);
		WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<User>(view, true) {
			@Override
			public void onSuccess(User user) {
				super.onSuccess(user);
				closeEventOverviewScreen(eventId);
			}
		};
		single.subscribe(observer);
		addDisposable((Disposable) observer);
	}

	/**
	 * Hides the join button when the user already attends and shows it otherwise. On error, the
	 * button is hidden.
	 */
	private class EventIsAttendedObserver extends WorkerDisposableSingleObserver<Boolean> {
		public EventIsAttendedObserver() {
			super(EventOverviewPresenterImpl.this.view, true, false);

		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			view.updateButtonJoinVisibility(false);
		}

		@Override
		public void onSuccess(Boolean isAttended) {
			super.onSuccess(isAttended);
			view.updateButtonJoinVisibility(!isAttended);
		}
	}
}
