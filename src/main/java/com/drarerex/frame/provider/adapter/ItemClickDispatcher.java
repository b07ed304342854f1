package com.drarerex.frame.provider.adapter;

/**
 * The default of BaseRecyclerAdapter.ItemClickListener.onItemClicked(int), for listeners that
 * override it and still want it: nothing is done with the position alone, since the adapter
 * (ListUtils.notifyItemClicked) also hands the clicked item to onItemClicked(item).
 */
public final class ItemClickDispatcher {

    private ItemClickDispatcher() {
    }

    public static <T> void onItemClicked(BaseRecyclerAdapter.ItemClickListener<T> listener, int position) {
    }
}
