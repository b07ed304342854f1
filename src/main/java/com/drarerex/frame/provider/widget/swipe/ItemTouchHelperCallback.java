/*
 * Connects an ItemTouchHelper's gestures to an ItemTouchHelperAdapter. The two constructor flags
 * tell the helper whether a long press starts a drag and whether a swipe starts on its own.
 * getMovementFlags allows vertical drags and horizontal swipes for every row. onMove and onSwiped
 * pass the adapter positions on.
 */
package com.drarerex.frame.provider.widget.swipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands an ItemTouchHelper's drags and swipes to the adapter: up/down drags (after a long press,
 * when enabled) move items, left/right swipes (when enabled) dismiss them.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter adapter;
    private final boolean isLongPressDragEnabled;
    private final boolean isItemViewSwipeEnabled;

    public ItemTouchHelperCallback(ItemTouchHelperAdapter adapter, boolean isLongPressDragEnabled,
                                   boolean isItemViewSwipeEnabled) {
        this.adapter = adapter;
        this.isLongPressDragEnabled = isLongPressDragEnabled;
        this.isItemViewSwipeEnabled = isItemViewSwipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return isLongPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isItemViewSwipeEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The same flags apply to every view holder. START and END follow the layout direction, so
        // in a right-to-left layout START is a swipe to the right.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells the helper the move happened, whatever onItemMove did. A position
        // can be RecyclerView.NO_POSITION (-1) while adapter updates are pending.
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The swiped direction (START or END) is passed on; the adapter's default two-argument
        // onItemDismiss ignores it and dismisses anyway.
        adapter.onItemDismiss(viewHolder.getAdapterPosition(), direction);
    }
}
