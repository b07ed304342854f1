package com.zalviren.carbon.model.event;

/**
 * Posted when the badges of the event landing should be counted again.
 */
public class BadgeUpdateProgressEvent {
}
