package com.drarerex.frame.provider.widget.swipe;

/**
 * An adapter whose items can be swiped away and dragged to another position.
 */
public interface ItemTouchHelperAdapter {
    boolean onItemDismiss(int position);

    /**
     * A swipe in a direction (ItemTouchHelper.START, END...); by default any direction dismisses.
     */
    default boolean onItemDismiss(int position, int direction) {
        return onItemDismiss(position);
    }

    void onItemMove(int fromPosition, int toPosition);
}
