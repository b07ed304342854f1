package com.zalviren.carbon.model.event;

/**
 * Posted when the connection list changed.
 */
public class UpdateConnectionListEvent {
}
