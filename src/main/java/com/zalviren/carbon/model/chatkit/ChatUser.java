/*
 * Chat participant that Chatkit reads through IUser and Firestore maps through its getters and
 * setters. The id is kept as a string: the long constructor turns a numeric user id into one, and
 * getPrimaryId turns it back.
 */
package com.zalviren.carbon.model.chatkit;

import com.zalviren.carbon.model.chatkit.entity.Image;
import com.google.firebase.firestore.Exclude;
import com.stfalcon.chatkit.commons.models.IUser;

/**
 * A chat participant, stored under the user's id: name, avatar and whether online.
 */
public class ChatUser implements IUser {

    private String id;

    private String name;

    private Image avatar;

    private boolean online;

    /**
     * Firestore needs a no-argument constructor to build objects when it reads them.
     */
    public ChatUser() {
    }

    public ChatUser(long userId) {
        // e.g. 42 is stored as "42", the string form IUser returns from getId.
        this.id = String.valueOf(userId);
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The user's id as a number.
     */
    @Exclude
    public long getPrimaryId() {
        // Throws NumberFormatException when id is null or not a decimal number, e.g. on an object
        // built with the no-argument constructor and no setId.
        return Long.parseLong(id);
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Image getAvatar() {
        return avatar;
    }

    public void setAvatar(Image avatar) {
        this.avatar = avatar;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
