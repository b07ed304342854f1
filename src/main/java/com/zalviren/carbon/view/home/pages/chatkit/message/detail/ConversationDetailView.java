/*
 * Callbacks the conversation-detail presenter uses to push results to the screen: the loaded
 * conversation, its mute state, and its members as Connection objects.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail;

import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.entity.Connection;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.ArrayList;

public interface ConversationDetailView extends BaseToolbarFragmentView {

    void setConversation(Conversation conversation);

    void updateConversationMute(boolean isMute);

    void fillParticipantList(ArrayList<Connection> participants);
}
