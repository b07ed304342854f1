/*
 * Contract the poll list's view uses to drive its presenter: it starts the list for an event and
 * component, with optional session and live stream ids, and submits a chosen option of a poll.
 */
package com.zalviren.carbon.view.event.polling

import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.model.entity.PollOption
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

/**
 * Calls the poll list makes into its presenter.
 */
interface PollingListFragmentPresenter : BaseListFragmentPresenter<Poll, PollingListFragmentView> {
    fun initPollingList(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?)

    fun submitAnswer(poll: Poll, option: PollOption)
}
