/*
 * Presents a stream player screen. It loads a stream and its interaction owner from Realm, hands
 * them to the view, and keeps unread badges for chat, Q&A and polling current. initFlow checks the
 * launch values and calls passStreamResult, which stores streamItem and attendeeInteractionItem
 * and starts observing every badge type. Those two fields are the shared state that page opening,
 * viewer reporting, badge restarts and the event-bus handlers read. Each observe method removes
 * its own old listener before attaching a new one, so each type has at most one listener, and
 * detachView tears all of them down.
 */
package com.zalviren.carbon.view.amazon

import android.util.Log

import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.AttendeeInteractionItem
import com.zalviren.carbon.model.base.StreamItem
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.model.entity.Question
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.StreamLiveData
import com.zalviren.carbon.model.entity.StreamReplayData
import com.zalviren.carbon.model.entity.realtime.RealTime
import com.zalviren.carbon.model.event.UpdateComponentEvent
import com.zalviren.carbon.model.event.UpdateLiveStreamEvent
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.FirestoreHelper
import com.zalviren.carbon.provider.helper.PollingHelper
import com.zalviren.carbon.provider.helper.QAHelper
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.google.firebase.database.DatabaseReference
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.view.activity.BaseActivityPresenterImpl

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

import java.util.concurrent.Callable

