/*
 * Holds an event attendee as a Realm object that Gson fills, linking the attendee's user, badges
 * and connection. listItemType and isSelected are @Ignore, so they live only in memory for list
 * rows and selection. The friend, pending and source state is read through the linked connection.
 * The event is reached in two steps: ComponentHelper finds the component from componentId, and
 * then the component gives its event. Equality and hashing use the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.ListItem;
import com.zalviren.carbon.model.base.WhatsUpItem;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.google.gson.annotations.SerializedName;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.List;

/**
 * Realm-persisted attendee of an event: a user in the event's attendee component, with the
 * badges the event gave them and the user's connection with them. Equality is by id only.
 */
@RealmClass
public class Attendee implements RealmModel, AttendeeItem, ListItem, WhatsUpItem, GlobalSearchItem {

    @PrimaryKey
    private long id;

    @SerializedName("component_id")
    @Index
    private long componentId;

    @SerializedName("is_banned")
    private boolean isBanned;

    @RealmInteractorImpl.SkipDelete
    private User user;

    @RealmInteractorImpl.SkipDelete
    private RealmList<Badge> badges;

    @RealmInteractorImpl.SkipDelete
    private Connection connection;

    /**
     * Row state of the attendee lists: 1 a header (or the "me" row), 2 an attendee.
     */
    @Ignore
    private int listItemType;

    /**
     * Realm does not store this flag, so the selection is not kept with the persisted attendee.
     */
    @Ignore
    private boolean isSelected;

    /**
     * Starts badges as an empty RealmList, so a fresh attendee has a non-null list until something
     * sets it to null.
     */
    public Attendee() {
        badges = new RealmList<>();
    }

    /**
     * Calls this() first so that the badge list exists before the id is set.
     */
    public Attendee(long id) {
        this();
        this.id = id;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the live RealmList rather than a copy, so changes made through the result change the
     * attendee.
     */
    public List<Badge> getBadges() {
        return badges;
    }

    /**
     * Replaces the badges in place. It recreates the list if it is null, clears it, and then adds
     * the given badges, so null or empty input leaves an empty list. For example, if the list
     * holds [a, b], setBadges([c]) leaves [c].
     */
    public void setBadges(List<Badge> badges) {
        if (this.badges == null) {
            this.badges = new RealmList<>();
        }
        this.badges.clear();
        if (ListUtils.isNotEmpty(badges)) {
            this.badges.addAll(badges);
        }
    }

    /**
     * May be null; the friend, pending and source checks below treat null as having no connection.
     */
    @Nullable
    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    @Override
    public boolean isBanned() {
        return isBanned;
    }

    @Override
    public void setBanned(boolean banned) {
        isBanned = banned;
    }

    /**
     * The friend, pending and source flags come from the connection; without one they are false.
     */
    @Override
    public boolean isFriend() {
        return connection != null && connection.isFriend();
    }

    @Override
    public boolean isPending() {
        return connection != null && connection.isPending();
    }

    @Override
    public boolean isSourceMyself() {
        return connection != null && connection.isSourceMyself();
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
     * Reads 0, a value that neither code in the field comment uses, until setListItemType is
     * called.
     */
    @Override
    public int getListItemType() {
        return listItemType;
    }

    public void setListItemType(int listItemType) {
        this.listItemType = listItemType;
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    @Override
    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    @Nullable
    @Override
    public Component getComponent() {
        return ComponentHelper.getComponent(componentId);
    }

    @Nullable
    @Override
    public Component getComponent(Realm realm) {
        return ComponentHelper.getComponent(realm, componentId);
    }

    /**
     * The event of the attendee's component; null when the component is not stored.
     */
    @Nullable
    public Event getEvent() {
        // Every call repeats the component lookup through getComponent().
        Component component = getComponent();
        return component != null ? component.getEvent() : null;
    }

    /**
     * Search code 3 and feed code 2, the reverse of Announcement's 2 and 3.
     */
    @Override
    public int getSearchItemType() {
        return 3;
    }

    @Override
    public int getWhatsUpType() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Attendee && ((Attendee) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getId()).hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // Prints only the user's id. The ternary boxes it to Long, so a missing user prints as
        // "null".
        return "Attendee{" +
                "id=" + id +
                ", componentId=" + componentId +
                ", isBanned=" + isBanned +
                ", userId=" + (user != null ? user.getId() : null) +
                '}';
    }
}
