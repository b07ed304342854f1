package com.zalviren.carbon.model.base;

/**
 * Something attendees interact with while it streams: its chat, Q&A and polling tools.
 */
public interface AttendeeInteractionItem {

    long getInteractorId();

    long getInteractorComponentId();

    String getInteractorTitle();

    boolean isChatActive();

    boolean isQandAActive();

    boolean isPollActive();
}
