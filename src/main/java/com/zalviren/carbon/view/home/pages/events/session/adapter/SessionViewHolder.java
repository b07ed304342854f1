/*
 * Holds a session row's views, each looked up once in the constructor, and gives the row its own
 * horizontal list of track tags. Each holder owns one TagAdapter, created with the holder and
 * attached before any bind. swapTags therefore only replaces that adapter's items and never
 * rebuilds the list or its layout manager. A recycled holder keeps its adapter and shows new tags
 * after the next swap.
 */
package com.zalviren.carbon.view.home.pages.events.session.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter.TagAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

import java.util.ArrayList;

/**
 * A session row of item_session: times, name, room, attendee count, tracks as tags, the join (+)
 * button with its progress, the reminder icon and the "updated" mark.
 */
public class SessionViewHolder extends BaseRecyclerViewHolder {

    public final TextView textStartTime;

    public final TextView textEndTime;

    public final TextView textSessionName;

    public final TextView textRoomName;

    public final TextView textAtendeeCount;

    public final TextView textNotification;

    public final LinearLayout linearRoom;

    public final LinearLayout linearAttendeeCount;

    public final ImageView imageSessionAdd;

    public final ImageView imageReminder;

    public final ProgressBar progressBarJoin;

    public final RecyclerView recyclerView;

    /**
     * One adapter per holder, so rows never share tag items.
     */
    private final TagAdapter tagAdapter = new TagAdapter();

    public SessionViewHolder(View itemView) {
        super(itemView);
        textStartTime = itemView.findViewById(R.id.text_start_time);
        textEndTime = itemView.findViewById(R.id.text_end_time);
        textSessionName = itemView.findViewById(R.id.text_session_name);
        textRoomName = itemView.findViewById(R.id.text_room_name);
        textAtendeeCount = itemView.findViewById(R.id.text_attendee_count);
        textNotification = itemView.findViewById(R.id.text_notification);
        linearRoom = itemView.findViewById(R.id.linear_room);
        linearAttendeeCount = itemView.findViewById(R.id.linear_attendee_count);
        imageSessionAdd = itemView.findViewById(R.id.image_session_add);
        imageReminder = itemView.findViewById(R.id.image_reminder);
        progressBarJoin = itemView.findViewById(R.id.progress_bar_join);
        recyclerView = itemView.findViewById(R.id.recycler_tags);
        // Horizontal and not reversed: tags run from the start edge in the order of the track
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(tagAdapter);
    }

    /**
     * Shows these tracks as the row's tags.
     */
    public void swapTags(ArrayList<Track> tracks) {
        // Only the adapter's data changes; the RecyclerView and its layout manager stay as set up
        // in the constructor.
        tagAdapter.swapItems(tracks);
    }
}
