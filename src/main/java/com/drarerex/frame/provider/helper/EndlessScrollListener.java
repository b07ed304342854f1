/*
 * On each real scroll of a LinearLayoutManager list, checks whether the last visible row is near
 * the end. If so, it calls onLoadMore once and sets a loading flag that only setLoaded clears.
 */
package com.drarerex.frame.provider.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for more items (onLoadMore) when the list is scrolled to within visibleThreshold items of
 * its end; it asks once until setLoaded() tells that they came.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int DEFAULT_VISIBLE_THRESHOLD = 5;
    private final int visibleThreshold;
    private boolean loading;

    public EndlessScrollListener() {
        this(DEFAULT_VISIBLE_THRESHOLD);
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers are ignored, and a call with dx and dy both 0 is skipped.
        if (!(layoutManager instanceof LinearLayoutManager) || (dx == 0 && dy == 0)) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // E.g. with 20 items and a threshold of 5, last visible row 14 gives 19 >= 19 and loads,
        // while row 13 does not; an empty list never triggers.
        if (!loading && totalItemCount > 0 && lastVisible + visibleThreshold >= totalItemCount - 1
                && isMoreDataAvailable()) {
            loading = true;
            onLoadMore(totalItemCount);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Must be called after each load, or onLoadMore is never called again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Override to return false once all data has been loaded.
     */
    protected boolean isMoreDataAvailable() {
        return true;
    }

    public abstract void onLoadMore(int totalItemCount);
}
