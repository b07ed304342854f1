/*
 * Loads community events when a view attaches, copies the realm results into a list, orders them
 * and fills the view through FillEventListSingleObserver. The first fetch also puts a change
 * listener on the realm results. Each change then reloads the list after a 750 ms wait on the main
 * thread. The listener is removed on detach or when a RemoveChangeListenerEvent arrives from the
 * event bus.
 */
package com.zalviren.carbon.view.home.pages.events.list.community

import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.realm.RealmChangeListener
import io.realm.RealmResults
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CommunityListPresenterImpl(eventInteractor: EventInteractor)
    : EventListPresenterImpl<CommunityListView>(eventInteractor), CommunityListPresenter {

    /**
     * These are the results that carry the change listener. Null means no listener is registered,
     * so the next fetched results get one.
     */
    private var realmCommunityList: RealmResults<Event>? = null

    private fun executeFetchingCommunities() {
        //this is called only from attachView(~)
        val observer = FillEventListSingleObserver()
        fetchCommunityListTask()
                .subscribe(observer)
        addDisposable(observer as Disposable)
    }

    @Synchronized
    private fun addChangeListener(inputRealmEventList: RealmResults<Event>) {
        // Every fetch passes through here, reloads included. The null check keeps this to one
        // listener until removeChangeListener clears it.
        if (realmCommunityList == null) {
            realmCommunityList = inputRealmEventList
            inputRealmEventList.addChangeListener(RealmChangeListener<RealmResults<Event>> { _ -> executeListUpdate() })
        }
    }

    @Synchronized
    private fun removeChangeListener() {
        RealmInteractorImpl.removeAllChangeListeners(realmCommunityList)
        // Clearing the field lets a later fetch register a listener again.
        realmCommunityList = null
    }

    @Synchronized
    private fun executeListUpdate() {
        // Each realm change starts this chain over, after clearing earlier list-operation
        // disposables.
        clearListOperationsDisposable()
        val observer = object : FillEventListSingleObserver() {
            // Left empty, so background reloads skip the start handling that the first load gets.
            override fun onStart() {
                // skips the base start handling
            }
        }
        Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(fetchCommunityListTask())
                .subscribe(observer)
        addListOperationsDisposable(observer as Disposable)
    }

    private fun fetchCommunityListTask(): Single<ArrayList<Event>> =
            eventInteractor.getCommunityList(realm)
                    .flatMap { communityList ->
                        addChangeListener(communityList)
                        // The listener stays on the live results, while the observer receives the
                        // list returned by copyArrayListProperties.
                        Single.just(RealmInteractorImpl.copyArrayListProperties(realm, communityList))
                    }.flatMap { orderCommunityList(it) }

    override fun detachView(retainInstance: Boolean) {
        // Done before the base detach, so no change can start another reload for a detached view.
        removeChangeListener()
        super.detachView(retainInstance)
    }

    @Subscribe
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.debug(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]")
        removeChangeListener()
    }

    override fun attachView(view: CommunityListView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)
        executeFetchingCommunities()
    }
}
