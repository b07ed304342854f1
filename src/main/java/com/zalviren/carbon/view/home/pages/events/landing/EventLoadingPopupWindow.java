/*
 * Shows loading progress in a popup at the bottom of an anchor view. Callers obtain the setter,
 * which posts each EventProgress to the anchor so that setProgress updates the bar and the label
 * on the UI thread and dismisses the popup when loading is complete.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.EventProgress;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

/**
 * A popup over the landing while the event loads: a bar and the percentage loaded. It closes
 * itself when the progress reaches the total.
 */
public class EventLoadingPopupWindow extends PopupWindow {

    /**
     * The view the popup is shown against; progress updates are also posted to its queue.
     */
    private final View anchor;
    private final ProgressBar progressBar;
    private final TextView textProgress;

    private final OnAsyncSetter<EventProgress> onAsyncSetter = new OnAsyncSetter<EventProgress>() {
        @Override
        public void onObjectResult(EventProgress eventProgress) {
            // Posting keeps the view changes on the anchor's UI thread, whatever thread calls the
            // setter.
            anchor.post(() -> setProgress(eventProgress));
        }
    };

    public EventLoadingPopupWindow(Context context, View anchor, boolean isCancelable) {
        // The popup spans the full width with wrapped height, and it is not focusable, so the
        // screen beneath keeps input focus.
        super(LayoutInflater.from(context).inflate(R.layout.popup_event_loading, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.anchor = anchor;
        progressBar = getContentView().findViewById(R.id.progress_event_loading);
        textProgress = getContentView().findViewById(R.id.text_event_loading);
        setOutsideTouchable(isCancelable);
    }

    public OnAsyncSetter<EventProgress> getOnAsyncSetter() {
        return onAsyncSetter;
    }

    public void show() {
        // Skipped while the popup is already showing or while the anchor has no window token,
        // because showing without a token fails.
        if (!isShowing() && anchor.getWindowToken() != null) {
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    private void setProgress(EventProgress eventProgress) {
        // The total is at least 1 so the division never divides by zero, and the percent is capped
        // at 100: progress 3 of 4 gives 75, and progress 5 of 4 gives 100.
        int total = Math.max(eventProgress.getTotal(), 1);
        int percent = Math.min(100, eventProgress.getProgress() * 100 / total);
        progressBar.setProgress(percent);
        textProgress.setText(ResourceHelper.getString(R.string.event_loading_progress, percent));
        // Dismissal compares the raw values, so a total of 0 closes the popup at the first update.
        if (eventProgress.getProgress() >= eventProgress.getTotal() && isShowing()) {
            dismiss();
        }
    }
}
