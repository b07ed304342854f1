// Stand-in for ChatKit (com.stfalcon.chatkit), which no registry here serves: only the members
// that the app calls. A conversation, with its last message and its unread count.
package com.stfalcon.chatkit.commons.models;

public interface IDialog<MESSAGE extends IMessage> {

    String getId();

    MESSAGE getLastMessage();

    void setLastMessage(MESSAGE message);

    int getUnreadCount();
}
