/*
 * Builds a BottomSheetDialog whose content is a vertical list of TextViews: an optional title,
 * then one row per added Item. The item setters stage fields in the builder, and addItem freezes
 * them into an Item and then clears them. Anything staged but not added is left out of build.
 */
package com.drarerex.frame.provider.builder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet of a title and a list of items; set an item's fields, then addItem(). A tap on
 * an item runs its listener and closes the sheet.
 */
public class BottomSheetBuilder {

    private String title;
    private int titleColorRes;
    /**
     * Items in the order addItem was called; getItems returns this same list, so changes made
     * through it show up in later builds.
     */
    private final List<Item> items = new ArrayList<>();
    private String itemText;
    /**
     * Staged text resource; when non-zero, build shows it instead of itemText.
     */
    private int itemTextRes;
    private int itemTextColorRes;
    private View.OnClickListener itemClickListener;

    /**
     * Fixed snapshot of one row's text, colour and click listener, created only by addItem.
     */
    public static class Item {
        public final String text;
        public final int textRes;
        public final int textColorRes;
        public final View.OnClickListener clickListener;

        Item(String text, int textRes, int textColorRes, View.OnClickListener clickListener) {
            this.text = text;
            this.textRes = textRes;
            this.textColorRes = textColorRes;
            this.clickListener = clickListener;
        }
    }

    public BottomSheetBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The title of the item being set (its text), as the profile photo sheet names its items.
     */
    public BottomSheetBuilder setTitle(@StringRes int titleRes) {
        return setItemTextRes(titleRes);
    }

    /**
     * Applied only to a String title; 0 keeps the default colour.
     */
    public BottomSheetBuilder setTitleColor(@ColorRes int colorRes) {
        this.titleColorRes = colorRes;
        return this;
    }

    public BottomSheetBuilder setItemText(String text) {
        this.itemText = text;
        return this;
    }

    public BottomSheetBuilder setItemTextRes(@StringRes int textRes) {
        this.itemTextRes = textRes;
        return this;
    }

    public BottomSheetBuilder setText(@StringRes int textRes) {
        return setItemTextRes(textRes);
    }

    public BottomSheetBuilder setItemTextColor(@ColorRes int colorRes) {
        this.itemTextColorRes = colorRes;
        return this;
    }

    public BottomSheetBuilder setTextColor(@ColorRes int colorRes) {
        return setItemTextColor(colorRes);
    }

    public BottomSheetBuilder setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public BottomSheetBuilder setOnClickListener(View.OnClickListener listener) {
        return setItemClickListener(listener);
    }

    /**
     * Adds the item set so far and starts a new one.
     */
    public BottomSheetBuilder addItem() {
        items.add(new Item(itemText, itemTextRes, itemTextColorRes, itemClickListener));
        // Clearing the staged fields keeps one item's text, colour or listener from carrying over
        // to the next, e.g. a red first item does not make the second one red.
        itemText = null;
        itemTextRes = 0;
        itemTextColorRes = 0;
        itemClickListener = null;
        return this;
    }

    public List<Item> getItems() {
        return items;
    }

    public BottomSheetDialog build(Context context) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels, truncated, used on all four sides of the title and of each row.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        // Only a String title makes a header row; setTitle(int) never sets this field.
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setPadding(padding, padding, padding, padding);
            if (titleColorRes != 0) {
                titleView.setTextColor(ContextCompat.getColor(context, titleColorRes));
            }
            layout.addView(titleView);
        }
        for (Item item : items) {
            TextView itemView = new TextView(context);
            // E.g. an item with both textRes and text shows the resource string.
            itemView.setText(item.textRes != 0 ? context.getString(item.textRes) : item.text);
            itemView.setPadding(padding, padding, padding, padding);
            if (item.textColorRes != 0) {
                itemView.setTextColor(ContextCompat.getColor(context, item.textColorRes));
            }
            // The item's listener runs first, then the sheet is dismissed whether or not a
            // listener was set.
            itemView.setOnClickListener(v -> {
                if (item.clickListener != null) {
                    item.clickListener.onClick(v);
                }
                dialog.dismiss();
            });
            layout.addView(itemView);
        }
        // Each build makes a new dialog from the current items, so one builder can build more than
        // once.
        dialog.setContentView(layout);
        return dialog;
    }
}
