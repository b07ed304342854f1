package com.zalviren.carbon.model.entity;

import com.google.firebase.firestore.DocumentId;

/**
 * The group chat of a session or a live stream; its messages carry its id as their chat id.
 */
public class GroupChat {

    @DocumentId
    private String chatId;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
