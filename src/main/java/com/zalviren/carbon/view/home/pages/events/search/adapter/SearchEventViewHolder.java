package com.zalviren.carbon.view.home.pages.events.search.adapter;

import android.view.View;
import android.widget.Button;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventViewHolder;

/**
 * A search result row: the event card with a join button.
 */
public class SearchEventViewHolder extends EventViewHolder {

    public final Button buttonJoin;

    public SearchEventViewHolder(View itemView) {
        super(itemView);
        buttonJoin = itemView.findViewById(R.id.buttonJoin);
    }
}
