/*
 * Generic RecyclerView adapter that owns a mutable ArrayList of items and keeps that list and
 * RecyclerView's change notifications in step. Each mutator (append, prepend, swap, insert,
 * update, remove, move and swipe dismiss) edits itemList first and then calls the matching
 * postNotify helper. Each helper tries the notify call directly, and if that throws it retries the
 * call posted on the RecyclerView recorded in onAttachedToRecyclerView, falling back to a full
 * data-set refresh. Subclasses build their holders in initViewHolder, and the base wires the click
 * listener to each holder when it is created.
 */
package com.drarerex.frame.provider.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperAdapter;

import java.util.ArrayList;

@SuppressWarnings("unused")
public abstract class BaseRecyclerAdapter<BaseItemType,
        BaseViewHolderType extends BaseRecyclerViewHolder>
        extends RecyclerView.Adapter<BaseViewHolderType>
        implements ItemTouchHelperAdapter
{
    /**
     * Taken from the runtime class, so log lines carry the concrete subclass name rather than this
     * base class.
     */
    protected final String TAG = this.getClass().getSimpleName();
    private ItemClickListener<BaseItemType> itemClickListener;
    /**
     * The live backing list, shared with subclasses and returned as-is by getItemList. The
     * constructors never leave it null, and the add and swap methods recreate it if a subclass has
     * set it to null.
     */
    protected ArrayList<BaseItemType> itemList;
    /**
     * Set only while the adapter is attached. The postNotify helpers post their retries on it, and
     * when it is null a failed notify is only logged.
     */
    protected RecyclerView attachedRecyclerView;

    public BaseRecyclerAdapter() {
        this(new ArrayList<BaseItemType>(), null);
    }

    public BaseRecyclerAdapter(ItemClickListener<BaseItemType> itemClickListener) {
        // The full constructor replaces the null list with a fresh empty one.
        this(null, itemClickListener);
    }

    public BaseRecyclerAdapter(ArrayList<BaseItemType> itemList) {
        this(itemList, null);
    }

    public BaseRecyclerAdapter(ArrayList<BaseItemType> list,
                               ItemClickListener<BaseItemType> itemClickListener) {
        // A null list becomes an empty one, so getItemCount and the mutators can use itemList
        // right after construction.
        list = list == null ? new ArrayList<BaseItemType>() : list;
        this.itemClickListener = itemClickListener;
        this.itemList = list;
    }

    /*Notify helpers: if a direct notify fails, retry it posted on the attached RecyclerView*/

    protected final void postNotifyItemRangeChanged(final int positionStart, final int itemCount) {
        // A direct notify can throw, for example while RecyclerView is computing a layout or
        // scrolling. The retry is posted so that it runs later, from the view's message queue,
        // after the current pass.
        try {
            notifyItemRangeChanged(positionStart, itemCount);
        } catch (Exception e) {
            Logger.e(TAG, "postNotifyItemRangeChanged: run: ", e);
            if (attachedRecyclerView != null) {
                attachedRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyItemRangeChanged(positionStart, itemCount);
                        } catch (Exception e) {
                            Logger.e(TAG, "postNotifyItemRangeChanged: run: ", e);
                            // If the posted retry also fails, a full refresh is the last resort.
                            // postNotifyDataSetChanged adds no further fallback of its own, so the
                            // chain ends there.
                            postNotifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    public final void postNotifyItemChanged(final int position) {
        try {
            notifyItemChanged(position);
        } catch (Exception e) {
            Logger.e(TAG, "postNotifyItemChanged: run: ", e);
            if (attachedRecyclerView != null) {
                attachedRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyItemChanged(position);
                        } catch (Exception e) {
                            Logger.e(TAG, "postNotifyItemChanged: run: ", e);
                            postNotifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    protected final void postNotifyItemRangeInserted(final int positionStart, final int itemCount) {
        try {
            notifyItemRangeInserted(positionStart, itemCount);
        } catch (Exception e) {
            Logger.e(TAG, "postNotifyItemRangeInserted: run: ", e);
            if (attachedRecyclerView != null) {
                attachedRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyItemRangeInserted(positionStart, itemCount);
                        } catch (Exception e) {
                            Logger.e(TAG, "postNotifyItemRangeInserted: run: ",
                                    e);
                            postNotifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    protected final void postNotifyItemRemoved(final int position) {
        try {
            notifyItemRemoved(position);
        } catch (Exception e) {
            Logger.e(TAG, "postNotifyItemChanged: run: ", e);
            if (attachedRecyclerView != null) {
                attachedRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyItemRemoved(position);
                        } catch (Exception e) {
                            Logger.e(TAG, "postNotifyItemChanged: run: ", e);
                            postNotifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    public final void postNotifyDataSetChanged() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            Logger.e(TAG, "postNotifyDataSetChanged: run: ", e);
            if (attachedRecyclerView != null) {
                attachedRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            // This is the final attempt: it is only logged and not retried, which
                            // keeps the fallback chain from looping.
                            Logger.e(TAG, "postNotifyDataSetChanged: run: ", e);
                        }
                    }
                });
            }
        }
    }

    @Override
    @NonNull
    public BaseViewHolderType onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Click wiring happens once per holder here, not on each bind, so it cannot depend on a
        // fixed position. The live itemList is passed, not a copy.
        final BaseViewHolderType holder = initViewHolder(parent, viewType);
        ListUtils.setItemClickListener(holder.itemView, holder, itemClickListener, itemList);
        return holder;
    }

    protected abstract BaseViewHolderType initViewHolder(ViewGroup parent, int viewType);

    public ArrayList<BaseItemType> getItemList() {
        return itemList;
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Nullable
    public BaseItemType getItemAtPosition(int position) {
        try {
            // An out-of-range position, or a null list, throws inside this block and is turned
            // into a logged null, so callers must handle null.
            return itemList.get(position);
        } catch (Exception e) {
            Logger.e(TAG, "getItemAtPosition: ", e);
        }
        return null;
    }

    public void addItems(final ArrayList<BaseItemType> newItemList) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        if (ListUtils.isNotEmpty(newItemList)) {
            // The size is captured before addAll so that the inserted range starts at the old end.
            // For example, 5 items plus 3 new ones notifies an insert with start 5 and count 3,
            // covering rows 5 to 7.
            int startIndex = itemList.size();
            itemList.addAll(newItemList);
            try {
                postNotifyItemRangeInserted(startIndex, newItemList.size());
            } catch (Exception e) {
                Logger.e(TAG, "addItems: ", e);
                postNotifyDataSetChanged();
            }
        }
    }

    public void addItemsToStart(final ArrayList<BaseItemType> newItemList) {
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        if (ListUtils.isNotEmpty(newItemList)) {
            // Prepending shifts every existing row down by newItemList.size(), and the range
            // insert at 0 tells RecyclerView about that shift.
            itemList.addAll(0, newItemList);
            try {
                postNotifyItemRangeInserted(0, newItemList.size());
            } catch (Exception e) {
                Logger.e(TAG, "addItemsToStart: ", e);
                postNotifyDataSetChanged();
            }
        }
    }

    public void swapItems(final ArrayList<BaseItemType> newItemList) {
        // The existing list instance is cleared and refilled rather than replaced, so a reference
        // obtained earlier from getItemList still sees the current items.
        if (itemList == null) {
            itemList = new ArrayList<>();
        } else if (!itemList.isEmpty()) {
            itemList.clear();
        }
        if (ListUtils.isNotEmpty(newItemList)) {
            itemList.addAll(newItemList);
        }
        // A full refresh is sent even when the new list is null or empty, so the view then shows
        // no rows.
        postNotifyDataSetChanged();
    }

    /**
     * Does nothing in this class; it is not final, so subclasses can override it.
     */
    public void unbindAdapter() {

    }

    /**
     * Position must be within 0..size, or add throws before any notify. The row is notified as
     * inserted, so the rows after it keep their views one place on; rows near the position are
     * then refreshed through the helper below.
     */
    public void insertItem(BaseItemType item, int position) {
        itemList.add(position, item);
        postNotifyItemRangeInserted(position, 1);
        postNotifyItemRangeChanged(position);
    }

    /**
     * Replaces the listener handed to holders created from now on, then refreshes every row. This
     * method and onItemMove lock on the adapter; the other mutators do not.
     */
    public synchronized void setItemClickListener(ItemClickListener<BaseItemType> itemClickListener) {
        this.itemClickListener = itemClickListener;
        postNotifyDataSetChanged();
    }

    protected final View inflateHolderView(ViewGroup parent,
                                           int holderLayout) {
        // attachToRoot is false: the parent only supplies layout params, and RecyclerView attaches
        // the returned view itself.
        return LayoutInflater.from(parent.getContext())
                .inflate(holderLayout, parent, false);
    }

    public boolean updateItem(BaseItemType updatedItem) {
        // An index of -1 means the item was not found, and the private overload then returns false
        // without touching the list.
        int position = ListUtils.indexOf(itemList, updatedItem);
        return updateItem(position, updatedItem);
    }

    private boolean updateItem(int position, BaseItemType updatedItem) {
        if (position != -1) {
            // The entry is replaced in place and the list size does not change, so only that one
            // row is notified.
            itemList.set(position, updatedItem);
            try {
                postNotifyItemChanged(position);
            } catch (Exception e) {
                Logger.e(TAG, "updateItem: ", e);
                postNotifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    public boolean removeItem(BaseItemType updatedItem) {
        int position = ListUtils.indexOf(itemList, updatedItem);
        return removeItem(position);
    }

    protected boolean removeItem(int position) {
        // Returns false for the not-found marker -1 or for a position at or past the end, and
        // leaves the list untouched in both cases.
        if (position != -1 && getItemCount() > position) {
            itemList.remove(position);
            try {
                postNotifyItemRemoved(position);
            } catch (Exception e) {
                Logger.e(TAG, "removeItem: ", e);
                postNotifyDataSetChanged();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Recorded so the postNotify helpers can post retries on this view. It is cleared on
        // detach so that no retry targets a detached view.
        this.attachedRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.attachedRecyclerView = null;
    }

    /**
     * Both callbacks default to no-ops, so an implementer overrides only the variant it needs, by
     * item or by position.
     */
    public interface ItemClickListener<BaseItemT> {
        default void onItemClicked(BaseItemT itemClicked) {
        }

        default void onItemClicked(int position) {
        }
    }

    @Override
    public boolean onItemDismiss(int position) {
        try {
            // The result is unused; the call acts only as a bounds check. An out-of-range position
            // throws here and is caught, so nothing is removed.
            itemList.get(position);
            return removeItem(position);
        } catch (Exception e) {
            Logger.e(TAG, "onItemDismiss: ", e);
        }
        // Reached only after a failed bounds check: the rows around the position are refreshed,
        // and false is returned.
        postNotifyItemRangeChanged(position);
        return false;
    }

    @Override
    public synchronized void onItemMove(int fromPosition, int toPosition) {
        try {
            // Removing and then adding at the target index reproduces a move. For example,
            // [A,B,C,D,E] moved from 1 to 3 gives [A,C,D,B,E], which matches notifyItemMoved(1,
            // 3).
            BaseItemType itemToMove = itemList.remove(fromPosition);
            itemList.add(toPosition, itemToMove);
            postNotifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            Logger.e(TAG, "onItemMove: ", e);
            // Any failure, such as an index out of range, falls back to a full refresh.
            postNotifyDataSetChanged();
        }
    }

    protected final void postNotifyItemMoved(final int fromPosition, final int toPosition) {
        try {
            notifyItemMoved(fromPosition, toPosition);
        } catch (Exception e) {
            Logger.e(TAG, "postNotifyItemMoved: run: ", e);
            if (attachedRecyclerView != null) {
                attachedRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            notifyItemMoved(fromPosition, toPosition);
                        } catch (Exception e) {
                            Logger.e(TAG, "postNotifyItemMoved: run: ", e);
                            postNotifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    protected final void postNotifyItemRangeChanged(int position) {
        try {
            // Starts from the row before the position, and the count is min(size, position + 1).
            // For example, position 3 among 10 items notifies start 2, count 4 (rows 2 to 5);
            // position 0 among 1 item notifies start 0, count 1.
            postNotifyItemRangeChanged(Math.max(position - 1, 0),
                    Math.min(itemList.size(), position + 1));
        } catch (Exception e) {
            Logger.e(TAG, "postNotifyItemRangeChanged: ", e);
            postNotifyDataSetChanged();
        }
    }
}
