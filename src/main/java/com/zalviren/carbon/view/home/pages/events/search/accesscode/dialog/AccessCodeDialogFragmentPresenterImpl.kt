/*
 * Presenter for the access-code dialog: it resolves the code to an event and then checks it
 * against the user's events read through Realm. Realm is opened in attachView and closed in
 * detachView, so a search relies on the view being attached. On success, an event already attended
 * closes the parent activity and posts an event to open its landing; any other event goes to the
 * dialog's overview. Errors carrying OnPurposeException appear under the input, and any other
 * error appears as a snackbar.
 */
package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog

import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenterImpl

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.realm.Realm

class AccessCodeDialogFragmentPresenterImpl(
    private val eventInteractor: EventInteractor
) : BaseDialogFragmentPresenterImpl<AccessCodeDialogFragmentView>(), AccessCodeDialogFragmentPresenter {

    /**
     * Open only between attachView and detachView; it is passed to getMyEvents for each search.
     */
    private var realm: Realm? = null

    override fun detachView(retainInstance: Boolean) {
        RealmInteractorImpl.closeRealmInstance(realm)
        super.detachView(retainInstance)
    }

    override fun searchWithAccessCode(accessCode: String) {
        // The server lookup comes first. The found event is then tested against the stored events,
        // and the result is paired with it, for example (event, true) when it is already attended.
        val single = eventInteractor.searchWithAccessCode(accessCode)
            .flatMap { event ->
                eventInteractor.getMyEvents(realm)
                    .flatMap { realmMyEvents -> EventHelper.checkEventIsAttended(event, realmMyEvents) }
                    .flatMap { isMyEvent -> Single.just(Pair(event, isMyEvent)) }
            }
        val observer = object : WorkerDisposableSingleObserver<Pair<Event, Boolean>>(
                view,
                true,
                false
            ) {
                // Does not call super; onEnd is called instead, and then the message is shown.
                override fun onError(e: Throwable) {
                    onEnd()
                    // The !! on the message assumes an OnPurposeException always carries one.
                    if (e is OnPurposeException)
                        view.showEditTextError(e.message!!)
                    else
                        view.showSnackbar(e.message)
                }

                override fun onSuccess(result: Pair<Event, Boolean>) {
                    super.onSuccess(result)
                    val event = result.first
                    if (result.second) {
                        view.closeParentScreen()
                        eventBusManager.post(
                            OpenEventLandingInHomeActivityEvent(
                                event.id
                            )
                        )
                    } else
                        view.openEventOverview(event)
                }
            }
        single.subscribe(observer)
        // Registering the observer lets the base presenter dispose a pending search along with its
        // other subscriptions.
        addDisposable(observer)
    }

    override fun attachView(view: AccessCodeDialogFragmentView, compositeDisposable: CompositeDisposable) {
        // Opened before super.attachView, so Realm is ready by the time the view is attached.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }
}
