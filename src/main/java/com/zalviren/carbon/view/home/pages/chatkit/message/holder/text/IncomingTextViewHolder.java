/*
 * ChatKit view holder for incoming text messages. The constructor finds the bubble, text and time
 * views once. onBind lets the library's holder bind first and then overwrites those views with
 * this message's data.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.holder.text;

import android.view.View;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.chatkit.Message;
import com.drarerex.frame.provider.utils.DateHelper;
import com.stfalcon.chatkit.messages.MessageHolders;

/**
 * An incoming text message: its text and time, highlighted while selected.
 */
public class IncomingTextViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {

    private final View bubble;
    private final TextView textMessage;
    private final TextView textTime;

    public IncomingTextViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        bubble = itemView.findViewById(R.id.bubble);
        textMessage = itemView.findViewById(R.id.message_text);
        textTime = itemView.findViewById(R.id.message_time);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // This is applied again on every bind because holders are reused for other messages and
        // would otherwise keep the last message's selected state.
        bubble.setSelected(isSelected());
        textMessage.setText(message.getText());
        textTime.setText(DateHelper.formatDate(message.getCreatedAtLong(), "h:mm aaa"));
    }
}
