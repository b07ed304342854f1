/*
 * Callbacks a message screen's presenter uses to drive it: access to the conversation, adding
 * older pages, inserting, updating and removing single messages, clearing the deleted selection,
 * opening a meeting request, and activity, main-thread, back and snackbar helpers.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.chatkit.Message;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import java.util.List;

public interface MessageListToolbarView extends BaseToolbarFragmentView {

    void setConversation(Conversation conversation);

    Conversation getConversation();

    String getConversationId();

    /**
     * MessageListToolbarFragment treats a null or empty page as the end of the history.
     */
    void addToEnd(List<Message> messages);

    void onMessageInsert(Message message);

    /**
     * False when the message is not in the list.
     */
    boolean onMessageUpdate(Message message);

    void onMessageRemove(String messageId);

    /**
     * The selected messages have been deleted.
     */
    void onMessageListRemove();

    void addRequestMeetingFragment(long memberId, String conversationId);

    void runOnMainThread(Runnable runnable);

    BaseActivity getBaseActivity();

    boolean onBackPressed();

    void showSnackbarError(@StringRes int messageResId);
}
