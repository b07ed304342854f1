// Stand-in for ChatKit (com.stfalcon.chatkit), which no registry here serves: only the members
// that the app calls. A chat message: its text, its sender and when it was created.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {

    String getId();

    String getText();

    IUser getUser();

    Date getCreatedAt();
}
