package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.chatkit.ChatUser;
import com.zalviren.carbon.model.chatkit.entity.Image;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;

/**
 * Builds the chat's user records.
 */
public class ChatUserHelper {

    /**
     * The signed-in user as a chat user, with name and avatar.
     */
    public static ChatUser initCurrentUser() {
        User user = SessionManager.getCurrentUser();
        ChatUser chatUser = fromId(user.getId());
        chatUser.setName(user.getFullName());
        chatUser.setAvatar(new Image(user.getPictureUrl()));
        return chatUser;
    }

    /**
     * A chat user that holds the id alone.
     */
    public static ChatUser fromId(long userId) {
        return new ChatUser(userId);
    }
}
