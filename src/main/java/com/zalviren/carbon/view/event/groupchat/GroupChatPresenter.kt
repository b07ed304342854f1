/*
 * Declares the group chat presenter contract: attach and detach with a CompositeDisposable, set up
 * a chat for an event, a component and optional session and stream ids, page older messages by
 * timestamp, and send a message that reports a Boolean.
 */
package com.zalviren.carbon.view.event.groupchat

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

import io.reactivex.disposables.CompositeDisposable

interface GroupChatPresenter : BaseToolbarFragmentPresenter<GroupChatView> {
    override fun attachView(view: GroupChatView, disposables: CompositeDisposable)

    override fun detachView(isFinish: Boolean)

    fun initChat(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?)

    fun loadMore(eventId: Long, componentId: Long, beforeTimestamp: Long)

    fun activityBackPressDelayed()

    fun sendMessage(message: String, eventId: Long, componentId: Long): Boolean
}
