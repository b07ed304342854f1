package com.zalviren.carbon.provider.service.reminder;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Read-only view of the reminder extras that ReminderReceiver copies onto the launch intent of
 * its notification. Built only through fromBundle.
 */
public class LocalReminderNotificationHandler {

    private final long sessionId;
    private final long eventId;
    private final long componentId;
    private final String sessionName;

    private LocalReminderNotificationHandler(long sessionId, long eventId, long componentId, String sessionName) {
        this.sessionId = sessionId;
        this.eventId = eventId;
        this.componentId = componentId;
        this.sessionName = sessionName;
    }

    /**
     * Null for null extras and for extras without a reminder's session id.
     */
    @Nullable
    public static LocalReminderNotificationHandler fromBundle(Bundle extras) {
        if (extras == null) return null;

        long sessionId = extras.getLong("reminder_session_id", -1);
        if (sessionId == -1) return null;

        return new LocalReminderNotificationHandler(sessionId,
                extras.getLong("reminder_event_id", -1),
                extras.getLong("reminder_component_id", -1),
                extras.getString("reminder_session_name"));
    }

    public long getSessionId() {
        return sessionId;
    }

    public long getEventId() {
        return eventId;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getSessionName() {
        return sessionName;
    }
}
