package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;

import com.zalviren.carbon.model.base.ListItem;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

/**
 * Realm-persisted connection between the user and another user: pending while a request waits,
 * accepted once both are friends. The source sent the request to the target. The exchanges hold
 * the user's note and bookmark, the meetings those between the two. Equality is by id only.
 */
@RealmClass
public class Connection implements RealmModel, AttendeeItem, ListItem {

    private static final String STATUS_PENDING = "pending";

    private static final String STATUS_ACCEPTED = "accepted";

    @PrimaryKey
    private long id;

    private String status;

    @SerializedName("source_id")
    @Index
    private long sourceId;

    @SerializedName("target_id")
    @Index
    private long targetId;

    @SerializedName("connected_at")
    private long connectedAt;

    @RealmInteractorImpl.SkipDelete
    private User user;

    private RealmList<Exchange> exchanges;

    private RealmList<Meeting> meetings;

    @Ignore
    private boolean isSelected;

    public Connection() {
        exchanges = new RealmList<>();
        meetings = new RealmList<>();
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getConnectedAt() {
        return connectedAt;
    }

    public void setConnectedAt(long connectedAt) {
        this.connectedAt = connectedAt;
    }

    @Override
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Exchange> getExchanges() {
        return exchanges;
    }

    /**
     * Copies the given exchanges in; null or empty input leaves none.
     */
    public void setExchanges(List<Exchange> exchanges) {
        if (this.exchanges == null) {
            this.exchanges = new RealmList<>();
        }
        this.exchanges.clear();
        if (ListUtils.isNotEmpty(exchanges)) {
            this.exchanges.addAll(exchanges);
        }
    }

    public List<Meeting> getMeetings() {
        return meetings;
    }

    public void addMeeting(Meeting meeting) {
        if (meetings == null) {
            meetings = new RealmList<>();
        }
        meetings.add(meeting);
    }

    public boolean hasMeeting() {
        return ListUtils.isNotEmpty(meetings);
    }

    /**
     * Note and bookmark live on the first exchange; without one there is neither.
     */
    public boolean hasNote() {
        return ListUtils.isNotEmpty(exchanges) && exchanges.get(0).hasNote();
    }

    public boolean isBookmarked() {
        return ListUtils.isNotEmpty(exchanges) && exchanges.get(0).isBookmark();
    }

    @Override
    public boolean isFriend() {
        return STATUS_ACCEPTED.equals(status);
    }

    /**
     * Setting true accepts the connection; setting false takes an accepted status away.
     */
    public void setFriend(boolean friend) {
        if (friend) {
            status = STATUS_ACCEPTED;
        } else if (isFriend()) {
            status = null;
        }
    }

    @Override
    public boolean isPending() {
        return STATUS_PENDING.equals(status);
    }

    /**
     * Setting true makes the connection a pending request; setting false takes a pending status
     * away.
     */
    public void setPending(boolean pending) {
        if (pending) {
            status = STATUS_PENDING;
        } else if (isPending()) {
            status = null;
        }
    }

    /**
     * Whether the signed-in user sent the request.
     */
    @Override
    public boolean isSourceMyself() {
        User currentUser = SessionManager.getCurrentUser();
        return currentUser != null && currentUser.getId() == sourceId;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public boolean isSelectionActive() {
        return true;
    }

    /**
     * A connection is always a row (2); connection lists have no headers.
     */
    @Override
    public int getListItemType() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Connection && ((Connection) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "Connection{" +
                "id=" + id +
                ", status='" + status + '\'' +
                ", sourceId=" + sourceId +
                ", targetId=" + targetId +
                ", connectedAt=" + connectedAt +
                '}';
    }
}
