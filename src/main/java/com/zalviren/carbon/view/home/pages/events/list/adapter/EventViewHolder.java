/*
 * Holds the picture, name and date views of an event card, found once by id when the card is
 * built. BaseEventListAdapter's binding then only sets their content. The inflated layout has to
 * contain all three ids.
 */
package com.zalviren.carbon.view.home.pages.events.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * An event card: picture, name and date.
 */
public class EventViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageEvent;

    public final TextView textEventName;

    public final TextView textEventDate;

    public EventViewHolder(View itemView) {
        super(itemView);
        imageEvent = itemView.findViewById(R.id.imageEvent);
        textEventName = itemView.findViewById(R.id.textEventName);
        textEventDate = itemView.findViewById(R.id.textEventDate);
    }
}
