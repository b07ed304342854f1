package com.zalviren.carbon.model.groupchat;

import com.zalviren.carbon.model.entity.GroupChatMessage;

import io.reactivex.Single;

/**
 * Follows a group chat message while it is sent: told once it is created (with its id, before it
 * is encrypted), and of the error when sending it fails.
 */
public interface GroupChatMessageStateHolder {

    void onMessageCreated(GroupChatMessage message);

    Single<GroupChatMessage> onMessageErrorAsync(Throwable throwable);
}
