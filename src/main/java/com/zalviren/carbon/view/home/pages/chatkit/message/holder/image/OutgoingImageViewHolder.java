/*
 * Binds an outgoing image message. It pads the optional bubble equally on all four sides and gives
 * it the outgoing bubble drawable from the list style. On each bind it copies the holder's
 * selection state onto the bubble. Unlike the incoming holder, it shows no sender name.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.holder.image;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.chatkit.Message;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesListStyle;

public class OutgoingImageViewHolder extends MessageHolders.OutcomingImageMessageViewHolder<Message> {
    private final ViewGroup bubble;
    private final int padding;

    public OutgoingImageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        bubble = itemView.findViewById(R.id.bubble);
        padding = ResourceHelper.getDimenPixelSize(R.dimen.space_between_content_areas);
    }

    @Override
    public void applyStyle(MessagesListStyle style) {
        super.applyStyle(style);

        // The bubble may be missing from the layout, so styling is skipped rather than failing.
        if (bubble != null) {
            bubble.setPadding(padding, padding, padding, padding);
            ViewCompat.setBackground(bubble, style.getOutcomingBubbleDrawable());
        }
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        if (bubble != null) {
            // Re-applied on every bind so a recycled holder does not carry a stale selected look.
            bubble.setSelected(isSelected());
        }
    }
}
