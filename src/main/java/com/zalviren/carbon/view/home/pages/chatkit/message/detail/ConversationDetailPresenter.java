/*
 * Requests ConversationDetailFragment makes of its presenter: load a conversation by id, change
 * its mute state, and add picked participant ids. Results come back through
 * ConversationDetailView.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail;

import com.zalviren.carbon.model.chatkit.Conversation;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface ConversationDetailPresenter extends BaseToolbarFragmentPresenter<ConversationDetailView> {

    void executeConversationDetail(String conversationId);

    void updateMuteStatus(String conversationId, boolean isMute);

    void addParticipantsToConversation(Conversation conversation, String[] participantIdList);
}
