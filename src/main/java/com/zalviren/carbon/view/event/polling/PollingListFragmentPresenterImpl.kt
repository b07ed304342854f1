/*
 * Shows the polls of one event component, optionally scoped to a session or live stream, and keeps
 * the list current from realtime database changes. initPollingList loads polls and the user's
 * answers, fills the view, then calls observePolls, which attaches listeners to a polls reference
 * and a results reference; their callbacks fetch or build Poll objects and post them as
 * UpdatePollEvent on the event bus. handleUpdatePollEvent passes each one to pushMessage, which
 * queues it and schedules executeTask to drain the queue into messagePublisher. observePolls
 * batches those emissions, merges each batch into the view's current list and refills the view on
 * the main thread. Events that disable polling for this component, session or live stream end in
 * kickUser.
 */
package com.zalviren.carbon.view.event.polling

import android.util.Log
import androidx.annotation.StringRes
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.model.entity.PollOption
import com.zalviren.carbon.model.entity.realtime.PollResultRealtime
import com.zalviren.carbon.model.entity.realtime.RealTime
import com.zalviren.carbon.model.event.UpdateComponentEvent
import com.zalviren.carbon.model.event.UpdateLiveStreamEvent
import com.zalviren.carbon.model.event.UpdatePollEvent
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.model.response.PollResponse
import com.zalviren.carbon.provider.helper.ChatHelper
import com.zalviren.carbon.provider.helper.PollingHelper
import com.zalviren.carbon.provider.manager.realtimedatabase.RealTimeManager
import com.zalviren.carbon.provider.manager.session.SessionManager
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.google.firebase.database.DatabaseReference
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.Singles
import io.reactivex.schedulers.Schedulers
import io.realm.RealmList
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class PollingListFragmentPresenterImpl(val eventInteractor: EventInteractor) : BaseListFragmentPresenterImpl<Poll, PollingListFragmentView>(), PollingListFragmentPresenter {
    /**
     * componentId and eventId are set by initPollingList. While either is null, refresh and
     * submitAnswer do nothing and the component handler never matches.
     */
    private var componentId: Long? = null
    private var eventId: Long? = null
    /**
     * A null liveStreamId or sessionId means no such scope, and its event handler then never
     * matches.
     */
    internal var liveStreamId: Long? = null
    internal var sessionId: Long? = null
    private var isObservationInitialized: Boolean = false

    /**
     * Drained polls reach the batching pipeline of observePolls through this processor. A
     * PublishProcessor keeps nothing, so polls emitted before that pipeline subscribes are lost.
     */
    private var messagePublisher: PublishProcessor<Poll> = PublishProcessor.create<Poll>()

    /**
     * True while a drain runs, and set at once by a non-delayed executeTask. While it is false,
     * pushMessage cancels any waiting drain and schedules a new one.
     */
    private val isTaskStarted = AtomicBoolean()
    /**
     * Holds the drain most recently scheduled by executeTask, so clearing it cancels a drain still
     * waiting on its timer.
     */
    private val customListUpdateDisposable = CompositeDisposable()

    /**
     * Single-thread executors, so drains and batch merges each run one at a time. Their threads end
     * after a second idle, so none outlives the presenter.
     */
    private val updateMessageExecutorService = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue()).apply { allowCoreThreadTimeOut(true) }
    private val computeMessageExecutorService = ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, LinkedBlockingQueue()).apply { allowCoreThreadTimeOut(true) }

    /**
     * pushMessage adds at the head and the drain takes from the tail, so polls leave in arrival
     * order. Every access holds this presenter's monitor.
     */
    private val messageQueue = LinkedList<Poll>()

    /**
     * Kept so removePollListener can detach the listeners that observePolls registers.
     */
    private var pollingDatabaseReference: DatabaseReference? = null
    private var pollResultsDatabaseReference: DatabaseReference? = null

    private fun addCustomListDisposable(disposable: Disposable) {
        customListUpdateDisposable.add(disposable)
    }

    /**
     * CompositeDisposable.clear disposes what it holds but stays usable for the next add.
     */
    private fun clearCustomListDisposable() {
        customListUpdateDisposable.clear()
    }

    /**
     * Returns the observer so pushMessage can cancel the drain. A delayed drain sets isTaskStarted
     * only after its 500 ms timer, so each push during the wait cancels and restarts it: pushes at
     * 0, 200 and 400 ms give one drain at about 900 ms.
     */
    @Synchronized
    private fun executeTask(isDelayed: Boolean = true): Disposable {

        Logger.d(TAG, "executeTask() called with: isDelayed = $isDelayed")

        // Marking the drain as started before it runs means later pushes only enqueue, and the
        // drain loop picks them up.
        if (!isDelayed) {
            isTaskStarted.set(true)
        }

        // The flag is reset on completion and on failure, so the next push can schedule a new
        // drain.
        val observer = object : FrameCompletableObserver() {
            override fun onComplete() {
                super.onComplete()

                isTaskStarted.set(false)
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                isTaskStarted.set(false)
            }
        }

        (if (isDelayed) {

            Completable.timer(500, TimeUnit.MILLISECONDS, Schedulers.from(updateMessageExecutorService))

        } else {

            Completable.complete()

        })
                .subscribeOn(Schedulers.from(updateMessageExecutorService))
                .observeOn(Schedulers.from(updateMessageExecutorService))
                .andThen(Completable.create { emitter ->

                    isTaskStarted.set(true)

                    // drain the queue, oldest poll first
                    var message: Poll? = synchronized(this) { messageQueue.pollLast() }
                    while (message != null) {
                        messagePublisher.onNext(message)
                        message = synchronized(this) { messageQueue.pollLast() }
                    }

                    emitter.onComplete()
                })
                .subscribeWith(observer)

        return observer
    }

    @Synchronized
    private fun kickUser(@StringRes messageRes: Int) {
        view.showToast(messageRes)

        activityBackPressDelayed()
    }

    /**
     * Every load, stream or submit failure in this presenter ends here, with the generic error
     * text.
     */
    @Synchronized
    internal fun kickUserOnInitial() {
        kickUser(R.string.error_generic)
    }

    @Synchronized
    private fun kickUserWhenPollingDisabled() {
        kickUser(R.string.polling_has_been_disabled)
    }

    /**
     * lastTimeStamp and the current user's id go to RealTimeManager.setUserBoardToLocal for both
     * references before their listeners are added.
     */
    @Synchronized
    internal fun observePolls(eventId: Long, componentId: Long, lastTimeStamp: Long) {
        // Listeners from an earlier call are detached first, so a refresh does not leave two sets
        // on the same references.
        removePollListener()

        // collects incoming polls into lists
        val observable = messagePublisher.toObservable()
                .publish { flow ->
                    flow.buffer(flow.window(300, TimeUnit.MILLISECONDS, 100L))
                }
                .filter { list -> list.isNotEmpty() }

        // A list closes whenever flow.window opens a new window, which is every 300 ms or after
        // 100 polls, whichever comes first. The filter drops lists from quiet periods. Once the
        // source completes, the 200 ms timer holds back completion.
        addDisposable(observable
                .concatWith(Completable.timer(200, TimeUnit.MILLISECONDS, Schedulers.from(computeMessageExecutorService)))
                .flatMap { realTimeList ->
                    val holder = UpdateHolder()
                    // Keyed by poll id, so only the last update for a poll in a batch survives, in
                    // the place of its first: A(addUpdate), B, A(resultUpdate) yields
                    // A(resultUpdate), B.
                    for (realTime in realTimeList) {
                        holder.realTimeQueueList[realTime.id] = realTime
                    }
                    Observable.just(holder)
                }
                .flatMap { updateHolder ->
                    val realTimeQueueList = updateHolder.realTimeQueueList

                    Logger.d(TAG, "observeMessages: realTimeQueueList size: ${realTimeQueueList.size}")

                    if (realTimeQueueList.isNotEmpty()) {
                        val messageList = view.getItemList()

                        // The view's list goes in reversed, and the result is reversed back.
                        // Existing polls therefore keep their order and new ones come first: [A,
                        // B, C] becomes map C, B, A; addUpdate D appends D; reversing gives [D, A,
                        // B, C].
                        val map = mutableMapOf<Long, Poll>()
                        for (message in messageList.asReversed()) {
                            map[message.id] = message
                        }

                        for (rtEntry in realTimeQueueList.entries) {
                            val realTime = rtEntry.value

                            // Updates without a type are skipped.
                            val updateType = realTime.updateType ?: continue

                            when (updateType) {
                                "resultUpdate" -> {
                                    // submitAnswer marks its result 'sent'. Results are replaced
                                    // only when the incoming poll counts more votes, so an older
                                    // count never overwrites a newer one. State and answered
                                    // option always come from the incoming poll, and polls not in
                                    // the list are ignored.
                                    if ("sent" == realTime.pollState) {
                                        map[realTime.id]?.let { oldMessage ->
                                            if (realTime.getTotalVotes() > oldMessage.getTotalVotes()) {
                                                oldMessage.results = realTime.results
                                                map[realTime.id]?.mergeOptionsAndResults()
                                            }

                                            oldMessage.pollState = realTime.pollState

                                            val mySelectedOption = realTime.getAnsweredOption()

                                            oldMessage.setAnsweredOption(mySelectedOption?.id)

                                            if (oldMessage.isShareResults) {
                                                for (pollOption in oldMessage.options) {
                                                    pollOption.isSelectionActive = false
                                                }
                                            }
                                        }
                                    } else {
                                        // The answered option id is read before the merge and set
                                        // again after it, so the user's choice carries over to the
                                        // merged options.
                                        val id = map[realTime.id]?.getAnsweredOption()?.id
                                        map[realTime.id]?.results = realTime.results
                                        map[realTime.id]?.mergeOptionsAndResults()

                                        if (id != null) {
                                            map[realTime.id]?.setAnsweredOption(id)
                                        }
                                    }
                                }
                                "addUpdate" -> {

                                    // The fetched poll replaces the listed one but inherits its
                                    // answered option. A poll not yet listed is appended, which
                                    // puts it first after the final reverse.
                                    map[realTime.id]?.getAnsweredOption()?.let { answeredOption ->
                                        realTime.setAnsweredOption(answeredOption.id)
                                    }

                                    map[realTime.id] = realTime
                                }
                                "delete" -> map.remove(realTime.id)
                            }
                        }

                        val resultList = ArrayList<Poll>()
                        for (entry in map.entries) {
                            resultList.add(entry.value)
                        }

                        resultList.reverse()

                        Observable.just(ResultHolder(resultList))
                    } else {
                        // A null list leaves the view untouched.
                        Observable.just(ResultHolder())
                    }
                }
                .subscribeOn(Schedulers.from(computeMessageExecutorService))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ messageResultHolder ->
                    messageResultHolder.resultList?.let {
                        view.fillItemList(it)
                    }
                }, { throwable ->
                    Log.e(TAG, "observeMessages: messagePublisher: ", throwable)
                    // A failure ends this subscription, so later batches are no longer merged.
                    kickUserOnInitial()
                }))

        val user = SessionManager.getCurrentUser()

        // If this is null, no poll listener is added. The field is still overwritten so
        // removePollListener sees the current reference.
        val valueEventListener = PollingHelper.getComponentPollingReference(eventInteractor.databaseReferenceEventDependent, eventId, componentId, sessionId, liveStreamId)

        pollingDatabaseReference = valueEventListener

        if (valueEventListener != null) {
            RealTimeManager.setUserBoardToLocal(valueEventListener, lastTimeStamp, user.id)

            // Fetches the changed poll and all answers in the same scope. A missing poll becomes a
            // removed event carrying only its id. Otherwise the poll is merged, given the option
            // of each answer with its id (the last match wins), and posted as addUpdate for
            // handleUpdatePollEvent.
            val itemAddOrUpdateAsyncGetter = object : OnAsyncGetter<RealTime, Completable> {
                override fun onGet(rtItem: RealTime): Completable {

                    return Singles.zip(
                            eventInteractor.getPoll(eventId, componentId, sessionId, liveStreamId, rtItem.getId()),
                            eventInteractor.getPollAnswers(eventId, componentId, sessionId, liveStreamId)
                    )
                            .observeOn(Schedulers.computation())
                            .flatMapCompletable { pollAndAnswersPair ->

                                val poll = pollAndAnswersPair.first.poll
                                val pollAnswersResponse = pollAndAnswersPair.second

                                Logger.d(TAG, "single poll and answers responses received with: poll = $poll and pollAnswersResponse = $pollAnswersResponse")

                                val updatePollEvent: UpdatePollEvent

                                if (poll == null) {
                                    val temp = Poll(rtItem.getId())
                                    temp.updateType = "delete"

                                    updatePollEvent = UpdatePollEvent(temp, true)
                                } else {
                                    poll.updateType = "addUpdate"
                                    poll.mergeOptionsAndResults()
                                    for (pa in pollAnswersResponse.answers) {
                                        if (pa.getPollId() == poll.id) {
                                            poll.setAnsweredOption(pa.getOptionId())
                                        }
                                    }

                                    updatePollEvent = UpdatePollEvent(poll)
                                }

                                BasePresenterImpl.getEventBusManager().post(updatePollEvent)

                                Completable.complete()
                            }
                }
            }

            // Listeners are added after 700 ms on the main thread. The first getter reloads the
            // whole list, and its Completable then waits 5 s on the io scheduler before
            // completing.
            val componentCompletable = Completable.timer(700, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .andThen(RealTimeManager.addItemChangeListenersCompletable(valueEventListener, Poll::class.java, object : OnAsyncGetter<RealTime, Completable> {
                        override fun onGet(input: RealTime): Completable {
                            return Completable.fromCallable {
                                refresh()
                            }
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .andThen(Completable.timer(5000, TimeUnit.MILLISECONDS, Schedulers.io()))
                        }
                    }, itemAddOrUpdateAsyncGetter, user, false))

            // Kept with the presenter's disposables so the pending timer and the registration are
            // disposed with them.
            val observer = FrameCompletableObserver()

            componentCompletable.subscribeWith(observer)

            addDisposable(observer)
        }

        val pollingResultsDatabaseReference = PollingHelper.getPollingResultsReference(eventInteractor.databaseReferenceEventDependent, eventId, componentId, sessionId, liveStreamId)

        pollResultsDatabaseReference = pollingResultsDatabaseReference

        if (pollingResultsDatabaseReference != null) {
            RealTimeManager.setUserBoardToLocal(pollingResultsDatabaseReference, lastTimeStamp, user.id)

            // Each results change becomes a Poll holding only the id, the resultUpdate type and
            // the results copied into a new RealmList. No pollState is set here.
            val itemAddOrUpdateAsyncGetter = object : OnAsyncGetter<PollResultRealtime, Completable> {
                override fun onGet(pollResultRealtime: PollResultRealtime): Completable {

                    return Completable.fromCallable {

                        val pollManager = Poll(pollResultRealtime.getId())
                        pollManager.updateType = "resultUpdate"
                        pollManager.results = RealmList()
                        pollManager.results.addAll(pollResultRealtime.getResults())

                        val updatePollEvent = UpdatePollEvent(pollManager)

                        BasePresenterImpl.getEventBusManager().post(updatePollEvent)
                    }
                }
            }

            // Same delayed registration as above, with PollResultRealtime as the item type and
            // null where the reload getter went.
            val completable = Completable.timer(700, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .andThen(RealTimeManager.addItemChangeListenersCompletable(pollingResultsDatabaseReference, Poll::class.java, PollResultRealtime::class.java, null, itemAddOrUpdateAsyncGetter, user, false))

            val observer = FrameCompletableObserver()

            completable.subscribeWith(observer)

            addDisposable(observer)
        }

        isObservationInitialized = true
    }

    /**
     * With isDelayed, the drain waits 500 ms unless 50 or more polls are queued: when 49 are
     * waiting, the 50th push drains at once.
     */
    @Synchronized
    internal fun pushMessage(message: Poll, isDelayed: Boolean = true) {
        // Cancels a drain still waiting on its timer; a new one is scheduled below.
        if (!isTaskStarted.get()) {
            clearCustomListDisposable()
        }

        messageQueue.push(message)

        if (!isTaskStarted.get()) {
            addCustomListDisposable(executeTask(isDelayed && messageQueue.size < 50))
        }
    }

    @Synchronized
    private fun removePollListener() {
        pollingDatabaseReference?.let {
            RealTimeManager.removeChildEventReference(it, true)
        }
        pollingDatabaseReference = null

        pollResultsDatabaseReference?.let {
            RealTimeManager.removeChildEventReference(it, true)
        }
        pollResultsDatabaseReference = null
    }

    /**
     * Along with the base clearing, detaches the database listeners and cancels any pending drain.
     */
    override fun clear() {
        super.clear()
        removePollListener()
        clearListOperationsDisposable()
        clearCustomListDisposable()
    }

    /**
     * Listeners are removed before the base detach. The executors are shut down only when the
     * instance is not retained, because a retained presenter keeps using them.
     */
    override fun detachView(retainInstance: Boolean) {
        removePollListener()
        super.detachView(retainInstance)
        if (!retainInstance) {
            updateMessageExecutorService.shutdown()
            computeMessageExecutorService.shutdown()
        }
    }

    /**
     * Wraps a merged list; null means there is nothing to show.
     */
    private class ResultHolder constructor(var resultList: ArrayList<Poll>? = null)

    internal class UpdateHolder {
        var realTimeQueueList = LinkedHashMap<Long, Poll>()
    }

    /**
     * Leaves polling when this screen's component is removed or hidden.
     */
    @Subscribe
    internal fun handleUpdateComponentEvent(updateComponentEvent: UpdateComponentEvent) {
        if (componentId != null && componentId == updateComponentEvent.getObject().getId() && (updateComponentEvent.isRemoved() || updateComponentEvent.getObject().isHidden())) {
            kickUserWhenPollingDisabled()
        }
    }

    /**
     * The same check for the live stream: it fires on removal or when polls are switched off.
     */
    @Subscribe
    internal fun handleUpdateLiveStreamEvent(updateLiveStreamEvent: UpdateLiveStreamEvent) {
        if (liveStreamId != null && liveStreamId == updateLiveStreamEvent.getObject().id && (updateLiveStreamEvent.isRemoved() || !updateLiveStreamEvent.getObject().isPollActive())) {
            kickUserWhenPollingDisabled()
        }
    }

    @Subscribe
    internal fun handleUpdatePollEvent(updatePollEvent: UpdatePollEvent) {
        val poll = updatePollEvent.getObject()

        // A resultUpdate keeps its type. Any other poll is typed by the event's removed flag,
        // which matches what the poll getter in observePolls sets.
        if ("resultUpdate" != poll.updateType) {
            poll.updateType = if (updatePollEvent.isRemoved()) "delete" else "addUpdate"
        }

        // Uses the default delay, so a burst of events is gathered into one drain.
        pushMessage(poll)
    }

    @Subscribe
    internal fun handleUpdateSessionEvent(updateSessionEvent: UpdateSessionEvent) {
        if (sessionId != null && sessionId == updateSessionEvent.getObject().getId() && (updateSessionEvent.isRemoved() || !updateSessionEvent.getObject().isPollActive())) {
            kickUserWhenPollingDisabled()
        }
    }

    /**
     * Stores the scope ids, then loads polls and answers together. On success the view is filled,
     * and observePolls starts from the time ChatHelper.getNowForChat returns.
     */
    override fun initPollingList(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?) {

        Logger.d(TAG, "initPollingList() called with: eventId = $eventId, componentId = $componentId, sessionId = $sessionId, liveStreamId = $liveStreamId")

        this.eventId = eventId
        this.componentId = componentId
        this.sessionId = sessionId
        this.liveStreamId = liveStreamId

        val pollListSingle = eventInteractor.getPollList(eventId, componentId, sessionId, liveStreamId)
        val pollAnswersSingle = eventInteractor.getPollAnswers(eventId, componentId, sessionId, liveStreamId)

        val observer = object : WorkerDisposableSingleObserver<ArrayList<Poll>>(view, true, false) {
            override fun onError(throwable: Throwable) {
                onEnd()

                kickUserOnInitial()
            }

            override fun onSuccess(messageList: ArrayList<Poll>) {
                super.onSuccess(messageList)

                view?.fillItemList(ArrayList(messageList))

                observePolls(eventId, componentId, ChatHelper.getNowForChat())
            }
        }

        Singles.zip(pollListSingle, pollAnswersSingle)
                .observeOn(Schedulers.computation())
                .flatMap { pollListResponseAndPollAnswersPair ->

                    val pollListResponse = pollListResponseAndPollAnswersPair.first
                    val pollAnswersResponse = pollListResponseAndPollAnswersPair.second

                    for (poll in pollListResponse.polls) {
                        poll.mergeOptionsAndResults()
                    }

                    // The map keeps poll-list order. A repeated id keeps the last poll in the
                    // first one's place, and answers for polls not in the map are ignored.
                    val pollMap = mutableMapOf<Long, Poll>()
                    for (poll in pollListResponse.polls) {
                        pollMap[poll.id] = poll
                    }

                    for (pa in pollAnswersResponse.answers) {
                        val pollOfAnswer = pollMap[pa.getPollId()]
                        pollOfAnswer?.setAnsweredOption(pa.getOptionId())
                    }

                    Single.just(ArrayList(pollMap.values))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer)

        addDisposable(observer)
    }

    /**
     * Reloads everything, and observePolls then registers its listeners again. Does nothing until
     * initPollingList has stored the ids.
     */
    override fun refresh() {
        super.refresh()

        val eventId = this.eventId
        val componentId = this.componentId
        if (eventId != null && componentId != null) {
            initPollingList(eventId, componentId, sessionId, liveStreamId)
        }
    }

    /**
     * Marks the poll ongoing in the view before the request. On success the returned poll is
     * merged, given the chosen option, typed as a 'sent' resultUpdate and queued without delay. In
     * the merge, its results replace the listed ones only when its vote total is higher.
     */
    override fun submitAnswer(poll: Poll, option: PollOption) {
        val eventId = this.eventId
        val componentId = this.componentId
        if (eventId != null && componentId != null) {

            poll.pollState = "ongoing"
            view.updateItem(poll)

            val single = eventInteractor.submitPollAnswer(eventId, componentId, sessionId, liveStreamId, poll.id, option.id)

            val observer = object : FrameSingleObserver<PollResponse>() {
                override fun onError(throwable: Throwable) {
                    super.onError(throwable)

                    kickUserOnInitial()
                }

                override fun onSuccess(pollResponse: PollResponse) {
                    super.onSuccess(pollResponse)

                    Logger.d(TAG, "onSuccess() called with: pollResponse = $pollResponse")

                    pollResponse.poll?.let { updatedPoll ->
                        updatedPoll.mergeOptionsAndResults()
                        updatedPoll.setAnsweredOption(option.id)
                        updatedPoll.updateType = "resultUpdate"
                        updatedPoll.pollState = "sent"

                        pushMessage(updatedPoll, false)
                    }
                }
            }

            single.subscribeWith(observer)

            addDisposable(observer)
        } else {
            Logger.w(TAG, "submitAnswer() called with problem eventId: $eventId, componentId: $componentId")
        }
    }

    /**
     * Ties customListUpdateDisposable to the base disposables, so a pending drain is released with
     * them.
     */
    override fun attachView(view: PollingListFragmentView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)

        addDisposable(customListUpdateDisposable)
    }
}
