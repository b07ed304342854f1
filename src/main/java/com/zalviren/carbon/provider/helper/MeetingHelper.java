/*
 * Turns a Meeting into a Session flagged as a meeting, and computes a meeting's end from its start
 * and duration.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.Meeting;
import com.zalviren.carbon.model.entity.Session;

public class MeetingHelper {

    private static final long MEETING_DURATION_MULTIPLIER = 60;

    /**
     * Form Meeting object to Session.
     *
     */
    public static Session createSession(Meeting meeting) {
        Session session = new Session();
        // Negating the id turns meeting 42 into session id -42.
        session.setId(meeting.getId() * (-1));
        session.setStartTime((int) meeting.getStartTime());
        session.setName(meeting.getName());
        session.setEndTime((int) getMeetingEndTime(meeting));
        session.setMeeting(true);
        return session;
    }

    public static long getMeetingEndTime(Meeting meeting) {
        // Example: start 1000 and duration 30 give 1000 + 30 * 60 = 2800.
        return meeting.getStartTime() + meeting.getDuration() * MEETING_DURATION_MULTIPLIER;
    }
}
