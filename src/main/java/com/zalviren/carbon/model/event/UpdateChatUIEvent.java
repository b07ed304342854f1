package com.zalviren.carbon.model.event;

/**
 * Posted when the chat screens should refresh what they show.
 */
public class UpdateChatUIEvent {
}
