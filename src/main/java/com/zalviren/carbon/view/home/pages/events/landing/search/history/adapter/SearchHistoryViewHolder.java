/*
 * Holds the query text view of a search history row, found once by id when the row is built, so
 * binding only sets its text.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history.adapter;

import android.view.View;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * A past query of the global search.
 */
public class SearchHistoryViewHolder extends BaseRecyclerViewHolder {

    public final TextView textQuery;

    public SearchHistoryViewHolder(View itemView) {
        super(itemView);
        textQuery = itemView.findViewById(R.id.text_search_history_query);
    }
}
