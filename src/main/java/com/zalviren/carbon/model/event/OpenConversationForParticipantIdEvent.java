package com.zalviren.carbon.model.event;

/**
 * Asks the conversation list to open (or create) the conversation with the given participant,
 * and with openMeetingRequest to propose a meeting in it.
 */
public class OpenConversationForParticipantIdEvent {

    private final long participantId;

    private final boolean openMeetingRequest;

    public OpenConversationForParticipantIdEvent(long participantId) {
        this(participantId, false);
    }

    public OpenConversationForParticipantIdEvent(long participantId, boolean openMeetingRequest) {
        this.participantId = participantId;
        this.openMeetingRequest = openMeetingRequest;
    }

    /**
     * The id as the conversation's member ids are written.
     */
    public String getParticipantId() {
        return String.valueOf(participantId);
    }

    public boolean isOpenMeetingRequest() {
        return openMeetingRequest;
    }
}
