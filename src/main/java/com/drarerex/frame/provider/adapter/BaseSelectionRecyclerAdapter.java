/*
 * Adds selection handling on top of BaseRecyclerAdapter for items that report and store their own
 * selected flag. getItemViewType splits rows by each item's isSelectionActive into selectable rows
 * (type 1) and non-selectable rows (type 2). onCreateViewHolder gives only type 1 holders a click
 * handler, which toggles the item through updateSelection and then notifies this class's listener.
 * lastSelectedItemPosition records the most recent selection: in single-selection mode, selecting
 * a row clears the previous one, and subclasses change this behaviour through isDeselectActive and
 * isMultiSelectionActive.
 */
package com.drarerex.frame.provider.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.model.SelectionItemCallback;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;

import java.util.ArrayList;

/**
 * class represents Base Recycler view adapter for selection based list, currently
 * can be used as common base class for selection based recycler view adapters.
 */

@SuppressWarnings("unused")
public abstract class BaseSelectionRecyclerAdapter<BaseItemType extends SelectionItemCallback,
        BaseViewHolderType extends BaseRecyclerViewHolder>
        extends BaseRecyclerAdapter<BaseItemType, BaseViewHolderType>
{
    /**
     * -1 means no row is recorded as selected. The value is a position, and the base mutators do
     * not adjust it when items are inserted, removed or moved.
     */
    private int lastSelectedItemPosition = -1;
    /**
     * Separate from the base class's private listener, which these constructors leave unset;
     * selection clicks fire only this copy.
     */
    private ItemClickListener<BaseItemType> itemClickListener;

    public BaseSelectionRecyclerAdapter() {
        this(new ArrayList<BaseItemType>(), null);
    }

    public BaseSelectionRecyclerAdapter(ArrayList<BaseItemType> itemList) {
        this(itemList, null);
    }

    public BaseSelectionRecyclerAdapter(ItemClickListener<BaseItemType> itemClickListener) {
        this(new ArrayList<BaseItemType>(), itemClickListener);
    }

    public BaseSelectionRecyclerAdapter(ArrayList<BaseItemType> itemList,
                                        ItemClickListener<BaseItemType> itemClickListener) {
        // Only the list is passed up, so the base class is built with no click listener.
        super(itemList);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Hook, false here: a click on the already-selected row is ignored. Returning true lets that
     * click toggle the row off.
     */
    protected boolean isDeselectActive() {
        return false;
    }

    /**
     * Hook, false here: this gives single selection, where selecting a row deselects the
     * previously recorded one.
     */
    protected boolean isMultiSelectionActive() {
        return false;
    }

    /**
     * Marks the row selected without notifying the view, and leaves any previously selected item's
     * flag unchanged. Out-of-range values other than -1 are ignored.
     */
    public void setLastSelectedItemPosition(int lastSelectedItemPosition) {
        if (lastSelectedItemPosition >= 0 && itemList.size() > (lastSelectedItemPosition)) {
            itemList.get(lastSelectedItemPosition).setSelected(true);
            this.lastSelectedItemPosition = lastSelectedItemPosition;
        } else if (lastSelectedItemPosition == -1) {
            this.lastSelectedItemPosition = -1;
        }
    }

    @Override
    @NonNull
    public BaseViewHolderType onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final BaseViewHolderType holder = super.onCreateViewHolder(parent, viewType);
        // view type 1: selection active
        if (viewType == 1) {
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d(TAG, "onClick() called with: v = [" + v + "]");
                        // The position is NO_POSITION while the holder's position is unknown, for
                        // example during a pending removal, and the click is then dropped.
                        final int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition != RecyclerView.NO_POSITION) {
                            BaseItemType item = itemList.get(adapterPosition);
                            // With the default hooks, tapping the row that is already selected
                            // does nothing and fires no listener.
                            if (lastSelectedItemPosition != adapterPosition || isDeselectActive()) {
                                final boolean newSelectionState = !item.isSelected();
                                updateSelection(adapterPosition, newSelectionState);
                                ListUtils.notifyItemClicked(adapterPosition,
                                        BaseSelectionRecyclerAdapter.this.itemClickListener,
                                        itemList);
                            }
                        }
                    }
                });
            }
        } else {
            // Type 2 rows have their click listener cleared, which overrides any wiring made by
            // the base onCreateViewHolder.
            holder.itemView.setOnClickListener(null);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        BaseItemType item = itemList.get(position);
        // 1: selection active, 2: selection inactive
        return item.isSelectionActive() ? 1 : 2;
    }

    public synchronized void updateSelection(BaseItemType updatedItem, boolean isSelected) {
        // A -1 index for an item that is not found makes the overload below do nothing.
        int position = ListUtils.indexOf(itemList, updatedItem);
        updateSelection(position, isSelected);
    }

    public synchronized void updateSelection(int position, boolean isSelected) {
        try {
            if (position != -1) {
                // Example in single mode: with last = 2, selecting row 4 sets row 4 selected,
                // clears row 2 and makes last 4. Selecting row 2 again while last = 2 is skipped
                // unless deselect is active.
                if (lastSelectedItemPosition != position || isDeselectActive()) {
                    itemList.get(position).setSelected(isSelected);
                    postNotifyItemChanged(position);
                    if (!isMultiSelectionActive()) {
                        if (isSelected && lastSelectedItemPosition != -1) {
                            // single selection: deselect the previously selected item
                            if (position != lastSelectedItemPosition) {
                                itemList.get(lastSelectedItemPosition).setSelected(false);
                                postNotifyItemChanged(lastSelectedItemPosition);
                            }
                        }
                    }
                    // Deselecting the recorded row clears the record. Any other call, including
                    // deselecting a different row, records this position.
                    if (!isSelected && lastSelectedItemPosition == position) {
                        lastSelectedItemPosition = -1;
                    } else {
                        lastSelectedItemPosition = position;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateSelection: ", e);
            // A failure such as an out-of-range position refreshes the rows around it instead of
            // propagating.
            postNotifyItemRangeChanged(position);
        }
    }
}
