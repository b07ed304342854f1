package com.zalviren.carbon.model.event;

/**
 * Asks the home screen to open the chat with the given participant, to request a meeting.
 */
public class OpenChatForParticipantIdForMeetingEvent {

    private final long participantId;

    public OpenChatForParticipantIdForMeetingEvent(long participantId) {
        this.participantId = participantId;
    }

    public long getParticipantId() {
        return participantId;
    }
}
