package com.zalviren.carbon.view.home.pages.events.attendeelist.base.adapter.badge;

import android.view.View;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A badge of item_badge: a coloured pill with the badge's name, or a coloured dot.
 */
public class BadgeViewHolder extends BaseRecyclerViewHolder {

    public final TextView textBadge;

    public BadgeViewHolder(View itemView) {
        super(itemView);
        textBadge = itemView.findViewById(R.id.text_badge);
    }
}
