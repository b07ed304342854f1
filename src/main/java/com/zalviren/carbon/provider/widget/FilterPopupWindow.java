/*
 * Builds a popup from a Builder, inflating one section per InnerFilterListHolder and one checkbox
 * row per item, and stores each holder's checkboxes in that holder so refresh() can redraw them
 * from the items' selected flags. Each item tick or select-all click first hands the change to the
 * holder's callback and then calls refresh(), so the boxes end up showing the items' state rather
 * than the raw click. The refreshing flag, shared between refresh() and the row listeners, keeps
 * the redraw from feeding back into the callbacks. Favorites, Done and Cancel clicks go straight
 * to the builder's listeners.
 */
package com.zalviren.carbon.provider.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.FilterPopupItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter popup of a list: a title with the number of matching items, an optional favorites
 * row, and one or more lists of filter items, each with a select-all box. Done and Cancel close
 * it. What a tick does is up to the callbacks, which change the items' flags; refresh() then
 * shows the flags again.
 */
public class FilterPopupWindow extends PopupWindow {

    /**
     * Receives one item's new tick with its list and index. The popup does not change the item, so
     * the callback has to update the item's flag, or the following refresh() puts the old tick
     * back.
     */
    public interface OnCheckStatusCallback {
        void onCheckStatusChanged(InnerFilterListHolder innerFilterListHolder, FilterPopupItem item, int position, boolean isChecked);
    }

    /**
     * The box's own checked state is not passed, and refresh() afterwards sets it from the items,
     * so the callback alone decides what select-all does to them.
     */
    public interface OnSelectAllToggleClickedCallback {
        void onSelectAllToggleClicked(InnerFilterListHolder innerFilterListHolder);
    }

    private final TextView textCount;
    private final CheckBox checkFavorite;
    private final List<InnerFilterListHolder> innerFilterLists;
    /**
     * The tag icon of every row in every list, in creation order, so setTagDrawableVisible can
     * switch them together.
     */
    private final List<View> tagViews = new ArrayList<>();
    /**
     * Shared between refresh() and every row's checked-change listener.
     */
    private boolean refreshing;

    public FilterPopupWindow(Builder builder) {
        // The last argument true makes the popup focusable. With a null parent the layout root's
        // own params are not applied, so width and height come from this call.
        super(LayoutInflater.from(builder.context).inflate(R.layout.popup_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Context context = builder.context;
        View root = getContentView();
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.filter_popup_background)));
        // Together with the background set above, a touch outside the popup dismisses it.
        setOutsideTouchable(true);

        ((TextView) root.findViewById(R.id.text_filter_title)).setText(builder.title);
        textCount = root.findViewById(R.id.text_filter_count);
        // textCount must be assigned before this call, since setItemCount writes into it.
        setItemCount(builder.count);

        View linearFavorite = root.findViewById(R.id.linear_filter_favorite);
        checkFavorite = root.findViewById(R.id.check_filter_favorite);
        FavoriteFilterHolder favorite = builder.favoriteFilterHolder;
        // Without a favorites holder the row is hidden and checkFavorite gets no listener, though
        // setFavoriteSelected can still tick it.
        if (favorite != null) {
            linearFavorite.setVisibility(View.VISIBLE);
            ((TextView) root.findViewById(R.id.text_filter_favorite_count)).setText(String.valueOf(favorite.bookmarkCount));
            checkFavorite.setChecked(favorite.selected);
            // A click goes only to the caller's listener; the popup neither changes the holder nor
            // calls refresh(), so the caller uses setFavoriteSelected when the tick must change.
            checkFavorite.setOnClickListener(favorite.clickListener);
        } else {
            linearFavorite.setVisibility(View.GONE);
        }

        // The same list the builder filled, shared rather than copied, is what getInnerFilterLists
        // returns.
        innerFilterLists = builder.innerFilterLists;
        LinearLayout linearLists = root.findViewById(R.id.linear_filter_lists);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (InnerFilterListHolder holder : innerFilterLists) {
            addInnerFilterList(inflater, linearLists, holder);
        }
        // Runs once all rows exist; until then every new checkbox is unticked.
        refresh();

