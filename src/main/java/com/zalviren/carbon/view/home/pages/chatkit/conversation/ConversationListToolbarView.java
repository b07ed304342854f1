/*
 * Callbacks the conversation list's presenter uses to drive its view: filling the list, updating
 * or removing single conversations, refreshing the adapter, handling taps, opening a conversation
 * and running work on the main thread.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation;

import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.provider.helper.ConversationOpener;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.List;

public interface ConversationListToolbarView extends BaseToolbarFragmentView {

    void fillDialogList(List<Conversation> conversations);

    void handleItemUpdate(Conversation conversation);

    void removeItemById(String conversationId);

    void notifyAdapter();

    void onDialogClick(Conversation conversation);

    void openConversation(Conversation conversation, boolean openMeetingRequest, ConversationOpener opener);

    void runOnMainThread(Runnable runnable);
}
