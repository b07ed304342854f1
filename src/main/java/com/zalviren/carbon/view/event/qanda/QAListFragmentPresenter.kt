package com.zalviren.carbon.view.event.qanda

import com.zalviren.carbon.model.entity.Question
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

/**
 * Calls the Q&A list makes into its presenter.
 */
interface QAListFragmentPresenter : BaseListFragmentPresenter<Question, QAListFragmentView> {
    fun initQaList(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?)

    /**
     * False keeps the typed question in the input box.
     */
    fun askQuestion(body: String, isAnonymous: Boolean): Boolean
}
