/*
 * Adapts search history entries into rows that show only the query text. Taps go to the listener
 * held by the base adapter. A dismiss first reports the entry at that position to dismissListener,
 * then lets the base class handle the position and returns its result.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.SearchHistory;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;

/**
 * The past queries; a tap runs the query again, a swipe hands the entry to the dismiss listener,
 * which deletes it.
 */
public class SearchHistoryAdapter extends BaseRecyclerAdapter<SearchHistory, SearchHistoryViewHolder> {

    /**
     * May be null; then a dismiss reports nothing and only the base handling runs.
     */
    private final ItemClickListener<SearchHistory> dismissListener;

    public SearchHistoryAdapter(ItemClickListener<SearchHistory> itemClickListener,
                                ItemClickListener<SearchHistory> dismissListener) {
        super(itemClickListener);
        this.dismissListener = dismissListener;
    }

    @Override
    protected SearchHistoryViewHolder initViewHolder(ViewGroup parent, int viewType) {
        return new SearchHistoryViewHolder(inflateHolderView(parent, R.layout.item_search_history));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHistoryViewHolder holder, int position) {
        holder.textQuery.setText(itemList.get(position).getQuery());
    }

    @Override
    public boolean onItemDismiss(int position) {
        try {
            // The entry is looked up before super.onItemDismiss runs. A bad position or a failing
            // listener is only logged, so the base dismiss still happens.
            SearchHistory item = itemList.get(position);
            if (dismissListener != null) {
                dismissListener.onItemClicked(item);
            }
        } catch (Exception e) {
            Logger.e(TAG, "onItemDismiss: ", e);
        }
        return super.onItemDismiss(position);
    }
}
