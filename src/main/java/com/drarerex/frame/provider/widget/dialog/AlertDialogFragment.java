/*
 * Shows an AlertDialog whose contents come from a Builder held in a field. newInstance stores the
 * builder. onCreate applies cancelable, or closes a fragment that has no builder. onCreateDialog
 * stacks the title, an optional message and one Button per ActionItem in a vertical LinearLayout.
 * The Builder keeps one pending action in its action fields, and addAction turns them into an
 * ActionItem and clears them for the next one.
 */
package com.drarerex.frame.provider.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog of a title, a message and a list of actions, one button each; a tap runs the action's
 * listener and closes the dialog.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * The builder lives only in memory, not in the fragment's arguments, so a fragment restored
     * from saved state sees null here.
     */
    private Builder builder;

    public static AlertDialogFragment newInstance(Builder builder) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.builder = builder;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder == null) {
            // recreated by the system: the listeners are gone
            dismissAllowingStateLoss();
        } else {
            setCancelable(builder.cancelable);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
        // A Dialog must still be returned without a builder; an empty one is given, and the
        // dismiss issued in onCreate closes it.
        if (builder == null) {
            return dialogBuilder.create();
        }
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp is converted to pixels; at density 2.0 this is 32 px, used on all four sides.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(requireContext());
        title.setText(builder.title);
        // setTextSize(float) reads the value as sp.
        title.setTextSize(20);
        // A colour of 0 means none was set, so the TextView keeps its theme colour.
        if (builder.titleColorRes != 0) {
            title.setTextColor(ContextCompat.getColor(requireContext(), builder.titleColorRes));
        }
        layout.addView(title);
        if (builder.message != null) {
            TextView message = new TextView(requireContext());
            message.setText(builder.message);
            // The message gets vertical padding only, half the outer padding, for example 16 px at
            // density 2.0.
            message.setPadding(0, padding / 2, 0, padding / 2);
            layout.addView(message);
        }
        // Buttons appear top to bottom in the order addAction was called; with no actions the
        // dialog has no buttons.
        for (ActionItem action : builder.actions) {
            Button button = new Button(requireContext());
            button.setText(action.getTextRes());
            if (action.getTextColorRes() != 0) {
                button.setTextColor(ContextCompat.getColor(requireContext(), action.getTextColorRes()));
            }
            // The action's listener runs first, then the dialog closes, whether or not a listener
            // was given.
            button.setOnClickListener(v -> {
                if (action.getClickListener() != null) {
                    action.getClickListener().onClick(v);
                }
                // dismissAllowingStateLoss lets a tap close the dialog even after the host's state
                // was saved.
                dismissAllowingStateLoss();
            });
            layout.addView(button);
        }
        return dialogBuilder.setView(layout).create();
    }

    public static class Builder {

        private String title;
        private int titleColorRes;
        private String message;
        /**
         * This is true by default, so back or a tap outside closes the dialog unless
         * setCancelable(false) is called.
         */
        private boolean cancelable = true;
        private final List<ActionItem> actions = new ArrayList<>();
        /**
         * These three fields hold the action being built; addAction copies them and resets them to
         * 0 and null.
         */
        private int actionTextRes;
        private int actionTextColorRes;
        private View.OnClickListener actionListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(@ColorRes int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setActionText(@StringRes int textRes) {
            this.actionTextRes = textRes;
            return this;
        }

        public Builder setActionTextColor(@ColorRes int colorRes) {
            this.actionTextColorRes = colorRes;
            return this;
        }

        public Builder setActionClickListener(View.OnClickListener listener) {
            this.actionListener = listener;
            return this;
        }

        public Builder setActionListener(View.OnClickListener listener) {
            // This is the same as setActionClickListener.
            return setActionClickListener(listener);
        }

        /**
         * Adds the action set so far and starts a new one.
         */
        public Builder addAction() {
            // Fields not set since the last addAction are still 0 or null. A colour of 0 keeps the
            // button's default colour, and a null listener makes the button only close the dialog.
            actions.add(new ActionItem(actionTextRes, actionTextColorRes, actionListener));
            actionTextRes = 0;
            actionTextColorRes = 0;
            actionListener = null;
            return this;
        }

        /**
         * This is the live list, not a copy, so items changed through it before the dialog is
         * created show up as buttons.
         */
        public List<ActionItem> getActions() {
            return actions;
        }

        public AlertDialogFragment build() {
            // Each build makes a new fragment that shares this same builder instance.
            return newInstance(this);
        }
    }
}
