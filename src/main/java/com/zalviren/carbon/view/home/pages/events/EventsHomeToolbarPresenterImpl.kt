/*
 * Drives the events home page from three local checks: whether past events, current or upcoming
 * events, and communities exist. attachView opens the Realm instance these checks read, and
 * detachView closes it. The initial load and getEventsAndCommunities, which first refreshes events
 * through the interactor, both zip the three checks and pass the result to handleEventListsFetch,
 * which shows the matching lists or a no-data state. Two event bus handlers react to community
 * changes and to requests to open an event.
 */
package com.zalviren.carbon.view.home.pages.events

import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.event.OpenEventInsideEventsHomeEvent
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent
import com.zalviren.carbon.model.event.UpdateCommunityExistenceEvent
import com.zalviren.carbon.model.realm.RealmMyEvents
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.realm.Realm

class EventsHomeToolbarPresenterImpl
constructor(private val eventInteractor: EventInteractor) : BaseToolbarFragmentPresenterImpl<EventsHomeToolbarView>(), EventsHomeToolbarPresenter {

    private var realm: Realm? = null

    // Zip emits one Triple only after all three checks succeed, in the order past,
    // current/upcoming, community, and it fails as soon as any one check fails; the realm passed
    // is whatever the field holds at call time.
    private fun hasEvents(): Single<Triple<Boolean, Boolean, Boolean>> {
        val hasPastEvent = eventInteractor.hasPastEvent(realm)
        val hasCurrentAndUpcomingEvent = eventInteractor.hasCurrentAndUpcomingEvent(realm)
        val hasCommunity = eventInteractor.hasCommunity(realm)

        return Singles.zip(hasPastEvent, hasCurrentAndUpcomingEvent, hasCommunity)
    }

    override fun detachView(retainInstance: Boolean) {
        // The instance is closed before the base detach runs, and the field keeps that closed
        // instance until the next attachView replaces it.
        RealmInteractorImpl.closeRealmInstance(realm)
        super.detachView(retainInstance)
    }

    private fun fetchEventAndCommunityLists() {
        // Unlike the observer in getEventsAndCommunities, this one also turns an error into the
        // no-data state.
        val observer = object : WorkerDisposableSingleObserver<Triple<Boolean, Boolean, Boolean>>(view, false, false) {
            override fun onError(e: Throwable) {
                super.onError(e)
                view.onNoDataState()
            }

            override fun onSuccess(result: Triple<Boolean, Boolean, Boolean>) {
                super.onSuccess(result)
                handleEventListsFetch(result.first, result.second, result.third)
            }
        }
        hasEvents().subscribe(observer)
        addDisposable(observer)
    }

    // Each true flag sets up its own list before switching to content. For example, (false, true,
    // false) sets up only the current and upcoming list, while all three false shows the no-data
    // state instead.
    private fun handleEventListsFetch(hasPastEvents: Boolean, hasUpcomingEvents: Boolean, hasCommunities: Boolean) {
        if (hasPastEvents || hasUpcomingEvents || hasCommunities) {
            if (hasPastEvents) {
                view.initPastEventsList()
            }

            if (hasUpcomingEvents) {
                view.initCurrentAndUpcomingEventsList()
            }

            if (hasCommunities) {
                view.initCommunitiesList()
            }

            view.onContentState()
        } else {
            view.onNoDataState()
        }
    }

    override fun getEventsAndCommunities() {
        val observer = object : WorkerDisposableSingleObserver<Triple<Boolean, Boolean, Boolean>>(view, true, true) {
            override fun onSuccess(result: Triple<Boolean, Boolean, Boolean>) {
                super.onSuccess(result)
                handleEventListsFetch(result.first, result.second, result.third)
            }
        }
        // The flatMap runs the three checks only after the event fetch succeeds. If the fetch
        // fails, the checks are skipped and the error goes to the observer's base error handling.
        eventInteractor.getEvents(false)
                .flatMap { hasEvents() }
                .subscribe(observer)
        addDisposable(observer)
    }

    @Subscribe
    protected fun handleCommunityExistence(updateCommunityExistenceEvent: UpdateCommunityExistenceEvent) {
        Logger.debug(TAG, "handleCommunityExistence() called with: updateCommunityExistenceEvent = [$updateCommunityExistenceEvent]")
        // The safe call skips the update when no view is set.
        view?.updateViews(updateCommunityExistenceEvent.hasCommunity)
    }

    @Subscribe
    protected fun handleOpenEventInsideEventHome(openEventInsideEventsHomeEvent: OpenEventInsideEventsHomeEvent) {
        Logger.debug(TAG, "handleOpenEventInsideEventHome() called with: openEventInsideEventsHomeEvent = [$openEventInsideEventsHomeEvent]")
        val event = openEventInsideEventsHomeEvent.event

        // use closes this separate Realm instance on every return path. The block yields true only
        // when the event was handed to the home activity.
        val didOpenEventLanding = Realm.getDefaultInstance().use {
            val eventList = RealmInteractorImpl.getRealmResultsById(it, Event::class.java, event.id)

            if (!ListUtils.isNotEmpty(eventList)) {
                return@use false
            }

            // The last row matching the id is the one checked against the saved list of my events.
            val realmEvent: Event = eventList.last() ?: return@use false

            val myEvents = RealmInteractorImpl.getLastObject(it, RealmMyEvents::class.java) ?: return@use false
            val events = myEvents.events
            // Only an event found in the last RealmMyEvents list opens its landing through the
            // bus. A missing Event row, a missing list, or an event not in the list falls back to
            // the overview below.
            if (ListUtils.isNotEmpty(events) && events.contains(realmEvent)) {
                eventBusManager.post(OpenEventLandingInHomeActivityEvent(event.id))
                return@use true
            }

            return@use false
        }

        if (!didOpenEventLanding) {
            view.openEventOverview(event)
        }
    }

    override fun attachView(view: EventsHomeToolbarView, compositeDisposable: CompositeDisposable) {
        // The instance must exist before the fetch below, which passes it to every check.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
        fetchEventAndCommunityLists()
    }
}
