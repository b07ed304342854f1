/*
 * Keeps wholeList, a master copy of every item, next to the base adapter's visible itemList, and
 * makes each mutator update both so filtering never loses data. getFilter returns a Filter whose
 * worker-thread step copies wholeList under the adapter's lock, keeps the items that
 * filterCondition accepts for the lowercased constraint, and whose UI-thread step replaces
 * itemList, runs the checkFilteredList hook and posts a refresh. The default filterCondition
 * accepts every item, so a subclass must override it for filtering to hide anything.
 */
package com.drarerex.frame.provider.adapter;

import android.widget.Filter;
import android.widget.Filterable;

import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseFilterRecyclerAdapter<BASE_ITEM_TYPE, BASE_VIEW_HOLDER_TYPE extends BaseRecyclerViewHolder> extends BaseRecyclerAdapter<BASE_ITEM_TYPE, BASE_VIEW_HOLDER_TYPE> implements Filterable {

    /**
     * Never reassigned, so the copy taken by the filter and getWholeItemList always refer to this
     * same list. Indices here match itemList only while no filter is hiding items.
     */
    protected final ArrayList<BASE_ITEM_TYPE> wholeList;

    public BaseFilterRecyclerAdapter() {
        this(new ArrayList<BASE_ITEM_TYPE>());
    }

    public BaseFilterRecyclerAdapter(ArrayList<BASE_ITEM_TYPE> items) {
        this(items, null);
    }

    public BaseFilterRecyclerAdapter(ItemClickListener<BASE_ITEM_TYPE> listener) {
        this(new ArrayList<BASE_ITEM_TYPE>(), listener);
    }

    public BaseFilterRecyclerAdapter(ArrayList<BASE_ITEM_TYPE> items, ItemClickListener<BASE_ITEM_TYPE> listener) {
        super(items, listener);
        // A separate list is built, so later edits to wholeList do not change the list object
        // passed to the constructor.
        wholeList = new ArrayList<>();
        wholeList.addAll(items);
    }

    /**
     * New items go into both lists even while a filter is active; they show without being checked
     * against the current constraint until the next filter run.
     */
    @Override public synchronized void addItems(ArrayList<BASE_ITEM_TYPE> items) {
        super.addItems(items);
        if (items != null) {
            wholeList.addAll(items);
        }
    }

    protected void checkFilteredList(ArrayList<BASE_ITEM_TYPE> filteredItems) {
        // Do nothing
    }

    /**
     * Receives both the raw and the lowercased constraint; the default forwards to the
     * one-argument form, so a subclass can override whichever it needs.
     */
    protected void checkFilteredList(ArrayList<BASE_ITEM_TYPE> filteredItems, String originalFilterString, String filterString) {
        checkFilteredList(filteredItems);
    }

    /**
     * filterString arrives already lowercased with Locale.US, so implementations should compare
     * against lowercased item text.
     */
    protected synchronized boolean filterCondition(BASE_ITEM_TYPE item, String filterString) {
        return true;
    }

    @Override public Filter getFilter() {
        return new Filter() {
            @Override protected Filter.FilterResults performFiltering(CharSequence constraint) {
                ArrayList<BASE_ITEM_TYPE> filteredItems = new ArrayList<>();

                // Locale.US keeps lowercasing independent of the device language, where some
                // locales map letters differently.
                String filterString = constraint.toString().toLowerCase(Locale.US);
                ArrayList<BASE_ITEM_TYPE> snapshot;
                // performFiltering runs on a worker thread; copying under the adapter's monitor
                // stops the synchronized mutators from changing wholeList during the loop.
                synchronized (BaseFilterRecyclerAdapter.this) {
                    snapshot = new ArrayList<>(wholeList);
                }
                for (int i = 0, length = snapshot.size(); i < length; i++) {
                    BASE_ITEM_TYPE item = snapshot.get(i);
                    if (filterCondition(item, filterString)) {
                        filteredItems.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredItems;
                return filterResults;
            }

            @Override protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                Logger.d(TAG, "publishResults() called with: charSequence = [" + charSequence + "], filterResults = [" + filterResults + "]");
                // Runs on the UI thread; the visible list is emptied first, so a null result
                // leaves an empty list.
                itemList.clear();
                if (filterResults.values != null) {
                    itemList.addAll((ArrayList<BASE_ITEM_TYPE>) filterResults.values);
                }
                String originalString = charSequence.toString();
                // The hook gets the refilled visible list plus both forms of the constraint, e.g.
                // "Café" and "café".
                checkFilteredList(itemList, originalString, originalString.toLowerCase(Locale.US));
                postNotifyDataSetChanged();
            }
        };
    }

    public int getWholeItemCount() {
        return wholeList.size();
    }

    /**
     * Returns the live master list, not a copy, so changes to it bypass the visible list.
     */
    public ArrayList<BASE_ITEM_TYPE> getWholeItemList() {
        return wholeList;
    }

    /**
     * The same index is used in both lists, so it must be valid in each.
     */
    @Override public synchronized void insertItem(BASE_ITEM_TYPE item, int position) {
        super.insertItem(item, position);
        wholeList.add(position, item);
    }

    /**
     * The item is read before super moves it, because afterwards fromPosition holds a different
     * item; it is then found in the master list by identity lookup.
     */
    @Override public synchronized void onItemMove(int fromPosition, int toPosition) {
        BASE_ITEM_TYPE item = itemList.get(fromPosition);
        super.onItemMove(fromPosition, toPosition);
        int originalIndex = ListUtils.indexOf(wholeList, item);
        if (originalIndex != -1) {
            BASE_ITEM_TYPE removedItem = wholeList.remove(originalIndex);
            // Example: originalIndex 1 and toPosition 4 reinsert at 4 after the removal.
            wholeList.add(toPosition, removedItem);
        }
    }

    /**
     * The result depends only on whether the item was in the master list; the hook runs on the
     * visible list and then on the master list.
     */
    @Override public synchronized boolean removeItem(BASE_ITEM_TYPE item) {
        super.removeItem(item);
        int originalIndex = ListUtils.indexOf(wholeList, item);
        if (originalIndex != -1) {
            wholeList.remove(originalIndex);
            checkFilteredList(itemList);
            postNotifyDataSetChanged();
            checkFilteredList(wholeList);
            return true;
        }
        return false;
    }

    /**
     * Both lists are replaced together; a null argument leaves the master list empty.
     */
    @Override public synchronized void swapItems(ArrayList<BASE_ITEM_TYPE> items) {
        super.swapItems(items);
        wholeList.clear();
        if (items != null) {
            wholeList.addAll(items);
        }
    }

    /**
     * Returns true only when the item is found and replaced in the master list; any exception from
     * the lookup or replacement is logged and reported as false.
     */
    @Override public synchronized boolean updateItem(BASE_ITEM_TYPE item) {
        super.updateItem(item);
        try {
            int originalIndex = ListUtils.indexOf(wholeList, item);
            if (originalIndex != -1) {
                wholeList.set(originalIndex, item);
                return true;
            }
        } catch (Exception ex) {
            Logger.e(TAG, "updateItem: ", ex);
        }
        return false;
    }
}
