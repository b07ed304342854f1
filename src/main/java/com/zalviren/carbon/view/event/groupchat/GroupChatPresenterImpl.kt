/*
 * Drives a group chat view from Firestore. initChat resolves the chat id, loads the newest page,
 * and only then starts a snapshot listener for messages updated after the moment the chat opened.
 * loadMore pages backwards from a timestamp the view supplies, and sendMessage writes a message
 * for the user's attendee and reports it to telemetry. chatId, set by initChat, gates both
 * loadMore and sendMessage, while isLoadingMore and isMoreFinished keep paging to one request at a
 * time and stop it after a short page.
 */
package com.zalviren.carbon.view.event.groupchat

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.zalviren.carbon.model.groupchat.GroupChatMessageStateHolder
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.manager.firestore.FirestoreInteractor
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * The group chat of a session or a live stream: loads its latest messages page by page, listens
 * for the messages written from the time the chat opened, and sends the user's messages as the
 * event's attendee.
 */
class GroupChatPresenterImpl(private val firestoreInteractor: FirestoreInteractor,
                             private val telemetry: CarbonTelemetryListener)
    : BaseToolbarFragmentPresenterImpl<GroupChatView>(), GroupChatPresenter {

    /**
     * Null until getGroupChatId succeeds; loadMore and sendMessage return early before then.
     */
    private var chatId: String? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null
    private var listenerRegistration: ListenerRegistration? = null
    private var isLoadingMore = false
    /**
     * Set once a page comes back shorter than PAGE_SIZE: 30 messages leave it false, 12 set it
     * true and later loadMore calls return at once.
     */
    private var isMoreFinished = false

    override fun attachView(view: GroupChatView, disposables: CompositeDisposable) {
        super.attachView(view, disposables)
    }

    override fun detachView(isFinish: Boolean) {
        // The Firestore listener is removed before the base class detaches, so no snapshot reaches
        // a view that is gone.
        removeMessageListener()
        super.detachView(isFinish)
    }

    override fun initChat(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?) {
        this.sessionId = sessionId
        this.liveStreamId = liveStreamId
        val userId = SessionManager.getCurrentUser().id
        // Messages written from now on come through the listener; older ones through pages.
        val openedAt = ChatHelper.getNowForChat()
        view.onLoadState()
        addDisposable(firestoreInteractor.getGroupChatId(eventId, sessionId, liveStreamId)
                .flatMap { id ->
                    chatId = id
                    // The last argument is null here where loadMore passes a timestamp, so this
                    // request is for the newest page.
                    firestoreInteractor.getGroupChatMessages(eventId, userId, id, PAGE_SIZE, null)
                }
                .subscribeWith(object : FrameSingleObserver<List<GroupChatMessage>>() {
                    override fun onSuccess(messageList: List<GroupChatMessage>) {
                        isMoreFinished = messageList.size < PAGE_SIZE
                        view.fillMessages(ArrayList(messageList))
                        view.onContentState()
                        // The listener starts only after the first page is shown, so its upserts
                        // land on a filled list; on error no listener starts.
                        observeMessages(eventId, userId, openedAt)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.onContentState()
                        view.showSnackbarError(ResourceHelper.getString(R.string.error_generic))
                    }
                }))
    }

    private fun observeMessages(eventId: Long, userId: Long, fromTimestamp: Long) {
        // Drops any earlier listener so two never feed the same view.
        removeMessageListener()
        listenerRegistration = firestoreInteractor.getGroupChatMessagesCollectionRef(eventId)
                .whereEqualTo("chat_id", chatId)
                .whereEqualTo("deleted_at", -1)
                .orderBy("updated_at")
                .whereGreaterThan("updated_at", fromTimestamp)
                .addSnapshotListener(EventListener<QuerySnapshot> { snapshot, e ->
                    if (e != null || snapshot == null) {
                        // Errors and null snapshots are only logged, and the change loop is
                        // skipped.
                        Logger.e(TAG, "observeMessages: ", e)
                        return@EventListener
                    }
                    for (change in snapshot.documentChanges) {
                        val message = change.document.toObject(GroupChatMessage::class.java)
                        // Removed documents go to the view without preparation. A message whose
                        // deleted_at changes no longer matches the query, so it also arrives here
                        // as REMOVED.
                        if (DocumentChange.Type.REMOVED == change.type) {
                            view.removeMessage(message)
                            continue
                        }
                        // Added and modified changes take the same path: each is prepared for this
                        // user, then upserted.
                        addDisposable(firestoreInteractor.prepareGroupChatMessage(message, userId)
                                .subscribeWith(object : FrameSingleObserver<GroupChatMessage>() {
                                    override fun onSuccess(prepared: GroupChatMessage) {
                                        view.upsertMessage(prepared)
                                    }
                                }))
                    }
                })
    }

    private fun removeMessageListener() {
        listenerRegistration?.remove()
        listenerRegistration = null
    }

    override fun loadMore(eventId: Long, componentId: Long, beforeTimestamp: Long) {
        // A local copy is needed because a mutable property cannot be smart-cast to non-null.
        val chatId = chatId ?: return
        // Blocks a second page request while one runs, and any request after the last page.
        if (isLoadingMore || isMoreFinished) return
        isLoadingMore = true
        view.onLoadMoreState()
        addDisposable(firestoreInteractor.getGroupChatMessages(eventId, SessionManager.getCurrentUser().id, chatId, PAGE_SIZE, beforeTimestamp)
                .subscribeWith(object : FrameSingleObserver<List<GroupChatMessage>>() {
                    override fun onSuccess(messageList: List<GroupChatMessage>) {
                        isLoadingMore = false
                        isMoreFinished = messageList.size < PAGE_SIZE
                        view.addOlderMessages(ArrayList(messageList))
                        view.onContentState()
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // isMoreFinished keeps its value, so a failed page can be asked for again.
                        isLoadingMore = false
                        view.onContentState()
                        view.showSnackbarError(ResourceHelper.getString(R.string.error_generic))
                    }
                }))
    }

    /**
     * True when the message goes out, so the input is cleared; false keeps it there.
     */
    override fun sendMessage(message: String, eventId: Long, componentId: Long): Boolean {
        val chatId = chatId
        val body = message.trim()
        // Whitespace-only text counts as empty; returning false leaves the input as typed.
        if (chatId == null || body.isEmpty()) return false
        val userId = SessionManager.getCurrentUser().id
        // Without an attendee record for this user in this event, no message is written.
        val attendee = AttendeeHelper.getEventAttendee(eventId, userId)
        if (attendee == null) {
            view.showSnackbarError(ResourceHelper.getString(R.string.error_generic))
            return false
        }
        val stateHolder = object : GroupChatMessageStateHolder {
            // both are called on the thread that writes the message
            override fun onMessageCreated(createdMessage: GroupChatMessage) {
                // The write thread cannot touch the view, so the created message is shown through
                // runOnMainThread.
                view.runOnMainThread { view.upsertMessage(createdMessage) }
            }

            override fun onMessageErrorAsync(throwable: Throwable): Single<GroupChatMessage> {
                view.runOnMainThread {
                    // The trimmed text goes back into the input, because the caller already
                    // cleared it when true was returned.
                    view.fillBackMessageInput(body)
                    view.showSnackbarError(ResourceHelper.getString(R.string.error_generic))
                }
                return Single.error(throwable)
            }
        }
        addDisposable(firestoreInteractor.createGroupChatMessage(chatId, body, attendee.id, userId, eventId, stateHolder)
                .subscribeWith(object : FrameSingleObserver<GroupChatMessage>() {
                    override fun onSuccess(sentMessage: GroupChatMessage) {
                        view.upsertMessage(sentMessage)
                        val sessionId = sessionId
                        val liveStreamId = liveStreamId
                        // Only one event is tracked: a positive sessionId wins, and liveStreamId
                        // counts only without one, so session 0 with stream 7 tracks stream 7.
                        if (sessionId != null && sessionId > 0L) {
                            addDisposable(telemetry.trackSessionChatMessage(sessionId))
                        } else if (liveStreamId != null && liveStreamId > 0L) {
                            addDisposable(telemetry.trackLiveStreamChatMessage(liveStreamId))
                        }
                    }
                }))
        // Returned before the write finishes; a later failure restores the text through
        // fillBackMessageInput.
        return true
    }

    companion object {
        /**
         * Page size for the first load and for loadMore alike; a shorter page means no older
         * messages remain.
         */
        private const val PAGE_SIZE = 30
    }
}
