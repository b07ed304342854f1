package com.zalviren.carbon.model.event;

/**
 * Asks the Me page to switch to its edit mode.
 */
public class OpenEditModeInMePageEvent {
}
