/*
 * Carries the push request for one new chat message as a plain bean that Firestore can build and
 * read through its no-argument constructor and its getters and setters. The @PropertyName
 * annotations give the snake_case keys for the annotated fields. The caller fills in the
 * conversation, the members, the message, the sender, and the text and type before writing it.
 */
package com.zalviren.carbon.model.chatkit.entity;

import com.google.firebase.firestore.PropertyName;

import java.util.List;

/**
 * A request to push a new chat message to the conversation's other members, one per message.
 */
public class NotificationPusher {

    @PropertyName("conversation_id")
    private String conversationId;

    /**
     * Boxed Longs, because a generic List cannot hold primitive longs; null until set.
     */
    @PropertyName("member_ids")
    private List<Long> memberIds;

    @PropertyName("message_id")
    private String messageId;

    /**
     * The sender is given twice, as a numeric id and as the string uid that sits beside it.
     */
    @PropertyName("sender_id")
    private long senderId;

    @PropertyName("sender_uid")
    private String senderUid;

    private String text;

    private int type;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public List<Long> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
