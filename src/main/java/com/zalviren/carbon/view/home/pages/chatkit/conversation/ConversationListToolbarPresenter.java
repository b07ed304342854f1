/*
 * Actions the conversation list's view asks of its presenter: creating, deleting and preparing
 * conversations, loading conversation pages bounded by an update time, and setting the user's chat
 * online status.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation;

import com.zalviren.carbon.model.chatkit.Conversation;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface ConversationListToolbarPresenter extends BaseToolbarFragmentPresenter<ConversationListToolbarView> {

    void createConversation(String[] participantIds);

    void deleteConversation(Conversation conversation);

    void fetchConversationList(long maxUpdatedAt);

    void fetchConversationList(long maxUpdatedAt, boolean addListener);

    void prepareConversation(Conversation conversation, boolean openMeetingRequest);

    void updateChatUserOnlineStatus(boolean online);
}
