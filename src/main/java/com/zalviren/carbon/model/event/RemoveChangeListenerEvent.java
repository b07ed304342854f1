package com.zalviren.carbon.model.event;

/**
 * Asks presenters to remove the Realm change listeners they added.
 */
public class RemoveChangeListenerEvent {
}
