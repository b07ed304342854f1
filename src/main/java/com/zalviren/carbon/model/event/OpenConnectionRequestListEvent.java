package com.zalviren.carbon.model.event;

/**
 * Asks the home screen to open the list of connection requests.
 */
public class OpenConnectionRequestListEvent {
}
