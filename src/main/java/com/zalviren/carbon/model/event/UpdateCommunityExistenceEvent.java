package com.zalviren.carbon.model.event;

/**
 * Posted when it is known whether the user has a community.
 */
public class UpdateCommunityExistenceEvent {

    private final boolean hasCommunity;

    public UpdateCommunityExistenceEvent(boolean hasCommunity) {
        this.hasCommunity = hasCommunity;
    }

    public boolean getHasCommunity() {
        return hasCommunity;
    }
}
