/*
 * Shows the question-and-answer list of an event component, scoped by an optional session or live
 * stream. initQaList loads the first page and the waiting questions together, folds the waiting
 * ones into the page, fills the view, then calls observeQA to attach the realtime listeners.
 * Realtime changes, newly asked questions and older pages all become Question messages carrying an
 * update type. pushMessage queues these messages, a single-thread drain feeds them to
 * messagePublisher, and a batching pipeline merges each batch into the current list off the main
 * thread before the view is refilled. Event-bus handlers show a toast and call
 * activityBackPressDelayed when the Q&A is removed or turned off; clear and detachView detach the
 * listeners.
 */
package com.zalviren.carbon.view.event.qanda

import android.util.Log
import androidx.annotation.StringRes
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Question
import com.zalviren.carbon.model.entity.QuestionAndAnswer
import com.zalviren.carbon.model.entity.realtime.RealTime
import com.zalviren.carbon.model.event.UpdateComponentEvent
import com.zalviren.carbon.model.event.UpdateLiveStreamEvent
import com.zalviren.carbon.model.event.UpdateQaItemEvent
import com.zalviren.carbon.model.event.UpdateQuestionEvent
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.model.response.QAListResponse
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.helper.QAHelper
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.google.firebase.database.DatabaseReference
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Question is the list item type given to the base list presenter; every update is keyed by
 * Question.id, and the shown order comes from sorting Question values by their natural order.
 */
class QAListFragmentPresenterImpl(val eventInteractor: EventInteractor) : BaseListFragmentPresenterImpl<Question, QAListFragmentView>(), QAListFragmentPresenter {

    /**
     * Passed as is to every interactor call and to the list database reference; while it is null,
     * handleUpdateLiveStreamEvent ignores every event.
     */
    internal var liveStreamId: Long? = null

    /**
     * Passed as is to every interactor call and to the list database reference; while it is null,
     * handleUpdateSessionEvent ignores every event.
     */
    internal var sessionId: Long? = null

    /**
     * Set by initQaList; askQuestion and loadMore return early without it, and
     * handleUpdateComponentEvent compares incoming components against it.
     */
    private var componentId: Long? = null

    private var eventId: Long? = null

    /**
     * Id of the current QuestionAndAnswer, set by observeQA; handleUpdateQaItemEvent only reacts
     * to items with this id.
     */
    private var qaId: Long? = null

    /**
     * Kept so removeQAListener can detach the realtime listeners before new ones are added or the
     * view is detached.
     */
    private var databaseReferenceQAList: DatabaseReference? = null

    private var databaseReferenceQAItem: DatabaseReference? = null

    /**
     * Set only at the end of observeQA, after both listeners are requested; askQuestion refuses to
     * post until then, and it stays unchanged when observeQA returns early for a null qaId.
     */
    private var isObservationInitialized = false

    /**
     * Together with lastId, the paging cursor taken from the last question of the latest page and
     * sent to getQaList by loadMore; both become null once a page comes back empty.
     */
    private var oldestUpdatedAt: Long? = null

    private var lastId: Long? = null

    /**
     * Hot stream that observeQA subscribes to; a PublishProcessor replays nothing, so messages
     * emitted before that subscription are dropped.
     */
    private var messagePublisher = PublishProcessor.create<Question>()

    /**
     * True while a drain runs or an immediate drain is scheduled; while it is true, pushMessage
     * only enqueues and neither cancels nor schedules a task.
     */
    private val isTaskStarted = AtomicBoolean()

    /**
     * Holds the pending drain task so pushMessage can cancel it; attachView adds it to the base
     * disposables so it is disposed along with them.
     */
    private val customListUpdateDisposable = CompositeDisposable()

