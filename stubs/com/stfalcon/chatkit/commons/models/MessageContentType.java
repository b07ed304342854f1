// Stand-in for ChatKit (com.stfalcon.chatkit), which no registry here serves: only the members
// that the app calls. Marks a message with content other than text.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    /**
     * A message that shows an image.
     */
    interface Image extends IMessage {

        String getImageUrl();
    }
}
