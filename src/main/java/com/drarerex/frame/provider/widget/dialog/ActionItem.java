package com.drarerex.frame.provider.widget.dialog;

import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

/**
 * One action of a dialog: its text, colour and click listener.
 */
public class ActionItem {

    private final int textRes;
    private final int textColorRes;
    private final View.OnClickListener clickListener;

    public ActionItem(@StringRes int textRes, @ColorRes int textColorRes, View.OnClickListener clickListener) {
        this.textRes = textRes;
        this.textColorRes = textColorRes;
        this.clickListener = clickListener;
    }

    public int getTextRes() {
        return textRes;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Gets the text of a dialog's input: as it changes, and when it is posted.
     */
    public interface OnEditTextInputPostListener {
        void OnEditTextInputPost(String input);

        default void OnEditTextInputChange(String input) {
        }
    }
}
