package com.zalviren.carbon.provider.helper;

/**
 * What a conversation opens with: the time from which the user sees its messages, the later of
 * when they were added to it and when they last deleted it.
 */
public class ConversationOpener {

    private final long openedAt;

    public ConversationOpener(long openedAt) {
        this.openedAt = openedAt;
    }

    public long getOpenedAt() {
        return openedAt;
    }
}
