package com.zalviren.carbon.model.event;

/**
 * Asks the home screen to open the events home.
 */
public class OpenEventsHomeInHomeActivityEvent {
}
