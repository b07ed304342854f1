/*
 * Binds each Conversation to a row inflated from item_conversation. The name comes from getName,
 * the picture from the conversation's image or else another member's avatar, the preview and time
 * from the last message, and a badge from the unread count. getName and getOtherMember both
 * compare members with SessionManager's current user, so the same conversation renders differently
 * for each logged-in user. getName is public and static, and the message screen reuses it for its
 * toolbar title.
 */
package com.zalviren.carbon.view.home.pages.chatkit.conversation.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.chatkit.ChatUser;
import com.zalviren.carbon.model.chatkit.Conversation;
import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's conversations, newest first. A conversation without a name is named after its other
 * members.
 */
public class ConversationAdapter extends BaseRecyclerAdapter<Conversation, ConversationViewHolder> {

    public ConversationAdapter(ItemClickListener<Conversation> itemClickListener) {
        super(new ArrayList<>(), itemClickListener);
    }

    @Override
    protected ConversationViewHolder initViewHolder(ViewGroup parent, int viewType) {
        return new ConversationViewHolder(inflateHolderView(parent, R.layout.item_conversation));
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
        final Conversation conversation = itemList.get(position);
        holder.textName.setText(getName(conversation));

        // Example: a conversation with no image URL whose first member other than the current user
        // has an avatar shows that avatar; with neither, loadUrl is given null.
        String pictureUrl = conversation.getImage() != null ? conversation.getImage().getUrl() : null;
        final ChatUser other = getOtherMember(conversation);
        if (TextUtilsFrame.isEmpty(pictureUrl) && other != null && other.getAvatar() != null) {
            pictureUrl = other.getAvatar().getUrl();
        }
        GlideProvider.loadUrl(holder.itemView.getContext(), pictureUrl, holder.imageAvatar);

        final Message lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            // Type 2 shows the chat_image_message string and type 5 the chat_video_message string
            // instead of the text; any other type shows getText().
            holder.textLastMessage.setText(lastMessage.getType() == 2 ? ResourceHelper.getString(R.string.chat_image_message)
                    : lastMessage.getType() == 5 ? ResourceHelper.getString(R.string.chat_video_message) : lastMessage.getText());
            holder.textDate.setText(DateHelper.formatDate(lastMessage.getCreatedAtLong(), "MMM d, h:mm aaa"));
        } else {
            // Cleared because holders are reused; without this, a row with no last message would
            // keep the previous row's preview and time.
            holder.textLastMessage.setText("");
            holder.textDate.setText("");
        }

        final int unreadCount = conversation.getUnreadCount();
        holder.textUnreadCount.setText(String.valueOf(unreadCount));
        // The count is always written but only shown above zero, so a zero or negative count hides
        // the badge.
        holder.textUnreadCount.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The conversation's name, else the names of its other members.
     */
    public static String getName(Conversation conversation) {
        if (TextUtilsFrame.isNotEmpty(conversation.getName())) {
            return conversation.getName();
        }
        final StringBuilder name = new StringBuilder();
        final User me = SessionManager.getCurrentUser();
        final List<ChatUser> members = conversation.getMembers();
        if (ListUtils.isNotEmpty(members)) {
            for (ChatUser member : members) {
                // The current user is matched by primary id equal to the user's id; with nobody
                // logged in every member is listed. Example: members me, B and C give "B, C".
                if (me != null && member.getPrimaryId() == me.getId()) {
                    continue;
                }
                if (name.length() > 0) {
                    name.append(", ");
                }
                name.append(member.getName());
            }
        }
        // Falls back to the generic conversation string when there are no members or only the
        // current user.
        return name.length() > 0 ? name.toString() : ResourceHelper.getString(R.string.conversation);
    }

    /**
     * Returns the first member that is not the current user, or simply the first member when
     * nobody is logged in; null for an empty list or one holding only the current user.
     */
    private static ChatUser getOtherMember(Conversation conversation) {
        final User me = SessionManager.getCurrentUser();
        final List<ChatUser> members = conversation.getMembers();
        if (ListUtils.isNotEmpty(members)) {
            for (ChatUser member : members) {
                if (me == null || member.getPrimaryId() != me.getId()) {
                    return member;
                }
            }
        }
        return null;
    }
}
