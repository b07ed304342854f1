/*
 * Holds the five views of one conversation row, looked up once by id when the holder is created so
 * ConversationAdapter can fill them on every bind without searching again. A layout lacking one of
 * these ids leaves that field null.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A conversation row: picture, name, last message, its time and the unread count.
 */
public class ConversationViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageAvatar;
    public final TextView textName;
    public final TextView textLastMessage;
    public final TextView textDate;
    public final TextView textUnreadCount;

    public ConversationViewHolder(View itemView) {
        super(itemView);
        imageAvatar = itemView.findViewById(R.id.image_avatar);
        textName = itemView.findViewById(R.id.text_name);
        textLastMessage = itemView.findViewById(R.id.text_last_message);
        textDate = itemView.findViewById(R.id.text_date);
        textUnreadCount = itemView.findViewById(R.id.text_unread_count);
    }
}
