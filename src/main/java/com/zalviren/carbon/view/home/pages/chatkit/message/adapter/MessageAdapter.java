/*
 * Holds the thread's messages in one list and picks a ChatKit holder for each one from its type
 * and from whether senderId sent it. The fragment drives it: addToEnd appends older pages,
 * addToStart inserts new messages, update and deleteById change single messages by id, and
 * deleteSelectedMessages removes the selection. The selection is a set of message ids, so it
 * follows messages across inserts and removals; while it is non-empty, a plain tap also toggles
 * selection.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.chatkit.Message;
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.image.IncomingImageViewHolder;
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.image.OutgoingImageViewHolder;
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.request.IncomingMeetingReqViewHolder;
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.meeting.request.OutgoingMeetingReqViewHolder;
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.text.IncomingTextViewHolder;
import com.zalviren.carbon.view.home.pages.chatkit.message.holder.text.OutgoingTextViewHolder;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesListStyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The messages of a thread, newest first (the list is drawn bottom up): text, image and meeting
 * request messages, each incoming or outgoing by its sender. A long press selects messages for
 * deletion; the meeting request's buttons answer it.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageHolders.BaseMessageViewHolder<Message>> {

    /**
     * A view type is the content type, plus OUTGOING for the current user's messages, giving 1, 2,
     * 3, 11, 12 or 13.
     */
    private static final int TYPE_TEXT = 1, TYPE_IMAGE = 2, TYPE_MEETING = 3;
    private static final int OUTGOING = 10;

    public interface MeetingResponseListener {
        void onMeetingResponse(Message message, boolean accepted);
    }

    /**
     * Compared with each message's sender id; the fragment passes 0 when nobody is logged in.
     */
    private final long senderId;
    private final MeetingResponseListener meetingResponseListener;
    private final List<Message> items = new ArrayList<>();
    private final Set<String> selectedIds = new HashSet<>();
    /**
     * Created on the first onCreateViewHolder, since it needs a Context, then shared by all
     * holders.
     */
    private MessagesListStyle style;

    public MessageAdapter(long senderId, MeetingResponseListener meetingResponseListener) {
        this.senderId = senderId;
        this.meetingResponseListener = meetingResponseListener;
    }

    public List<Message> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        final Message message = items.get(position);
        // Type 3 only counts as a meeting when the message carries a meeting; otherwise it falls
        // to text, as do all types other than 2 and 3. Example: a type 2 message from senderId
        // gives 2 + 10 = 12, an outgoing image.
        final int type = message.getType() == 3 && message.getMeeting() != null ? TYPE_MEETING
                : message.getType() == 2 ? TYPE_IMAGE : TYPE_TEXT;
        return message.getSenderId() == senderId ? type + OUTGOING : type;
    }

    @NonNull
    @Override
    public MessageHolders.BaseMessageViewHolder<Message> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (style == null) {
            style = new MessagesListStyle(ContextCompat.getDrawable(parent.getContext(), R.drawable.bg_bubble_incoming),
                    ContextCompat.getDrawable(parent.getContext(), R.drawable.bg_bubble_outgoing),
                    ContextCompat.getColor(parent.getContext(), R.color.chat_incoming_text));
        }
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final MessageHolders.BaseMessageViewHolder<Message> holder;
        // The default branch covers incoming text and any unknown view type.
        switch (viewType) {
            case TYPE_IMAGE:
                holder = new IncomingImageViewHolder(inflater.inflate(R.layout.item_incoming_image_message, parent, false), null);
                break;
            case TYPE_IMAGE + OUTGOING:
                holder = new OutgoingImageViewHolder(inflater.inflate(R.layout.item_outgoing_image_message, parent, false), null);
                break;
            case TYPE_MEETING:
                holder = new IncomingMeetingReqViewHolder(inflater.inflate(R.layout.item_incoming_meeting_request, parent, false), null);
                break;
            case TYPE_MEETING + OUTGOING:
                holder = new OutgoingMeetingReqViewHolder(inflater.inflate(R.layout.item_outgoing_meeting_request, parent, false), null);
                break;
            case TYPE_TEXT + OUTGOING:
                holder = new OutgoingTextViewHolder(inflater.inflate(R.layout.item_outgoing_text_message, parent, false), null);
                break;
            default:
                holder = new IncomingTextViewHolder(inflater.inflate(R.layout.item_incoming_text_message, parent, false), null);
        }
        holder.applyStyle(style);
        holder.itemView.setOnLongClickListener(v -> {
            // The position is read at click time, because the holder may have moved since it was
            // created.
            toggleSelection(holder.getAdapterPosition());
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            // A tap only toggles while some message is already selected; otherwise it does nothing
            // here.
            if (!selectedIds.isEmpty()) {
                toggleSelection(holder.getAdapterPosition());
            }
        });
        // Every holder is offered both buttons, but setMeetingButton only wires those whose layout
        // has the id.
        setMeetingButton(holder, R.id.accept_button, true);
        setMeetingButton(holder, R.id.decline_button, false);
        return holder;
    }

    private void setMeetingButton(MessageHolders.BaseMessageViewHolder<Message> holder, int id, boolean accepted) {
        final View button = holder.itemView.findViewById(id);
        if (button != null) {
            button.setOnClickListener(v -> {
                final int position = holder.getAdapterPosition();
                // NO_POSITION, as during removal, is ignored; the message at the current position
                // is the one answered.
                if (position != RecyclerView.NO_POSITION) {
                    meetingResponseListener.onMeetingResponse(items.get(position), accepted);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolders.BaseMessageViewHolder<Message> holder, int position) {
        final Message message = items.get(position);
        // Selection is set on every bind because holders are reused across messages.
        holder.setSelected(selectedIds.contains(message.getId()));
        holder.onBind(message);
        // The image and time views are looked up by id on each bind and only filled when the
        // layout has them.
        final ImageView image = holder.itemView.findViewById(R.id.image_message);
        if (image != null) {
            GlideProvider.loadUrl(image.getContext(), message.getImageUrl(), image);
        }
        final TextView time = holder.itemView.findViewById(R.id.image_message_time);
        if (time != null) {
            time.setText(DateHelper.formatDate(message.getCreatedAtLong(), "h:mm aaa"));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void toggleSelection(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        final String id = items.get(position).getId();
        // remove returns false when the id was not selected, so one call either deselects or
        // selects.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
        // Rebinding the row lets onBindViewHolder apply the new selected state.
        notifyItemChanged(position);
    }

    public List<Message> getSelectedMessages() {
        // A new list in thread order, newest first, holding only messages still present.
        final List<Message> selected = new ArrayList<>();
        for (Message message : items) {
            if (selectedIds.contains(message.getId())) {
                selected.add(message);
            }
        }
        return selected;
    }

    public void deleteSelectedMessages() {
        // Walks backwards so that removing index i does not shift the indices still to visit; for
        // example, indices 1 and 3 of five items are both removed. A full refresh follows because
        // the removed rows may be scattered.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (selectedIds.contains(items.get(i).getId())) {
                items.remove(i);
            }
        }
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Linear scan by id; -1 when absent.
     */
    public int indexOf(String messageId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(messageId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a newer message at the bottom of the thread (the start of the list).
     */
    public void addToStart(Message message) {
        // Index 0 is the bottom row in the fragment's reversed layout.
        items.add(0, message);
        notifyItemInserted(0);
    }

    /**
     * Adds older messages above the ones shown, skipping those already there.
     */
    public void addToEnd(List<Message> messages) {
        // Only messages whose id is not yet listed are added, including repeats within the page
        // itself. Example: 20 shown and a page of 20 with 2 already shown gives start 20 and 18
        // rows inserted.
        final int start = items.size();
        for (Message message : messages) {
            if (indexOf(message.getId()) == -1) {
                items.add(message);
            }
        }
        notifyItemRangeInserted(start, items.size() - start);
    }

    public boolean update(Message message) {
        final int index = indexOf(message.getId());
        if (index == -1) {
            return false;
        }
        // The whole message is replaced in its existing position.
        items.set(index, message);
        notifyItemChanged(index);
        return true;
    }

    public void deleteById(String messageId) {
        final int index = indexOf(messageId);
        if (index != -1) {
            items.remove(index);
            // Also dropped from the selection, so a removed message cannot keep tap-to-toggle
            // active.
            selectedIds.remove(messageId);
            notifyItemRemoved(index);
        }
    }
}
