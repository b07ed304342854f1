package com.drarerex.frame.provider.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarerex.frame.R;
import com.drarerex.frame.provider.helper.Logger;

/**
 * A progress dialog: a spinner and "Loading…", not cancelable. show and dismiss may be called at
 * any time; dismissing one that isn't showing does nothing.
 */
public class FrameDialog {

    private final Dialog dialog;

    public FrameDialog(Context context) {
        dialog = new Dialog(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.frame_loading);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
    }

    /**
     * Shown on an activity; without one (no window to show on) it stays hidden.
     */
    public void show() {
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (RuntimeException e) {
                Logger.w("FrameDialog", "show: no window to show on", e);
            }
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
