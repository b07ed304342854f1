/*
 * Extends the event row holder with the badge container, badge list and textBadgeHolder views,
 * each looked up once in the constructor.
 */
package com.zalviren.carbon.view.home.pages.events.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventViewHolder;

/**
 * An event shared with a connection, with the badges the connection holds in it.
 */
public class TogetherEventListViewHolder extends EventViewHolder {

    public final View linearBadges;

    public final RecyclerView recyclerBadgeList;

    public final TextView textBadgeHolder;

    public TogetherEventListViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the layout lacks, so these fields are null for a row
        // layout without badges.
        linearBadges = itemView.findViewById(R.id.linearBadges);
        recyclerBadgeList = itemView.findViewById(R.id.recyclerBadgeList);
        textBadgeHolder = itemView.findViewById(R.id.textBadgeHolder);
    }
}
