package com.zalviren.carbon.model.event;

/**
 * Posted when the signed-in session is cleared, so that screens drop what they hold.
 */
public class ClearSessionEvent {
}