class AmazonPlayerActivityPresenterImpl constructor(private val firestoreInteractor: FirestoreInteractor,
                                                    private val eventInteractor: EventInteractor)
    : BaseActivityPresenterImpl<AmazonPlayerActivityView>(), AmazonPlayerActivityPresenter {

    /**
     * Turns each realtime Q&A item into a Completable that lights the "qa" badge only when the
     * item's type equals 1; other types complete without touching the view. observeQA passes this
     * same getter in both getter slots.
     */
    private val asyncGetterQA = object : OnAsyncGetter<RealTime, Completable> {
        override fun onGet(input: RealTime): Completable {
            return Completable.fromCallable(Callable {
                if (input.type == 1) {
                    view.updateButtonBadge("qa", true)
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Polling counterpart of asyncGetterQA: lights the "polling" badge only for items whose type
     * equals 1, and observePolling passes it in both getter slots.
     */
    private val asyncGetterPolling = object : OnAsyncGetter<RealTime, Completable> {
        override fun onGet(input: RealTime): Completable {
            return Completable.fromCallable(Callable {
                if (input.type == 1) {
                    view.updateButtonBadge("polling", true)
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * Firestore registration of the one-shot new-message query; null when no chat listener is
     * attached.
     */
    private var listenerRegistrationChat: ListenerRegistration? = null
    /**
     * Observer for the chat-ID lookup. It is kept so removeChatListener can dispose a lookup that
     * has not resolved yet, as well as remove a registration that has.
     */
    private var chatIdObserver: FrameSingleObserver<String>? = null
    /**
     * Realtime-database references whose child listeners are attached by observeQA and
     * observePolling; the remove methods detach through them and then null them.
     */
    private var databaseReferenceQA: DatabaseReference? = null
    private var databaseReferencePolling: DatabaseReference? = null

    /**
     * Launch values accepted by initFlow; they keep these defaults when validation fails.
     * sendStreamWatcher reads streamId.
     */
    private var streamCaller:Int = -1
    private var streamId: Long = -1
    private var isRecording: Boolean = false

    /**
     * Stream and its interaction owner (session or live stream), set only together by
     * passStreamResult. While either is null, the event handlers do nothing, page opening shows an
     * error and badge observation returns early.
     */
    private var streamItem: StreamItem? = null
    private var attendeeInteractionItem: AttendeeInteractionItem? = null


    @Synchronized
    private fun kickUser() {
        view.showToast(R.string.amazon_player_has_been_disabled)
        removeSelfDelayed()
    }

    /**
     * Resolves the group chat ID asynchronously, then listens for the first message in that chat
     * that is not deleted (deleted_at equals -1) and has updated_at later than
     * lastMessageCreationTimestamp. componentId is only logged. The old listener is removed first,
     * so a restart never leaves two registrations.
     */
    @Synchronized
    internal fun observeMessages(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?, lastMessageCreationTimestamp: Long) {
        Logger.debug(TAG, "observeMessages() called with: eventId = $eventId, componentId = $componentId, sessionId = $sessionId, liveStreamId = $liveStreamId, lastMessageCreationTimestamp = $lastMessageCreationTimestamp")

        removeChatListener()

        val groupChatId: Single<String> = firestoreInteractor.getGroupChatId(eventId, sessionId, liveStreamId)
        val o = object : FrameSingleObserver<String>() {
            override fun onSuccess(chatId: String) {
                super.onSuccess(chatId)

                // Firestore requires the first orderBy to be on the field used by an inequality
                // filter, hence orderBy("updated_at") paired with whereGreaterThan on the same
                // field. Because of limit(1), one newer message is enough to light the badge.
                listenerRegistrationChat = firestoreInteractor.getGroupChatMessagesCollectionRef(eventId)
                        .whereEqualTo("chat_id", chatId)
                        .whereEqualTo("deleted_at", -1)


                        .orderBy("updated_at")
                        .whereGreaterThan("updated_at", lastMessageCreationTimestamp)

                        .limit(1)
                        .addSnapshotListener(EventListener { snapshot, e ->
                            if (e != null) {
                                // On a listener error the snapshot is not read, and the
                                // registration stays in place.
                                Logger.e(TAG, "onEvent: ", e)
                                return@EventListener
                            }

                            FirestoreHelper.initDocumentChangeList(snapshot, object : FirestoreHelper.DocumentChangeListener {
                                override fun onDocumentChange(change: DocumentChange) {
                                    Logger.debug(TAG, "observeMessages() called with: documentChange = $change")

                                    // Only ADDED changes count. The listener removes itself before
                                    // lighting the badge, so the badge stays on until
                                    // startBadgeUpdateObservation("chat") re-arms it with a fresh
                                    // timestamp. Example: two messages arrive after the timestamp;
                                    // limit(1) yields the earliest, one ADDED change fires, the
                                    // listener is removed, and the second message causes no
                                    // further work.
                                    if (DocumentChange.Type.ADDED === change.type) {
                                        removeListenerRegistration("chat")

                                        view.updateButtonBadge("chat", true)
                                    }
                                }
                            })
                        })
            }
        }

        // Stored before subscribing so removeChatListener can reach it while the lookup is still
        // in flight; addDisposable also ties it to the presenter's disposables.
        chatIdObserver = o
        groupChatId.subscribeWith(o)
        addDisposable(o)
    }

    /**
     * Builds the polling reference from the event-dependent database root, the event, the
     * component and whichever parent session or live stream the stream has. It then registers
     * item-change listeners that feed asyncGetterPolling. If the helper returns null, nothing is
     * attached and the field stays null.
     */
    @Synchronized
    internal fun observePolling(streamItem: StreamItem, eventId: Long, componentId: Long, lastTimeStamp: Long) {
        removePollingListener()

        databaseReferencePolling = PollingHelper.getComponentPollingReference(eventInteractor.databaseReferenceEventDependent,
                eventId, componentId, streamItem.parentSession?.id, streamItem.parentLiveStream?.id)

        val currentUser = SessionManager.getCurrentUser()

        databaseReferencePolling?.let {
            // The user board is written with the same lastTimeStamp before the listeners are
            // added.
            RealTimeManager.setUserBoardToLocal(it, lastTimeStamp, currentUser.id)

            RealTimeManager
                .addItemChangeListenersCompletable(it, Poll::class.java, asyncGetterPolling,
                        asyncGetterPolling, currentUser, false)
                .subscribeWith(FrameCompletableObserver())
                    .also {
                        addDisposable(it)
                    }
        }
    }

    /**
     * Same flow as observePolling, but for the Q&A list reference, with Question items and
     * asyncGetterQA.
     */
    @Synchronized
    internal fun observeQA(streamItem: StreamItem, eventId: Long, componentId: Long, lastTimeStamp: Long) {
        removeQAListener()

        databaseReferenceQA = QAHelper
                .getQaListDatabaseReference(eventInteractor.databaseReferenceEventDependent,
                        eventId, componentId, streamItem.parentSession?.id, streamItem.parentLiveStream?.id)

        val currentUser = SessionManager.getCurrentUser()

        databaseReferenceQA?.let {
            RealTimeManager.setUserBoardToLocal(it, lastTimeStamp, currentUser.id)

            RealTimeManager
                    .addItemChangeListenersCompletable(it, Question::class.java, asyncGetterQA,
                            asyncGetterQA, currentUser, false)
                    .subscribeWith(FrameCompletableObserver())
                    .also {
                        addDisposable(it)
                    }
        }
    }

    /**
     * Requires both items. If either is null, the user sees a retry error and no state changes.
     * Otherwise the fields are stored before the view is set up, because later calls read them,
     * and every badge type is observed with isFirst true.
     */
    @Synchronized
    private fun passStreamResult(streamItem: StreamItem?, attendeeInteractionItem: AttendeeInteractionItem?) {
        if (streamItem == null || attendeeInteractionItem == null) {
            view.showSnackbarError(R.string.please_try_again)

            return
        }

        this.streamItem = streamItem
        this.attendeeInteractionItem = attendeeInteractionItem

        view.initPlayer(streamItem)
        view.updateToolsView(attendeeInteractionItem)
        startBadgeUpdateObservation(streamItem, attendeeInteractionItem, "all", true)
    }

    /**
     * Disposes the pending lookup and removes the Firestore registration, nulling both, so a
     * repeat call does nothing.
     */
    @Synchronized
    private fun removeChatListener() {
        chatIdObserver?.dispose()
        chatIdObserver = null
        listenerRegistrationChat?.remove()
        listenerRegistrationChat = null
    }

    @Synchronized
    private fun removePollingListener() {
        // A null field means there is nothing to detach; the field is cleared in every case.
        databaseReferencePolling?.let {
            RealTimeManager.removeChildEventReference(it, true)
        }
        databaseReferencePolling = null
    }

    @Synchronized
    private fun removeQAListener() {
        databaseReferenceQA?.let {
            RealTimeManager.removeChildEventReference(it, true)
        }
        databaseReferenceQA = null
    }

    /**
     * All three listener types are removed before the base detach runs.
     */
    override fun detachView(retainInstance: Boolean) {
        removeListenerRegistration("all")

        super.detachView(retainInstance)
    }

    /**
     * Dispatches on the type string: "all" removes chat, Q&A and polling; "chat", "qa" and
     * "polling" remove one each; any other string removes nothing.
     */
    @Synchronized
    override fun removeListenerRegistration(playerObserveType: String) {
        Logger.debug(TAG, "removeListenerRegistration() called with: playerObserveType = $playerObserveType")

        if ("all" == playerObserveType) {
            removeChatListener()
            removeQAListener()
            removePollingListener()
        } else if ("chat" == playerObserveType) {
            removeChatListener()
        } else if ("qa" == playerObserveType) {
            removeQAListener()
        } else if ("polling" == playerObserveType) {
            removePollingListener()
        }
    }

    /**
     * Branches on the stored stream's streamCaller. A value of 1 opens the page for the parent
     * live stream (component ID and live stream ID, no session ID); any other value opens it for
     * the parent session (component ID and session ID). A missing stream or parent falls through
     * to the retry error.
     */
    override fun executeInternalPageOpening(playerObserveType: String) {
        streamItem?.let {
            if(1 == it.streamCaller) {
                val liveStream: LiveStream? = it.parentLiveStream

                liveStream?.let {
                    view.openInternalPage(playerObserveType, it.componentId, null,
                            it.id)

                    // Returning here skips the error shown below.
                    return
                }
            } else {
                val session: Session? = it.parentSession

                session?.let {
                    view.openInternalPage(playerObserveType, session.componentId, session.id, null)

                    return
                }
            }
        }

        view.showSnackbarError(R.string.please_try_again)
    }

    /**
     * Kicks the user when the update targets the component that owns the current interaction and
     * that component is removed or hidden. Updates to other components, and any update before
     * passStreamResult succeeds, are ignored.
     */
    @Subscribe
    fun handleUpdateComponentEvent(updateComponentEvent: UpdateComponentEvent) {
        Logger.debug(TAG, "handleUpdateComponentEvent() called with: updateComponentEvent = $updateComponentEvent")

        attendeeInteractionItem?.let {
            val component: Component = updateComponentEvent.`object`

            if(it.interactorComponentId == component.id
                    && (updateComponentEvent.isRemoved || component.isHidden)) {
                kickUser()
            }
        }
    }

    /**
     * Removed sessions are ignored here. A non-removed session whose ID matches interactorId
     * replaces attendeeInteractionItem and refreshes the tools view.
     */
    @Subscribe
    fun handleUpdateSessionEvent(updateSessionEvent: UpdateSessionEvent) {
        Logger.debug(TAG, "handleUpdateSessionEvent() called with: updateSessionEvent = $updateSessionEvent")

        attendeeInteractionItem?.let {
            if(!updateSessionEvent.isRemoved) {
                val updatedSession: Session? = updateSessionEvent.`object`

                updatedSession?.let {
                    // Inside this let, it is the updated session because the inner let shadows the
                    // outer one, so the stored item becomes the new session object.
                    if(updatedSession.id == attendeeInteractionItem?.interactorId) {
                        attendeeInteractionItem = it

                        view.updateToolsView(updatedSession)
                    }
                }
            }
        }
    }

    /**
     * Unlike sessions, a matching live stream that is removed kicks the user. A matching one that
     * is not removed replaces attendeeInteractionItem and refreshes the tools view.
     */
    @Subscribe
    fun handleUpdateLiveStreamEvent(updateLiveStreamEvent: UpdateLiveStreamEvent) {
        Logger.debug(TAG, "handleUpdateLiveStreamEvent() called with: updateLiveStreamEvent = $updateLiveStreamEvent")

        attendeeInteractionItem?.let {
            val updatedLiveStream: LiveStream? = updateLiveStreamEvent.`object`

            updatedLiveStream?.let {
                if(updatedLiveStream.id == attendeeInteractionItem?.interactorId) {
                    if (updateLiveStreamEvent.isRemoved) {
                        kickUser()
                    } else {
                        attendeeInteractionItem = it

                        view.updateToolsView(updatedLiveStream)
                    }
                }
            }
        }
    }

    /**
     * Rejects null or negative values, such as streamCaller -1 or a null isRecording, with a retry
     * error before any field is touched. Caller 2 loads replay or live data depending on
     * isRecording and uses its parent session; caller 1 loads a LiveStream and uses its parent
     * live stream. Any other non-negative caller, such as 0 or 3, leaves both items null, and
     * passStreamResult shows the retry error.
     */
    @Synchronized
    override fun initFlow(streamCaller: Int?, streamId: Long?, isRecording:Boolean?) {
        if(streamCaller == null
                || streamCaller <= -1
                || streamId == null
                || streamId <= -1
                || isRecording == null) {
            Logger.warn(TAG, "initFlow: streamCaller: $streamCaller or streamId: $streamId or isRecording: $isRecording is not valid")

            view.showSnackbarError(R.string.please_try_again)

            return
        }

        this.streamCaller = streamCaller
        this.streamId = streamId
        this.isRecording = isRecording

        // use closes the Realm instance when the block ends; passStreamResult runs inside the
        // block, before that happens.
        Realm.getDefaultInstance().use { realm ->
            var streamItem: StreamItem? = null
            var interactionItem: AttendeeInteractionItem? = null

            if(streamCaller == 2) {
                streamItem = if(isRecording) {
                    RealmInteractorImpl.getAndCopyFromRealmById(realm, StreamReplayData::class.java, streamId)
                } else {
                    RealmInteractorImpl.getAndCopyFromRealmById(realm, StreamLiveData::class.java, streamId)
                }

                interactionItem = streamItem?.parentSession
            } else if(streamCaller == 1) {
                streamItem = RealmInteractorImpl.getAndCopyFromRealmById(realm, LiveStream::class.java, streamId)
                interactionItem = streamItem?.parentLiveStream
            }

            passStreamResult(streamItem, interactionItem)
        }
    }

    /**
     * Reports the viewer for the current stream and shows the count returned. The stream type
     * comes from the stored stream's streamCaller: 1 sends "LiveStream" and 2 sends "Session".
     * With no stream or any other caller value the flatMap throws. onErrorResumeNext logs that
     * error, or any request error, and completes, so the view keeps its old count.
     */
    override fun sendStreamWatcher() {
        Single.just(streamId)
                .flatMap({ streamId ->
                    streamItem?.let {
                        val streamType: String? = when(it.streamCaller) {
                            1 -> {
                                "LiveStream"
                            }
                            2 -> {
                                "Session"
                            }
                            else -> {
                                null
                            }
                        }

                        streamType?.let {
                            return@flatMap eventInteractor.sendStreamWatcher(streamType, streamId)
                        }
                    }

                    throw RuntimeException("startViewerInterval: couldn't init send stream watcher")
                })
                .flatMapCompletable({ viewerCount ->
                    view.updateViewerCount(viewerCount)

                    Completable.complete()
                })
                .onErrorResumeNext({ t ->
                    Log.e(TAG, "startViewerInterval: onErrorResumeNext: ", t)

                    Completable.complete()
                })
                .subscribeWith(FrameCompletableObserver())
                .also {
                    addDisposable(it)
                }
    }

    /**
     * Restarts observation for one type from the stored items, with isFirst false.
     */
    @Synchronized
    override fun startBadgeUpdateObservation(playerObserveType: String) {
        startBadgeUpdateObservation(streamItem, attendeeInteractionItem, playerObserveType, false)
    }

    /**
     * Clears the requested type's listeners first. It then needs the stream, its interaction owner
     * and the owning component's eventId; if any is missing, it logs and returns with the
     * listeners already removed. Example: type "qa" with a component whose eventId is 42 removes
     * the Q&A listener and calls observeQA with eventId 42 and a fresh chat timestamp.
     */
    @Synchronized
    private fun startBadgeUpdateObservation(streamItem: StreamItem?, attendeeInteractionItem: AttendeeInteractionItem?,
                                            playerObserveType: String, isFirst: Boolean) {

        removeListenerRegistration(playerObserveType)

        val eventId: Number? = if (streamItem != null && attendeeInteractionItem != null) {
            ComponentHelper
                    .getComponent(attendeeInteractionItem.interactorComponentId)?.eventId
        } else {
            null
        }

        if (streamItem == null
                || attendeeInteractionItem == null
                || eventId == null) {
            Logger.warn(TAG, "startMessageObservation: couldn't start observing")

            return
        }

        val componentId: Long = attendeeInteractionItem.interactorComponentId

        // No scheduler is applied, so the callable runs synchronously when subscribed. The observe
        // methods are also @Synchronized, and the monitor is reentrant, so calling them while this
        // method holds it does not block. With "all", one timestamp is shared by every type; an
        // unknown type observes nothing.
        Completable.fromCallable(Callable {
            val lastTimeStamp = ChatHelper.getNowForChat();

            if ("all" == playerObserveType) {
                observeMessages(eventId.toLong(), componentId, streamItem.parentSession?.id,
                        streamItem.parentLiveStream?.id, lastTimeStamp)

                observeQA(streamItem, eventId.toLong(), componentId, lastTimeStamp)

                observePolling(streamItem, eventId.toLong(), componentId, lastTimeStamp)
            } else if ("chat" == playerObserveType) {
                observeMessages(eventId.toLong(), componentId, streamItem.parentSession?.id,
                        streamItem.parentLiveStream?.id, lastTimeStamp)
            } else if ("qa" == playerObserveType) {
                observeQA(streamItem, eventId.toLong(), componentId, lastTimeStamp)
            } else if ("polling" == playerObserveType) {
                observePolling(streamItem, eventId.toLong(), componentId, lastTimeStamp)
            }
        })
                .subscribeWith(FrameCompletableObserver())
                .also {
                    addDisposable(it)
                }
    }
}
