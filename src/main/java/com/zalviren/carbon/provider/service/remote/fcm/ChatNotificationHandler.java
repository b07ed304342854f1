/*
 * Turns the string extras of a chat push into an immutable value object, or null when no usable
 * conversation id is present. fromBundle fills in defaults for missing fields: the app name
 * replaces an empty title and -1 replaces an unparsable type. fromIntent forwards the intent's
 * extras to fromBundle.
 */
package com.zalviren.carbon.provider.service.remote.fcm;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

public class ChatNotificationHandler {

    public static final String TAG = "ChatNotificationHandler";

    private final String conversationId;
    private final String messageId;
    private final String body;
    private final String title;
    private final int type;

    /**
     * Private, so instances come only from fromBundle, which has already applied defaults;
     * conversationId is therefore never empty in a built instance.
     */
    private ChatNotificationHandler(String conversationId,
                                    String messageId,
                                    String title,
                                    String body,
                                    int type) {
        Logger.d(TAG, "ChatNotificationHandler() called with: conversationId = [" + conversationId + "], messageId = [" + messageId + "], title = [" + title + "]], body = [" + body + "], type = [" + type + "]");
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.title = title;
        this.body = body;
        this.type = type;
    }

    @Nullable
    public static ChatNotificationHandler fromBundle(Bundle extras) {
        Logger.d(TAG, "fromBundle() called with: extras = [" + extras + "]");
        if (extras != null) {
            // Bundle.getString returns the default for a missing key and also for a key that holds
            // null or a non-String value, so every field read here is non-null.
            String conversationId = extras.getString("conversation_id",
                    "");
            String messageId = extras.getString("message_id", "");


            String title = extras.getString("title", "");
            // Example: a push without a title, or with title "", ends up with the app_name string.
            if (!TextUtilsFrame.isNotEmpty(title)) {
                title = ResourceHelper.getString(R.string.app_name);
            }
            String body = extras.getString("body", "");
            // A missing or non-numeric type becomes -1.
            int type;
            try {
                // Example: "5" gives 5, while " 5" makes parseInt throw and ends as -1.
                type = Integer.parseInt(extras.getString("type", String.valueOf(-1)));
            } catch (NumberFormatException e) {
                type = -1;
            }

            // Only the conversation id decides whether a handler is built; messageId and body may
            // stay empty.
            if (TextUtilsFrame.isNotEmpty(conversationId)) {
                return new ChatNotificationHandler(conversationId, messageId,
                        title, body, type);
            }
        }
        return null;
    }

    @Nullable
    public static ChatNotificationHandler fromIntent(Intent intent) {
        // The intent itself must not be null, because getExtras is called on it. An intent without
        // extras yields null through fromBundle.
        return fromBundle(intent.getExtras());
    }

    public String getBody() {
        return body;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
