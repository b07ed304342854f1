package com.zalviren.carbon.model.chatkit;

import com.zalviren.carbon.model.chatkit.entity.Image;
import com.zalviren.carbon.model.entity.Meeting;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A message of a conversation: text (type 1), an image (2), a meeting request (3) or a video (5).
 * Times are epoch seconds. The text, image url and video url are stored encrypted; decrypted
 * tells whether this copy holds them in clear. The id lists name the members who have not
 * received, not read, and not deleted it yet; the actions hold what each member did with it, by
 * user id and action name.
 */
public class Message implements MessageContentType.Image {

    private String id;

    private int type;

    private String text;

    private long senderId;

    private long createdAt;

    private long updatedAt;

    private Image image;

    private Image video;

    private Meeting meeting;

    private List<Long> notReadIds;

    private List<Long> notReceivedIds;

    private List<Long> notDeletedList;

    private Map<String, Map<String, Object>> actions;

    private ChatUser user;

    private boolean isDecrypted;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @PropertyName("sender_id")
    public long getSenderId() {
        return senderId;
    }

    @PropertyName("sender_id")
    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    @PropertyName("created_at")
    public long getCreatedAtLong() {
        return createdAt;
    }

    @PropertyName("created_at")
    public void setCreatedAtLong(long createdAt) {
        this.createdAt = createdAt;
    }

    @Exclude
    @Override
    public Date getCreatedAt() {
        return new Date(createdAt * 1000L);
    }

    @PropertyName("updated_at")
    public long getUpdatedAt() {
        return updatedAt;
    }

    @PropertyName("updated_at")
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Exclude
    @Override
    public String getImageUrl() {
        return image != null ? image.getUrl() : null;
    }

    public Image getVideo() {
        return video;
    }

    public void setVideo(Image video) {
        this.video = video;
    }

    public Meeting getMeeting() {
        return meeting;
    }

    public void setMeeting(Meeting meeting) {
        this.meeting = meeting;
    }

    @PropertyName("not_read_ids")
    public List<Long> getNotReadIds() {
        return notReadIds;
    }

    @PropertyName("not_read_ids")
    public void setNotReadIds(List<Long> notReadIds) {
        this.notReadIds = notReadIds;
    }

    public void removeNotReadId(long userId) {
        if (notReadIds != null) {
            notReadIds.remove(Long.valueOf(userId));
        }
    }

    @PropertyName("not_received_ids")
    public List<Long> getNotReceivedIds() {
        return notReceivedIds;
    }

    @PropertyName("not_received_ids")
    public void setNotReceivedIds(List<Long> notReceivedIds) {
        this.notReceivedIds = notReceivedIds;
    }

    public void removeNotReceivedId(long userId) {
        if (notReceivedIds != null) {
            notReceivedIds.remove(Long.valueOf(userId));
        }
    }

    @PropertyName("not_deleted_list")
    public List<Long> getNotDeletedList() {
        return notDeletedList;
    }

    @PropertyName("not_deleted_list")
    public void setNotDeletedList(List<Long> notDeletedList) {
        this.notDeletedList = notDeletedList;
    }

    /**
     * Whether the user still has the message: a member who deleted it is taken out of the list.
     * Without a list nobody has deleted it.
     */
    public boolean isNotDeleted(long userId) {
        return notDeletedList == null || notDeletedList.contains(userId);
    }

    public Map<String, Map<String, Object>> getActions() {
        return actions;
    }

    public void setActions(Map<String, Map<String, Object>> actions) {
        this.actions = actions;
    }

    /**
     * Records what the user did, merged into the user's earlier actions (by action name).
     */
    public void addAction(Map<String, Object> action, Long userId) {
        if (actions == null) {
            actions = new HashMap<>();
        }
        Map<String, Object> userActions = actions.get(String.valueOf(userId));
        if (userActions == null) {
            userActions = new HashMap<>();
            actions.put(String.valueOf(userId), userActions);
        }
        userActions.putAll(action);
    }

    @Exclude
    @Override
    public ChatUser getUser() {
        return user;
    }

    @Exclude
    public void setUser(ChatUser user) {
        this.user = user;
    }

    @Exclude
    public boolean isDecrypted() {
        return isDecrypted;
    }

    @Exclude
    public void setDecrypted(boolean decrypted) {
        isDecrypted = decrypted;
    }
}
