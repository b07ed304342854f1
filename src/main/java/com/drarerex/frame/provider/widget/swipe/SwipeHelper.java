package com.drarerex.frame.provider.widget.swipe;

/**
 * The default swipe handling of ItemTouchHelperAdapter, for adapters that override it and still
 * want it: the swiped item is dismissed whatever the direction.
 */
public final class SwipeHelper {

    private SwipeHelper() {
    }

    public static boolean onItemDismiss(ItemTouchHelperAdapter adapter, int position, int direction) {
        return adapter.onItemDismiss(position);
    }

    public static boolean dismissItem(ItemTouchHelperAdapter adapter, int position, int direction) {
        return onItemDismiss(adapter, position, direction);
    }
}
