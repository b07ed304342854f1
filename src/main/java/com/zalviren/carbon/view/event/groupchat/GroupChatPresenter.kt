package com.zalviren.carbon.view.event.groupchat

import com.drarerex.frame.view.base.BaseView
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

import io.reactivex.disposables.CompositeDisposable

interface GroupChatPresenter : BaseToolbarFragmentPresenter {
    override fun attachView(view: BaseView, disposables: CompositeDisposable)

    override fun detachView(isFinish: Boolean)

    /**
     * eventId and componentId are required, while sessionId and liveStreamId may be null.
     */
    fun initChat(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?)

    fun loadMore(eventId: Long, componentId: Long, beforeTimestamp: Long)

    fun activityBackPressDelayed()

    /**
     * The Boolean result is returned to the caller to act on.
     */
    fun sendMessage(message: String, eventId: Long, componentId: Long): Boolean
}
