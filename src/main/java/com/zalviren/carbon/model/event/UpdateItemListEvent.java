package com.zalviren.carbon.model.event;

/**
 * Posted when the item list of the event changed.
 */
public class UpdateItemListEvent {
}
