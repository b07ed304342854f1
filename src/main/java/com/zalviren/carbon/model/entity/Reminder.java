/*
 * Stores one local reminder for a session, keeping the session's name, start time, event and
 * component beside its id and an int reminderOption, so reading a reminder needs no Session
 * lookup.
 */
package com.zalviren.carbon.model.entity;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A local session reminder, scheduled as an alarm by ReminderHelper. Its fields follow the
 * Reminder schema of RealmMigrations. One reminder per session: the id is the session id.
 */
@RealmClass
public class Reminder implements RealmModel {

    @PrimaryKey
    private long id;
    private int reminderOption;
    private long sessionId;
    private String sessionName;
    private long sessionStartTime;
    private long eventId;
    private long componentId;

    /**
     * There is no equals override, so two Reminder objects are equal only when they are the same
     * instance, even with the same id.
     */
    public Reminder() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getReminderOption() {
        return reminderOption;
    }

    public void setReminderOption(int reminderOption) {
        this.reminderOption = reminderOption;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }
}
