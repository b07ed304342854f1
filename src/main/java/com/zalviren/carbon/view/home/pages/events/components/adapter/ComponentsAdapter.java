/*
 * Adapts a list of Component entities for a RecyclerView, showing them in an order rearranged
 * within fixed-size blocks instead of plain list order. Each bind maps the adapter position
 * through getItemPositionFromSpanIndex, which transposes positions inside blocks of spanCount *
 * itemPerRow. It then either hides a dummy component or fills in its image, title and update
 * badge. An optional fixed item width, set before view holders are created, overrides the width of
 * each inflated item. Swipe dismissal is passed to SwipeHelper.
 */
package com.zalviren.carbon.view.home.pages.events.components.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Component;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.widget.swipe.SwipeHelper;

public class ComponentsAdapter extends BaseRecyclerAdapter<Component, ComponentViewHolder> {
    /**
     * Opacity applied to the update badge of every bound non-dummy item.
     */
    protected static final float ALPHA = 0.8f;
    private final int spanCount;
    private final int itemPerRow;

    /**
     * -1 means no override, so initViewHolder keeps the width from the item layout; only holders
     * created after setItemWidth pick up a new value.
     */
    private int itemWidth = -1;

    public ComponentsAdapter(int spanCount, int itemPerRow, ItemClickListener<Component> itemClickListener) {
        super(itemClickListener);
        this.spanCount = spanCount;
        this.itemPerRow = itemPerRow;
    }

    /**
     * Maps an adapter position to an index in itemList, using spanCount as the block width and
     * itemPerRow as the block height.
     */
    public synchronized int getItemPositionFromSpanIndex(int inputSpanIndex) {
        return getItemPositionFromSpanIndex(inputSpanIndex, spanCount, itemPerRow);
    }

    /**
     * Swapping the two dimensions inverts the mapping above: with spanCount 2 and itemPerRow 3,
     * span index 1 maps to item 3, and this call maps item 3 back to span index 1.
     */
    public synchronized int getSpanIndexFromItemPosition(int inputSpanIndex) {
        return getItemPositionFromSpanIndex(inputSpanIndex, itemPerRow, spanCount);
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /**
     * Transposes an index within blocks of tx * ty entries: the position inside the block is read
     * row by row with tx columns and returned column by column with ty entries per column, plus
     * the size of all earlier blocks. For tx 2 and ty 3, span indices 0..5 give items 0, 3, 1, 4,
     * 2, 5, and index 6 starts the next block at item 6. A zero tx or ty makes elementsInFloor
     * zero, and the division throws ArithmeticException.
     */
    public synchronized int getItemPositionFromSpanIndex(int inputSpanIndex, int tx, int ty) {
        // number of elements on one floor
        int elementsInFloor = tx * ty;
        // index counted from 1
        int index = inputSpanIndex + 1;
        // get the floor
        int floor = index / elementsInFloor;
        // elements on all the floors before this one
        int jump = floor * elementsInFloor;
        // floor = 0 indicates no jumping
        if (jump > 0) {
            // consider the jump
            index -= jump;
            // the index is the last element of the previous floor
            if (index == 0) {
                // compute return value
                int itemPosition = jump - 1;
                Logger.debug(TAG, "getItemPositionFromSpanIndex() called with: inputSpanIndex = [" + inputSpanIndex + "], itemPosition = [" + itemPosition + "]");
                // The early return is required: the row/column formula below would not give jump -
                // 1 here (for tx 2, ty 3 and input 5 it would give 8 instead of 5).
                return itemPosition;
            }
        }
        // get the row
        int row = index / tx;
        // get the column
        int column = index % tx;
        // check whether it is the last column
        if (column == 0) {
            // get last row
            row--;
            // last column
            column = tx;
        }
        // compute return value
        int itemPosition = ty * (column - 1) + row + jump;
        Logger.debug(TAG, "getItemPositionFromSpanIndex() called with: inputSpanIndex = [" + inputSpanIndex + "], itemPosition = [" + itemPosition + "]");
        return itemPosition;
    }

    @Override
    protected ComponentViewHolder initViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateHolderView(parent, R.layout.item_component);

        // The override is applied to both the layout params and the minimum width.
        if (itemWidth != -1) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);

            itemView.setMinimumWidth(itemWidth);
        }

        return new ComponentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ComponentViewHolder holder, int position) {
        Logger.verbose(TAG, "onBindViewHolder() called with: holder = [" + holder + "], position = [" + position + "]");
        // The adapter position is treated as a span index, so the component shown at a slot is
        // generally not itemList.get(position).
        Component component = itemList.get(getItemPositionFromSpanIndex(position));

        if (component.isDummy()) {
            // hide the whole item
            holder.itemView.setVisibility(View.GONE);
        } else {
            // Visibility must be restored explicitly, because a recycled holder may have been
            // hidden earlier for a dummy component.
            holder.itemView.setVisibility(View.VISIBLE);

            GlideProvider.loadImage(holder.imageComponent.getContext(), component.getPictureUrl(),
                    holder.imageComponent,
                    new RequestOptions()
                            .placeholder(R.drawable.ic_placeholder_event_small));

            holder.textComponentTitle.setText(component.getName());

            // The badge is shown only for components flagged as updated.
            holder.textNotificationBadge.setVisibility(component.isUpdated() ? View.VISIBLE : View.GONE);

            holder.textNotificationBadge.setAlpha(ALPHA);
        }
    }

    @Override
    public boolean onItemDismiss(int fromPosition, int toPosition) {
        return SwipeHelper.dismissItem(this, fromPosition, toPosition);
    }
}
