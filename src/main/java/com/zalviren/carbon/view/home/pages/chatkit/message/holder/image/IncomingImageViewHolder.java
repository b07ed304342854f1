/*
 * Binds an incoming image chat message into a padded, styled bubble and shows the sender's name
 * above it. The constructor finds the bubble and name views and reads the padding once. applyStyle
 * then paints the bubble with the list style's incoming drawable and sets the name's text colour.
 * onBind copies the holder's selection state onto the bubble and hides the name when the message
 * has no user.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.holder.image;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.chatkit.ChatUser;
import com.zalviren.carbon.model.chatkit.Message;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesListStyle;

/**
 * Holder class for custom incoming image messages
 */
public class IncomingImageViewHolder extends MessageHolders.IncomingImageMessageViewHolder<Message> {
    /**
     * The layout may lack a bubble, so every use checks it for null; textSenderName has no such
     * check and must be present in the layout.
     */
    private final ViewGroup bubble;
    private final TextView textSenderName;
    private final int padding;

    public IncomingImageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        textSenderName = itemView.findViewById(R.id.text_sender_name);
        bubble = itemView.findViewById(R.id.bubble);
        // Read once per holder and reused, because the same value is applied on every style pass.
        padding = ResourceHelper.getDimenPixelSize(R.dimen.space_between_content_areas);
    }

    @Override
    public void applyStyle(MessagesListStyle style) {
        super.applyStyle(style);

        if (bubble != null) {
            bubble.setPadding(padding, padding, padding, padding);
            ViewCompat.setBackground(bubble, style.getIncomingBubbleDrawable());
        }

        textSenderName.setTextColor(style.getIncomingTextColor());
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);

        if (bubble != null) {
            // Set again on each bind, because a recycled holder would otherwise keep the previous
            // message's selection.
            bubble.setSelected(isSelected());
        }

        final ChatUser user = message.getUser();
        if (user != null) {
            textSenderName.setText(user.getName());
            textSenderName.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so no empty row is left above the image when the message
            // has no user.
            textSenderName.setVisibility(View.GONE);
        }
    }
}
