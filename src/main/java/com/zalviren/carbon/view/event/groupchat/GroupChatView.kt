package com.zalviren.carbon.view.event.groupchat

import com.zalviren.carbon.model.entity.GroupChatMessage
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * Calls GroupChatPresenterImpl makes into the group chat screen. Messages are listed newest
 * first.
 */
interface GroupChatView : BaseToolbarFragmentView {
    fun fillMessages(messageList: ArrayList<GroupChatMessage>)

    fun addOlderMessages(messageList: ArrayList<GroupChatMessage>)

    /**
     * Adds the message, or replaces the one with its id.
     */
    fun upsertMessage(message: GroupChatMessage)

    fun removeMessage(message: GroupChatMessage)

    fun fillBackMessageInput(text: String)
}
