package com.zalviren.carbon.model.event;

/**
 * Posted when the session list of the event changed.
 */
public class UpdateSessionListEvent {
}
