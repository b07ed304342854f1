package com.zalviren.carbon.model.event;

/**
 * Posted when the wall post list changed.
 */
public class UpdatePostListEvent {
}
