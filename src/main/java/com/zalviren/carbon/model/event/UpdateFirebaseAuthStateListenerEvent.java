package com.zalviren.carbon.model.event;

/**
 * Asks the home screen to add (enabled) or remove its Firebase auth state listener.
 */
public class UpdateFirebaseAuthStateListenerEvent {

    private final boolean enabled;

    public UpdateFirebaseAuthStateListenerEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
