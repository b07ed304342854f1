package com.zalviren.carbon.provider.helper;

import com.drarerex.frame.provider.utils.TextUtilsFrame;

/**
 * Group chat values shared by its senders and readers.
 */
public class GroupChatHelper {

    /**
     * The associated data a group message is encrypted with: the same sender and creation time
     * always give the same prefix, as decryption needs.
     */
    public static String getPrefix(long senderId, long createdAt) {
        return TextUtilsFrame.join("", "asmrocks", senderId + "_" + createdAt);
    }
}
