// Stand-in for ChatKit (com.stfalcon.chatkit), which no registry here serves: only the members
// that the app calls. The look of a message list that its holders apply.
package com.stfalcon.chatkit.messages;

import android.graphics.drawable.Drawable;

public class MessagesListStyle {

    private final Drawable incomingBubbleDrawable;
    private final Drawable outcomingBubbleDrawable;
    private final int incomingTextColor;

    public MessagesListStyle(Drawable incomingBubbleDrawable, Drawable outcomingBubbleDrawable, int incomingTextColor) {
        this.incomingBubbleDrawable = incomingBubbleDrawable;
        this.outcomingBubbleDrawable = outcomingBubbleDrawable;
        this.incomingTextColor = incomingTextColor;
    }

    public Drawable getIncomingBubbleDrawable() {
        return incomingBubbleDrawable;
    }

    public Drawable getOutcomingBubbleDrawable() {
        return outcomingBubbleDrawable;
    }

    public int getIncomingTextColor() {
        return incomingTextColor;
    }
}
