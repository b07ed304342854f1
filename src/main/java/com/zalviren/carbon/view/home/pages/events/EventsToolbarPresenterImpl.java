/*
 * Drives the events toolbar: it resolves a referral link, decides how a tapped event opens, and
 * joins an event either by id or by taking the last featured event. Each action builds an RxJava
 * Single, subscribes a WorkerDisposableSingleObserver bound to the view and registers it with
 * addDisposable so the base presenter holds it. Joining runs in two stages: joinDemoEvent resolves
 * an id and calls joinEvent, which loads the event, joins it and posts
 * OpenEventLandingInHomeActivityEvent, the same event the bus handler posts for events already
 * joined.
 */
package com.zalviren.carbon.view.home.pages.events;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.event.OpenEventInsideEventsHomeEvent;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class EventsToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<EventsToolbarView>
        implements EventsToolbarPresenter {

    private CarbonTelemetryListener telemetry;
    private EventInteractor eventInteractor;

    public EventsToolbarPresenterImpl(EventInteractor eventInteractor, CarbonTelemetryListener telemetry) {
        this.eventInteractor = eventInteractor;
        this.telemetry = telemetry;
    }

    /**
     * Emits the id of the last list element, so featured events [A, B, C] give C's id; an empty
     * list or a null last element fails with a RuntimeException instead of trying earlier entries,
     * which sends joinDemoEvent to its observer's error path.
     */
    private SingleSource fetchLastFeaturedEventId(final List featuredEventList) throws Exception {
        return Single.create(new SingleOnSubscribe<Long>() {
            @Override
            public void subscribe(SingleEmitter<Long> e) throws Exception {
                if (ListUtils.isNotEmpty(featuredEventList)) {
                    Event event = (Event) featuredEventList.get(featuredEventList.size() - 1);
                    if (event != null) {
                        e.onSuccess(event.getId());
                        return;
                    }
                }
                e.onError(new RuntimeException("Could not fetch event"));
            }
        });
    }

    /**
     * Joins with an empty second argument, and JoinedEventFunction replaces whatever the join call
     * emits with the Event passed in, so joinEvent's observer receives an Event.
     */
    private SingleSource joinEventWithUser(Event event) throws Exception {
        return eventInteractor.joinEvent(event, "")
                .map(new JoinedEventFunction(event));
    }

    @Override
    public void executeReferUrl() {
        Single single = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> e) throws Exception {
                String url = EventHelper.getReferUrl();
                // An empty helper value falls back to the string resource, so the Single emits a
                // URL even when the helper has none.
                if (!TextUtilsFrame.isNotEmpty(url)) {
                    url = ResourceHelper.getString(R.string.events_refer_socio_url);
                }
                e.onSuccess(url);
            }
        });
        WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<String>(view, true) {
            @Override
            public void onSuccess(String shareUrl) {
                super.onSuccess(shareUrl);

                // Telemetry is recorded only on success, just before the view opens the link.
                telemetry.trackAppRefer();
                view.openReferPage(shareUrl);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    /**
     * Event bus handler: an already-joined event goes to the landing screen through the bus, any
     * other event opens the overview in this view.
     */
    @SuppressWarnings("unused")
    @Subscribe
    protected void handleOpenEventInsideEventHome(OpenEventInsideEventsHomeEvent openEventInsideEventsHomeEvent) {
        Logger.debug(TAG, "handleOpenEventInsideEventHome() called with: openEventInsideEventsHomeEvent = [" + openEventInsideEventsHomeEvent + "]");

        boolean openOverview = true;

        Event clickedEvent = openEventInsideEventsHomeEvent.getEvent();
        // try-with-resources closes this Realm instance on every exit, including an exception
        // thrown by the lookups.
        try (Realm realm = Realm.getDefaultInstance()) {

            RealmResults controlEventList = RealmInteractorImpl.getRealmResultsById(realm, Event.class, clickedEvent.getId());

            if (ListUtils.isNotEmpty(controlEventList)) {
                // When several stored rows share the id, the last one is checked against the
                // joined list; the check uses List.contains, so it depends on how Event equality
                // behaves.
                Event joinedEvent = (Event) controlEventList.last();
                if (joinedEvent != null) {
                    RealmMyEvents myEvents = RealmInteractorImpl.getLastObject(realm, RealmMyEvents.class);
                    if (myEvents != null) {
                        List<Event> joinedEventList = myEvents.getEvents();
                        if (ListUtils.isNotEmpty(joinedEventList)) {
                            if (joinedEventList.contains(joinedEvent)) {
                                eventBusManager.post(new OpenEventLandingInHomeActivityEvent(clickedEvent.getId()));
                                openOverview = false;
                            }
                        }
                    }
                }
            }

        }

        // Any failed check above (no stored event, no RealmMyEvents, an empty or non-matching
        // list) leaves this true, so the overview is the default.
        if (openOverview) {
            view.openEventOverview(clickedEvent);
        }
    }

    @Override
    public void joinDemoEvent() {
        // Featured events are reduced to one id; the join itself runs in a separate subscription
        // started from onSuccess.
        Single single = eventInteractor.getFeaturedEvents()
                .flatMap(new Function<List, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(List featuredEventList) throws Exception {
                        return fetchLastFeaturedEventId(featuredEventList);
                    }
                });
        WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<Long>(view, true) {
            @Override
            public void onSuccess(Long eventId) {
                super.onSuccess(eventId);
                joinEvent(eventId);
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }

    @Override
    public void joinEvent(long eventId) {
        Single single = eventInteractor.getEventDetail(eventId)
                .flatMap(new Function<Event, SingleSource<?>>() {
                    @Override
                    public SingleSource<?> apply(Event event) throws Exception {
                        return joinEventWithUser(event);
                    }
                });
        WorkerDisposableSingleObserver observer = new WorkerDisposableSingleObserver<Event>(view, true) {
            @Override
            public void onSuccess(Event event) {
                super.onSuccess(event);
                // Posted only after both the detail fetch and the join succeed.
                eventBusManager.post(new OpenEventLandingInHomeActivityEvent(event.getId()));
            }
        };
        single.subscribe(observer);
        addDisposable(observer);
    }
}
