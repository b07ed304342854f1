/*
 * Looks up the grid cell's three views by id once, in the constructor, so binding a row later only
 * reads the final fields; an id absent from the inflated layout leaves its field null.
 */
package com.zalviren.carbon.view.home.pages.events.components.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A cell of the components grid: icon, title and the "updated" badge.
 */
public class ComponentViewHolder extends BaseRecyclerViewHolder {

    public final ImageView imageComponent;

    public final TextView textComponentTitle;

    public final TextView textNotificationBadge;

    public ComponentViewHolder(View itemView) {
        super(itemView);
        imageComponent = itemView.findViewById(R.id.image_component);
        textComponentTitle = itemView.findViewById(R.id.text_component_title);
        textNotificationBadge = itemView.findViewById(R.id.text_notification_badge);
    }
}
