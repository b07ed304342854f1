package com.zalviren.carbon.model.chatkit;

import com.zalviren.carbon.model.chatkit.entity.Image;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;
import com.stfalcon.chatkit.commons.models.IDialog;

import java.util.List;
import java.util.Map;

/**
 * A chat conversation between members: its name and image, its last message, and what each
 * member did with it (actions by user id and action name, each with the epoch second it was
 * taken at under "taken_at"). Times are epoch seconds. Members and the unread count are filled
 * in on the device and not stored.
 */
public class Conversation implements IDialog<Message> {

    private static final String KEY_TAKEN_AT = "taken_at";

    private String id;

    private String name;

    private Image image;

    private List<Long> memberIds;

    private List<String> memberUids;

    private List<Long> adminIds;

    private long createdAt;

    private long updatedAt;

    private Message lastMessage;

    private Map<String, Map<String, Object>> actions;

    private List<ChatUser> members;

    private int unreadCount;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @PropertyName("member_ids")
    public List<Long> getMemberIds() {
        return memberIds;
    }

    @PropertyName("member_ids")
    public void setMemberIds(List<Long> memberIds) {
        this.memberIds = memberIds;
    }

    @PropertyName("member_uids")
    public List<String> getMemberUids() {
        return memberUids;
    }

    @PropertyName("member_uids")
    public void setMemberUids(List<String> memberUids) {
        this.memberUids = memberUids;
    }

    @PropertyName("admin_ids")
    public List<Long> getAdminIds() {
        return adminIds;
    }

    @PropertyName("admin_ids")
    public void setAdminIds(List<Long> adminIds) {
        this.adminIds = adminIds;
    }

    @PropertyName("created_at")
    public long getCreatedAt() {
        return createdAt;
    }

    @PropertyName("created_at")
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @PropertyName("updated_at")
    public long getUpdatedAt() {
        return updatedAt;
    }

    @PropertyName("updated_at")
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    @PropertyName("last_message")
    @Override
    public Message getLastMessage() {
        return lastMessage;
    }

    @PropertyName("last_message")
    @Override
    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Map<String, Map<String, Object>> getActions() {
        return actions;
    }

    public void setActions(Map<String, Map<String, Object>> actions) {
        this.actions = actions;
    }

    /**
     * When the user last took the action, or null when never.
     */
    @Exclude
    public Long getActionTakenAt(long userId, String action) {
        Map<String, Object> userActions = actions != null ? actions.get(String.valueOf(userId)) : null;
        Object value = userActions != null ? userActions.get(action) : null;
        Object takenAt = value instanceof Map ? ((Map<?, ?>) value).get(KEY_TAKEN_AT) : null;
        return takenAt instanceof Number ? ((Number) takenAt).longValue() : null;
    }

    /**
     * A conversation the user deleted is hidden until something newer happens in it.
     */
    public boolean isVisible(long userId) {
        Long deletedAt = getActionTakenAt(userId, "deleted");
        return deletedAt == null || updatedAt > deletedAt;
    }

    @Exclude
    public List<ChatUser> getMembers() {
        return members;
    }

    @Exclude
    public void setMembers(List<ChatUser> members) {
        this.members = members;
    }

    @Exclude
    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Exclude
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