    /**
     * One thread, so drains never overlap; it ends after a second idle, so none outlives the presenter.
     */
    private val updateMessageExecutorService = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue()).apply { allowCoreThreadTimeOut(true) }

    /**
     * Pending messages, guarded by the presenter monitor; push adds at the head and the drain
     * polls from the tail, so messages leave in arrival order.
     */
    private val messageQueue = LinkedList<Question>()

    /**
     * One thread, so merges of successive batches apply in order; it too ends when idle.
     */
    private val computeMessageExecutorService = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue()).apply { allowCoreThreadTimeOut(true) }

    /**
     * Questions from getWaitingQaList not yet placed into a page; handleUpdatedAtPagination moves
     * them into pages as the cursor reaches them.
     */
    private val waitingQuestionList = ArrayList<Question>()

    /**
     * Last merged list not yet applied on the main thread, used as the base of the next merge.
     */
    private val unappliedResultList = AtomicReference<ArrayList<Question>?>()

    private fun addCustomListDisposable(disposable: Disposable) {
        customListUpdateDisposable.add(disposable)
    }

    /**
     * Disposes the pending drain while the composite stays usable for the next one.
     */
    private fun clearCustomListDisposable() {
        customListUpdateDisposable.clear()
    }

    /**
     * Builds the drain on the single update thread and returns its disposable, which pushMessage
     * stores so it can cancel the drain later.
     */
    @Synchronized
    private fun executeTask(isDelayed: Boolean): Disposable {
        Logger.debug(TAG, "executeTask() called with: isDelayed = $isDelayed")
        // An immediate drain marks itself started on the caller's thread before returning, so the
        // pushes that follow while it is pending only enqueue instead of cancelling it; a delayed
        // drain stays unmarked, so each further push restarts its wait.
        if (!isDelayed) isTaskStarted.set(true)
        return (if (isDelayed) {
            // Delayed drains wait 500 ms; since every push during the wait cancels and
            // reschedules, pushes at 0, 200 and 400 ms are drained together at about 900 ms.
            Completable.timer(500L, TimeUnit.MILLISECONDS, Schedulers.from(updateMessageExecutorService))
        } else {
            Completable.complete()
        }).subscribeOn(Schedulers.from(updateMessageExecutorService))
                .observeOn(Schedulers.from(updateMessageExecutorService))
                .andThen(Completable.fromCallable {
                    // drain the queued messages into the publisher, newest pushed last
                    synchronized(this@QAListFragmentPresenterImpl) {
                        // The drain holds the presenter monitor, the same lock as the synchronized
                        // pushMessage, so nothing is added to the LinkedList while it is being
                        // emptied.
                        isTaskStarted.set(true)
                        var msg = messageQueue.pollLast()
                        while (msg != null) {
                            messagePublisher.onNext(msg)
                            msg = messageQueue.pollLast()
                        }
                        // Cleared under the lock, so a push arriving just after the drain finds no
                        // task and schedules a new one.
                        isTaskStarted.set(false)
                    }
                })
                .subscribeWith(object : FrameCompletableObserver() {
                    // Reset on completion as well, so pushMessage never keeps seeing a finished
                    // task as running.
                    override fun onComplete() {
                        super.onComplete()
                        isTaskStarted.set(false)
                    }

                    // Reset on failure too, otherwise pushMessage would stop scheduling drains and
                    // messages would pile up in the queue.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        isTaskStarted.set(false)
                    }
                })
    }

    @Synchronized
    private fun kickUser(@StringRes messageRes: Int) {
        view.showToast(messageRes)
        activityBackPressDelayed()
    }

    @Synchronized
    internal fun kickUserOnInitial() {
        kickUser(R.string.error_generic)
    }

    @Synchronized
    private fun kickUserWhenQaDisabled() {
        kickUser(R.string.q_a_has_been_disabled)
    }

    @Synchronized
    internal fun observeQA(eventId: Long, componentId: Long, qaId: Long?, lastTimeStamp: Long) {
        removeQAListener()
        this.qaId = qaId
        if (qaId == null) return
        // batch realtime updates and merge them into the current item list off the main thread
        addDisposable(messagePublisher
                .toObservable()
                .publish {
                    // window opens a new window every 300 ms or after 100 items, and each opening
                    // closes the current buffer, so a batch ends at whichever limit comes first;
                    // empty batches are filtered out next.
                    it.buffer(it.window(300, TimeUnit.MILLISECONDS, 100))
                }
                .filter { it.isNotEmpty() }
                .concatWith(Completable.timer(200, TimeUnit.MILLISECONDS, Schedulers.from(computeMessageExecutorService)))
                .flatMap {
                    // Messages are keyed by id in insertion order, so when one question appears
                    // several times in a batch only its last message is kept.
                    val holder = UpdateHolder()
                    val realtimeUpdateMap = holder.realtimeUpdateMap
                    for (msg in it) {
                        realtimeUpdateMap[msg.id] = msg
                    }
                    Observable.just(holder)
                }
                .flatMap {
                    val realtimeUpdateMap = it.realtimeUpdateMap
                    Logger.debug(TAG, "observeMessages: realtimeUpdateMap size: ${realtimeUpdateMap.size}")
                    // An empty map yields an empty ResultHolder, which the subscriber skips.
                    if (realtimeUpdateMap.isEmpty()) {
                        Observable.just(ResultHolder())
                    } else {
                        // Builds on the newest merged list still waiting for the main thread, if
                        // there is one, so a batch merged before the previous result is applied
                        // keeps that result's changes.
                        val itemList = unappliedResultList.get() ?: view.itemList
                        val map = LinkedHashMap<Long, Question>()
                        @Suppress("LoopToCallChain")
                        for (msg in itemList) {
                            map[msg.id] = msg
                        }
                        for (entry in realtimeUpdateMap.entries) {
                            val value = entry.value
                            // Messages with no update type are skipped; addUpdate inserts or
                            // replaces by id, delete removes by id, and any other type changes
                            // nothing. Example: list [1, 2] with batch {2: delete, 3: addUpdate}
                            // becomes [1, 3] before sorting.
                            when (value.updateType ?: continue) {
                                "addUpdate" -> {
                                    map[entry.key] = value
                                }
                                "delete" -> {
                                    map.remove(entry.key)
                                }
                            }
                        }
                        val resultList = ArrayList<Question>()
                        for (value in map.entries) {
                            resultList.add(value.value)
                        }
                        // The shown order comes from Question's natural order, not from the map's
                        // insertion order.
                        resultList.sort()
                        unappliedResultList.set(resultList)
                        Observable.just(ResultHolder(resultList))
                    }
                }
                .subscribeOn(Schedulers.from(computeMessageExecutorService))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ResultHolder> {
                    val resultList = it.resultList
                    if (resultList != null) {
                        view.fillItemList(resultList)
                        // Clears the pending result only if no newer merge has replaced it; a
                        // newer list stays set as the base for the next batch.
                        unappliedResultList.compareAndSet(resultList, null)
                    }
                }, Consumer<Throwable> {
                    Log.e(TAG, "observeMessages: messagePublisher: ", it)
                    // Any pipeline error ends the subscription and leaves the screen with the
                    // generic error.
                    kickUserOnInitial()
                })
        )
        val currentUser = SessionManager.getCurrentUser()
        val databaseReferenceQAList = QAHelper.getQaListDatabaseReference(eventInteractor.databaseReferenceEventDependent,
                eventId,
                componentId,
                sessionId,
                liveStreamId)
        this.databaseReferenceQAList = databaseReferenceQAList
        if (databaseReferenceQAList != null) {
            RealTimeManager.setUserBoardToLocal(databaseReferenceQAList, lastTimeStamp, currentUser.id)
            // Both listener setups start after 700 ms on the main thread, and each subscription
            // goes through addDisposable so it is disposed with the presenter's other tasks.
            Completable.timer(700, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(RealTimeManager.addItemChangeListenersCompletable(databaseReferenceQAList, Question::class.java,
                            object : OnAsyncGetter<RealTime, Completable> {
                                // First getter: reloads the whole list through refresh on the main
                                // thread, then waits 5 s before completing.
                                override fun onGet(input: RealTime): Completable {
                                    return Completable.fromCallable {
                                        refresh()
                                    }
                                            .subscribeOn(AndroidSchedulers.mainThread())
                                            .andThen(Completable.timer(5000, TimeUnit.MILLISECONDS, Schedulers.io()))
                                }
                            },
                            object : OnAsyncGetter<RealTime, Completable> {
                                override fun onGet(input: RealTime): Completable {
                                    // Second getter: fetches the single question by the realtime
                                    // id and posts it as an UpdateQuestionEvent, the type
                                    // handleUpdateQuestionEvent subscribes to; a missing question
                                    // is posted as removed.
                                    return eventInteractor.getQaQuestion(eventId, componentId, sessionId, liveStreamId, input.id)
                                            .flatMapCompletable {
                                                val q = it.question
                                                getEventBusManager().post(
                                                        if (q == null) {
                                                            // Only the id is known for a removed question, and
                                                            // the merge needs only the id to apply a delete.
                                                            val question = Question(input.id)
                                                            question.updateType = "delete"
                                                            UpdateQuestionEvent(question, true)
                                                        } else {
                                                            q.updateType = "addUpdate"
                                                            UpdateQuestionEvent(q)
                                                        })
                                                Completable.complete()
                                            }
                                }
                            },
                            currentUser,
                            false
                    ))
                    .subscribeWith(FrameCompletableObserver())
                    .apply { addDisposable(this) }
        }

        // A second reference follows the QuestionAndAnswer item itself and has no first getter.
        val databaseReferenceQAItem = QAHelper.getQaItemDatabaseReference(eventInteractor.databaseReferenceEventDependent, eventId, qaId)
        this.databaseReferenceQAItem = databaseReferenceQAItem
        if (databaseReferenceQAItem != null) {
            RealTimeManager.setUserBoardToLocal(databaseReferenceQAItem, lastTimeStamp, currentUser.id)
            Completable.timer(700, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .andThen(RealTimeManager.addItemChangeListenersCompletable(databaseReferenceQAItem, QuestionAndAnswer::class.java,
                            null,
                            object : OnAsyncGetter<RealTime, Completable> {
                                override fun onGet(input: RealTime): Completable {
                                    // Fetches the current QuestionAndAnswer and posts it; when
                                    // none comes back, it posts a removed placeholder carrying the
                                    // realtime id instead.
                                    return eventInteractor.getQaItem(eventId, componentId, sessionId, liveStreamId)
                                            .flatMapCompletable {
                                                val questionAndAnswer = it.questionAndAnswer
                                                getEventBusManager().post(
                                                        if (questionAndAnswer != null) {
                                                            UpdateQaItemEvent(questionAndAnswer)
                                                        } else {
                                                            UpdateQaItemEvent(QuestionAndAnswer(input.id), true)
                                                        })
                                                Completable.complete()
                                            }
                                }
                            },
                            currentUser,
                            false
                    ))
                    .subscribeWith(FrameCompletableObserver())
                    .apply { addDisposable(this) }
        }
        this.isObservationInitialized = true
    }

    @Synchronized
    internal fun pushMessage(message: Question, isDelayed: Boolean = true) {
        if (!isTaskStarted.get()) {
            // Disposing the pending delayed drain here is what restarts its 500 ms wait.
            clearCustomListDisposable()
        }
        messageQueue.push(message)
        if (!isTaskStarted.get()) {
            // Once 50 messages are queued the drain runs without delay: with 49 already waiting,
            // the next push makes the size 50 and the drain starts at once.
            addCustomListDisposable(executeTask(isDelayed && messageQueue.size < 50))
        }
    }

    @Synchronized
    private fun removeQAListener() {
        // Detaches the listeners of both references and forgets them; a second call finds null
        // fields and does nothing.
        val databaseReferenceQAList1 = databaseReferenceQAList
        if (databaseReferenceQAList1 != null) {
            RealTimeManager.removeChildEventReference(databaseReferenceQAList1, true)
        }
        databaseReferenceQAList = null
        val databaseReferenceQAItem1 = databaseReferenceQAItem
        if (databaseReferenceQAItem1 != null) {
            RealTimeManager.removeChildEventReference(databaseReferenceQAItem1, true)
        }
        databaseReferenceQAItem = null
    }

    @Synchronized
    private fun setLastId(lastId: Long?) {
        this.lastId = lastId
    }

    @Synchronized
    private fun setUpdatedAt(lastUpdatedAt: Long?) {
        oldestUpdatedAt = lastUpdatedAt
    }

    /**
     * Returns true once the request is sent, not when it succeeds; returns false if initQaList has
     * not set the ids or observeQA has not finished.
     */
    override fun askQuestion(body: String, isAnonymous: Boolean): Boolean {
        val eventId = eventId ?: return false
        val componentId = componentId ?: return false
        if (!isObservationInitialized) {
            return false
        }

        eventInteractor.askQuestion(body, isAnonymous, eventId, componentId, sessionId, liveStreamId)
                .subscribeWith(object : WorkerDisposableSingleObserver<Question>(view, true) {
                    override fun onSuccess(t: Question) {
                        super.onSuccess(t)
                        t.updateType = "addUpdate"
                        // A posted question skips the 500 ms wait, so it is merged into the list
                        // on the next batch.
                        pushMessage(t, false)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // On failure the typed text is put back into the input so it can be sent
                        // again.
                        view.fillBackMessageInput(body)
                    }
                })
                .apply { addDisposable(this) }

        return true
    }

    override fun attachView(view: QAListFragmentView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)
        // Adding the custom composite to the base set ties the pending drain task to the view's
        // disposables.
        addDisposable(customListUpdateDisposable)
    }

    @Synchronized
    override fun clear() {
        // Resets the cursors and cancels list and drain tasks; eventId and componentId are kept,
        // so refresh can still reload afterwards.
        super.clear()
        removeQAListener()
        setUpdatedAt(null)
        setLastId(null)
        clearListOperationsDisposable()
        clearCustomListDisposable()
    }

    override fun detachView(retainInstance: Boolean) {
        // The realtime listeners are detached even when the instance is retained, so observeQA
        // must run again before realtime updates resume.
        removeQAListener()
        super.detachView(retainInstance)
    }

    @Subscribe
    internal fun handleUpdateComponentEvent(updateComponentEvent: UpdateComponentEvent) {
        Logger.debug(TAG, "handleUpdateComponentEvent() called with: updateComponentEvent = $updateComponentEvent")
        componentId?.run {
            val component = updateComponentEvent.`object`
            // Reacts only when the component id is set and matches; a removed or hidden component
            // closes the screen.
            if (this == component.id && (updateComponentEvent.isRemoved || component.isHidden)) {
                kickUserWhenQaDisabled()
            }
        }
    }

    @Subscribe
    internal fun handleUpdateSessionEvent(updateSessionEvent: UpdateSessionEvent) {
        Logger.debug(TAG, "handleUpdateSessionEvent() called with: updateSessionEvent = $updateSessionEvent")
        sessionId?.run {
            val session = updateSessionEvent.`object`
            // A matching session that is removed or has Q&A turned off closes the screen.
            if (this == session.id && (updateSessionEvent.isRemoved || !session.isQandAActive)) {
                kickUserWhenQaDisabled()
            }
        }
    }

    @Subscribe
    internal fun handleUpdateLiveStreamEvent(updateLiveStreamEvent: UpdateLiveStreamEvent) {
        Logger.debug(TAG, "handleUpdateLiveStreamEvent() called with: updateLiveStreamEvent = $updateLiveStreamEvent")
        liveStreamId?.run {
            val liveStream = updateLiveStreamEvent.`object`
            // A matching live stream that is removed or has Q&A turned off closes the screen.
            if (this == liveStream.id && (updateLiveStreamEvent.isRemoved || !liveStream.isQandAActive)) {
                kickUserWhenQaDisabled()
            }
        }
    }

    @Subscribe
    internal fun handleUpdateQuestionEvent(updateQuestionEvent: UpdateQuestionEvent) {
        Logger.debug(TAG, "handleUpdateQuestionEvent() called with: updateQuestionEvent = $updateQuestionEvent")
        val qaQuestion = updateQuestionEvent.`object`
        // The event's removal flag sets the type and replaces whatever type the poster set; the
        // message then waits out the usual 500 ms debounce.
        qaQuestion.updateType = if (updateQuestionEvent.isRemoved) {
            "delete"
        } else {
            "addUpdate"
        }
        pushMessage(qaQuestion)
    }

    @Subscribe
    internal fun handleUpdateQaItemEvent(updateQaItemEvent: UpdateQaItemEvent) {
        Logger.debug(TAG, "handleUpdateQaItemEvent() called with: updateQaItemEvent = $updateQaItemEvent")
        // Removed items are ignored; the local qaId below is the incoming QuestionAndAnswer,
        // compared by id with the field.
        if (updateQaItemEvent.isRemoved) return
        qaId?.run {
            val qaId = updateQaItemEvent.`object`
            // A disabled item leaves the anonymous option as it is.
            if (this == qaId.id && qaId.isEnabled) {
                view.updateAnonymousViewVisibility(qaId.isAnonymousEnabled)
            }
        }
    }

    @Synchronized
    override fun initQaList(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?) {
        this.eventId = eventId
        this.componentId = componentId
        this.sessionId = sessionId
        this.liveStreamId = liveStreamId

        Singles.zip(eventInteractor.getQaList(eventId, componentId, sessionId, liveStreamId), eventInteractor.getWaitingQaList(eventId, componentId, sessionId, liveStreamId))
                .observeOn(Schedulers.computation())
                .flatMap {
                    val listResponse = it.first
                    val questionList = listResponse.questions
                    // The waiting list is replaced, not appended to, on each load, so a refresh
                    // starts again from the server's current waiting set.
                    waitingQuestionList.clear()
                    waitingQuestionList.addAll(it.second.questions)
                    handleUpdatedAtPagination(questionList)
                    Single.just(listResponse)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableSingleObserver<QAListResponse>(view, true, false) {
                    override fun onSuccess(t: QAListResponse) {
                        super.onSuccess(t)

                        t.questionAndAnswer.apply {
                            // A missing QuestionAndAnswer closes the screen; the return exits
                            // onSuccess because apply's lambda is inline, so neither fillItemList
                            // nor observeQA runs.
                            if (this == null) {
                                kickUserOnInitial()
                                return
                            }
                            view.updateAnonymousViewVisibility(isAnonymousEnabled)
                        }
                        // This page already includes the waiting questions that
                        // handleUpdatedAtPagination folded in.
                        view.fillItemList(t.questions)
                        observeQA(eventId = eventId, componentId = componentId, qaId = t.questionAndAnswer?.id, lastTimeStamp = ChatHelper.getNowForChat())
                    }

                    override fun onError(e: Throwable) {
                        onEnd()
                        kickUserOnInitial()
                    }
                })
                .apply { addDisposable(this) }
    }

    @Synchronized
    internal fun handleUpdatedAtPagination(inputLiveQuestionList: ArrayList<Question>) {
        if (ListUtils.isNotEmpty(inputLiveQuestionList)) {
            try {
                val lastLive = inputLiveQuestionList[inputLiveQuestionList.size - 1]
                setUpdatedAt(lastLive.updatedAt)
                setLastId(lastLive.id)
                if (ListUtils.isNotEmpty(waitingQuestionList)) {
                    // Iterates a copy because questions are removed from waitingQuestionList
                    // during the loop.
                    val waitingList = ArrayList(waitingQuestionList)
                    for (question in waitingList) {
                        if (question.updatedAt >= lastLive.updatedAt) {
                            waitingQuestionList.remove(question)
                            inputLiveQuestionList.add(question)
                        }
                    }
                    inputLiveQuestionList.sort()
                }
            } catch (e: Exception) {
                Log.e(TAG, "handleUpdatedAtPagination: ", e)
            }
        } else {
            // An empty page ends paging, resets the cursor and appends every remaining waiting
            // question so none is left out.
            setMoreDataFinished(true)
            setUpdatedAt(null)
            setLastId(null)
            if (ListUtils.isNotEmpty(waitingQuestionList)) {
                inputLiveQuestionList.addAll(waitingQuestionList)
                waitingQuestionList.clear()
                inputLiveQuestionList.sort()
            }
        }
    }

    /**
     * Fetches the page after the stored cursor; if an id is missing, paging ends without a
     * request.
     */
    override fun loadMore() {
        super.loadMore()
        val eventId = eventId ?: run {
            Logger.warn(TAG, "loadMore() called with error of eventId: $eventId and componentId: $componentId")
            setMoreDataFinished(true)
            return
        }
        val componentId = componentId ?: run {
            Logger.warn(TAG, "loadMore() called with error of eventId: $eventId and componentId: $componentId")
            setMoreDataFinished(true)
            return
        }

        eventInteractor.getQaList(eventId, componentId, sessionId, liveStreamId, lastId, oldestUpdatedAt)
                .observeOn(Schedulers.computation())
                .flatMap {
                    val questionList = it.questions
                    handleUpdatedAtPagination(questionList)
                    Single.just(it)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableSingleObserver<QAListResponse>(view, true, false) {
                    override fun onSuccess(t: QAListResponse) {
                        super.onSuccess(t)

                        t.questionAndAnswer?.run {
                            view.updateAnonymousViewVisibility(isAnonymousEnabled)
                        }
                        // Older questions go through the queue as addUpdate messages with no
                        // delay, so they are merged by id into the shown list instead of replacing
                        // it.
                        for (message in t.questions) {
                            message.updateType = "addUpdate"
                            pushMessage(message, false)
                        }
                    }

                    override fun onError(e: Throwable) {
                        onEnd()
                        // A failed page only shows a snackbar; the screen stays open.
                        view.showSnackbarError(R.string.unable_to_load_previous_questions)
                    }
                })
                .apply { addDisposable(this) }
    }

    @Synchronized
    override fun refresh() {
        super.refresh()
        Logger.debug(TAG, "refresh() called")

        val eventId = eventId ?: return
        val componentId = componentId ?: return
        initQaList(eventId, componentId, sessionId, liveStreamId)
    }

    /**
     * One batch of realtime messages, keyed by question id.
     */
    class UpdateHolder {
        var realtimeUpdateMap = LinkedHashMap<Long, Question>()
    }

    /**
     * A null resultList marks an empty batch, which the main-thread subscriber skips.
     */
    private class ResultHolder(var resultList: ArrayList<Question>? = null)
}
