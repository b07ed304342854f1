package com.zalviren.carbon.model.event;

/**
 * Asks the home screen to open the chat with the given participant.
 */
public class OpenChatForParticipantIdEvent {

    private final long participantId;

    public OpenChatForParticipantIdEvent(long participantId) {
        this.participantId = participantId;
    }

    public long getParticipantId() {
        return participantId;
    }
}
