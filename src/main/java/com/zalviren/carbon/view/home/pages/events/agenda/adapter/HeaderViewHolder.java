package com.zalviren.carbon.view.home.pages.events.agenda.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A header row: the start time of the sessions under it, or the name of a search result group.
 */
public class HeaderViewHolder extends BaseRecyclerViewHolder {

    public final TextView textHeader;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        textHeader = itemView.findViewById(R.id.text_header);
    }
}