        root.findViewById(R.id.text_filter_done).setOnClickListener(v -> {
            // The popup is dismissed before the caller's listener runs, for Done and likewise for
            // Cancel.
            dismiss();
            if (builder.doneClickListener != null) builder.doneClickListener.onClick(v);
        });
        root.findViewById(R.id.text_filter_cancel).setOnClickListener(v -> {
            dismiss();
            if (builder.cancelClickListener != null) builder.cancelClickListener.onClick(v);
        });
    }

    /**
     * Stores the select-all box and each row's checkbox in the holder. itemChecks is filled in
     * item order, which refresh() relies on to pair checkbox i with item i.
     */
    private void addInnerFilterList(LayoutInflater inflater, LinearLayout parent, InnerFilterListHolder holder) {
        View section = inflater.inflate(R.layout.item_filter_list, parent, false);
        ((TextView) section.findViewById(R.id.text_filter_list_title)).setText(holder.title);
        holder.checkSelectAll = section.findViewById(R.id.check_filter_select_all);
        // A click listener rather than a checked-change listener, so the setChecked in refresh()
        // does not trigger it.
        holder.checkSelectAll.setOnClickListener(v -> {
            if (holder.onSelectAllToggleClickedCallback != null) {
                holder.onSelectAllToggleClickedCallback.onSelectAllToggleClicked(holder);
            }
            refresh();
        });

        LinearLayout linearItems = section.findViewById(R.id.linear_filter_items);
        for (int i = 0; i < holder.items.size(); i++) {
            final int position = i;
            final FilterPopupItem item = holder.items.get(i);
            View row = inflater.inflate(R.layout.item_filter_popup, linearItems, false);
            CheckBox check = row.findViewById(R.id.check_filter_item);
            check.setText(item.getName());
            ((TextView) row.findViewById(R.id.text_filter_item_count)).setText(String.valueOf(item.getCount()));
            tagViews.add(row.findViewById(R.id.image_filter_tag));
            // Example: unticking the second row of a list calls the callback with position 1 and
            // isChecked false, then refresh() redraws every list from the items' flags.
            check.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (refreshing) return;
                if (holder.onCheckStatusCallback != null) {
                    holder.onCheckStatusCallback.onCheckStatusChanged(holder, item, position, isChecked);
                }
                refresh();
            });
            holder.itemChecks.add(check);
            linearItems.addView(row);
        }
        parent.addView(section);
    }

    /**
     * Shows the items' flags again: an item is ticked unless it is not selected, and a list's
     * select-all box is ticked while all its items are.
     */
    public void refresh() {
        // setChecked below fires the rows' change listeners, and this flag makes them skip both
        // the callback and a nested refresh().
        refreshing = true;
        for (InnerFilterListHolder holder : innerFilterLists) {
            // Starts true and is ANDed with each item. With item A selected and B not, it ends
            // false and the list's select-all box is unticked.
            boolean allSelected = true;
            for (int i = 0; i < holder.items.size(); i++) {
                boolean selected = !holder.items.get(i).isNotSelected();
                holder.itemChecks.get(i).setChecked(selected);
                allSelected &= selected;
            }
            // An empty list would leave allSelected true, so the isEmpty check keeps its
            // select-all box unticked.
            holder.checkSelectAll.setChecked(allSelected && !holder.items.isEmpty());
        }
        refreshing = false;
    }

    public void setFavoriteSelected(boolean selected) {
        checkFavorite.setChecked(selected);
    }

    public void setItemCount(int count) {
        // The count is passed twice: once to pick the plural form and once as the format argument
        // shown.
        textCount.setText(textCount.getResources().getQuantityString(R.plurals.filter_result_count, count, count));
    }

    public void setTagDrawableVisible(boolean visible) {
        for (View tag : tagViews) {
            tag.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public List<InnerFilterListHolder> getInnerFilterLists() {
        return innerFilterLists;
    }

    /**
     * One list of filter items with its title and callbacks.
     */
    public static class InnerFilterListHolder {
        /**
         * Read here but never changed; the callbacks own and change the items' selected flags.
         */
        private final List<? extends FilterPopupItem> items;
        private final String title;
        private final OnCheckStatusCallback onCheckStatusCallback;
        private final OnSelectAllToggleClickedCallback onSelectAllToggleClickedCallback;
        /**
         * One checkbox per item in the same order as items, filled when the popup builds its rows.
         */
        private final List<CheckBox> itemChecks = new ArrayList<>();
        /**
         * Assigned when the section is inflated; null before that.
         */
        private CheckBox checkSelectAll;

        public InnerFilterListHolder(List<? extends FilterPopupItem> items, String title,
                                     OnCheckStatusCallback onCheckStatusCallback,
                                     OnSelectAllToggleClickedCallback onSelectAllToggleClickedCallback) {
            this.items = items;
            this.title = title;
            this.onCheckStatusCallback = onCheckStatusCallback;
            this.onSelectAllToggleClickedCallback = onSelectAllToggleClickedCallback;
        }

        public List<? extends FilterPopupItem> getItems() {
            return items;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * The favorites row: how many items are bookmarked, whether only those are shown, and what a
     * click on it does.
     */
    public static class FavoriteFilterHolder {
        private final View.OnClickListener clickListener;
        private final int bookmarkCount;
        private final boolean selected;

        public FavoriteFilterHolder(View.OnClickListener clickListener, int bookmarkCount, boolean selected) {
            this.clickListener = clickListener;
            this.bookmarkCount = bookmarkCount;
            this.selected = selected;
        }
    }

    /**
     * build() only checks the context and returns this same builder, which the FilterPopupWindow
     * constructor then reads field by field.
     */
    public static class Builder {
        private Context context;
        private String title;
        private int count;
        private final List<InnerFilterListHolder> innerFilterLists = new ArrayList<>();
        private View.OnClickListener doneClickListener;
        private View.OnClickListener cancelClickListener;
        private FavoriteFilterHolder favoriteFilterHolder;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        /**
         * Lists appear in the popup in the order they are added.
         */
        public Builder addInnerFilterList(InnerFilterListHolder innerFilterListHolder) {
            innerFilterLists.add(innerFilterListHolder);
            return this;
        }

        public Builder doneClickListener(View.OnClickListener doneClickListener) {
            this.doneClickListener = doneClickListener;
            return this;
        }

        public Builder cancelClickListener(View.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }

        public Builder favoriteFilterHolder(FavoriteFilterHolder favoriteFilterHolder) {
            this.favoriteFilterHolder = favoriteFilterHolder;
            return this;
        }

        /**
         * The context is required.
         */
        public Builder build() {
            // Title and count keep their defaults of null and 0 if unset; only the context is
            // checked.
            if (context == null) throw new IllegalStateException("FilterPopupWindow needs a context");
            return this;
        }
    }
}
