/*
 * Actions the message screen asks of its presenter, each keyed by conversation id or conversation:
 * loading message pages between two creation times, image attachment and camera, typing status,
 * sending text, deleting messages, and proposing or answering meetings.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message;

import android.content.Intent;

import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.chatkit.Message;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

import java.util.List;

public interface MessageListToolbarPresenter extends BaseToolbarFragmentPresenter<MessageListToolbarView> {

    void fetchMessageList(String conversationId, long maxCreatedAt, long minCreatedAt);

    void fetchMessageList(String conversationId, long maxCreatedAt, long minCreatedAt, boolean addListener);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void chooseFromLibrary();

    void takePhoto();

    void launchCamera();

    void updateTypingStatus(String conversationId, boolean typing);

    void sendTextMessage(String conversationId, String message);

    void deleteMessages(String conversationId, List<Message> deletionList);

    void proposeMeeting(Conversation conversation);

    /**
     * Called from the accept and decline buttons of a meeting request row.
     */
    void respondMeeting(String conversationId, Message message, boolean isAccepted);
}
