package com.zalviren.carbon.model.event;

/**
 * Posted when the component list of the event changed.
 */
public class UpdateComponentListEvent {
}
