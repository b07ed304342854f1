/*
 * Builds an AlertDialog with a single-choice list and OK and Cancel buttons. The chosen index is
 * kept in the builder and reported through the item listener, since the positive listener receives
 * the button id rather than the index.
 */
package com.drarerex.frame.provider.builder;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * A dialog to pick one of a list of items: a tap selects (and tells the item listener), the
 * positive button confirms.
 */
public class SpinnerAlertDialogBuilder {

    private int titleRes;
    private String[] items = new String[0];
    /**
     * -1 means no row is checked when the dialog opens.
     */
    private int selectedIndex = -1;
    private DialogInterface.OnClickListener itemClickListener;
    private DialogInterface.OnClickListener positiveClickListener;

    public SpinnerAlertDialogBuilder setTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public SpinnerAlertDialogBuilder setItems(String[] items) {
        this.items = items;
        return this;
    }

    public SpinnerAlertDialogBuilder setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public SpinnerAlertDialogBuilder setOnItemClickListener(DialogInterface.OnClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public SpinnerAlertDialogBuilder setOnPositiveClickListener(DialogInterface.OnClickListener listener) {
        this.positiveClickListener = listener;
        return this;
    }

    public AlertDialog build(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setSingleChoiceItems(items, selectedIndex, (dialog, which) -> {
                    // Written back into the builder, so a later build opens with the last tapped
                    // row checked.
                    selectedIndex = which;
                    if (itemClickListener != null) {
                        itemClickListener.onClick(dialog, which);
                    }
                })
                .setPositiveButton(android.R.string.ok, positiveClickListener)
                .setNegativeButton(android.R.string.cancel, null);
        // Without a title resource the dialog is shown untitled.
        if (titleRes != 0) {
            builder.setTitle(titleRes);
        }
        return builder.create();
    }
}
