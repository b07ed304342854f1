package com.zalviren.carbon.model.event;

/**
 * Posted when the announcement list of the event changed.
 */
public class UpdateAnnouncementListEvent {
}
