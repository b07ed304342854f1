package com.drarerex.frame.model;

/**
 * An item of a BaseSelectionRecyclerAdapter: it keeps its own selected state.
 */
public interface SelectionItemCallback {
    boolean isSelected();

    void setSelected(boolean selected);

    /**
     * False for items that can't be selected (they get no click handling).
     */
    boolean isSelectionActive();
}
