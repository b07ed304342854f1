/*
 * Shows dialogs, sheets, pickers and snackbars on the activity that FrameActivityManager reports
 * as current. Each method first asks activity() for it; with none in front, or with one that is
 * finishing, the show methods only log a warning, the pickers fail their Single, and
 * createProgressDialog falls back to the application context. Builder dialogs, sheets and
 * snackbars are built and shown inside runOnUiThread. The pickers succeed with the picked value,
 * or fail with CancelledException when the user backs out.
 */
package com.drarerex.frame.provider.manager;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drarerex.frame.R;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.builder.BottomSheetBuilder;
import com.drarerex.frame.provider.builder.SpinnerAlertDialogBuilder;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;
import com.drarerex.frame.provider.widget.dialog.FrameDialog;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import io.reactivex.Single;

/**
 * Shows dialogs, sheets, pickers and snackbars on the activity in front.
 */
public class DialogManager {

    private static final String TAG = "DialogManager";
    /**
     * May be null; activity() then treats every call as having no activity in front.
     */
    private final FrameActivityManager activityManager;

    public DialogManager(FrameActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Nullable
    private AppCompatActivity activity() {
        AppCompatActivity activity = activityManager != null ? activityManager.getCurrentActivity() : null;
        // Finishing activities are rejected too, since a window shown on one would outlive it.
        if (activity == null || activity.isFinishing()) {
            Logger.w(TAG, "no activity in front to show on");
            return null;
        }
        return activity;
    }

    /**
     * An info or error dialog: the message and an OK button, whose DialogInterface id goes to
     * the listener.
     */
    public static AlertDialogBuilder createMessageDialog(String title, String message,
                                                         @Nullable OnAsyncSetter<Integer> listener) {
        // Static because it only builds the dialog; the caller passes the result to showDialog.
        // Only the positive button is wired, and a null listener is allowed.
        return new AlertDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setOnPositiveClickListener((dialog, which) -> {
                    if (listener != null) {
                        listener.onIntegerResult(which);
                    }
                });
    }

    public void showDialog(AlertDialogBuilder builder) {
        AppCompatActivity activity = activity();
        if (activity != null) {
            // The activity is resolved on the calling thread, but building and showing are posted
            // to the UI thread, where dialog windows must be created.
            activity.runOnUiThread(() -> builder.build(activity).show());
        }
    }

    public void showDialogFragment(AlertDialogFragment.Builder builder) {
        AppCompatActivity activity = activity();
        if (activity != null) {
            // Shown through the support fragment manager under the fixed tag
            // "AlertDialogFragment", not as a bare dialog window.
            builder.build().show(activity.getSupportFragmentManager(), "AlertDialogFragment");
        }
    }

    public void showBottomSheetDialog(BottomSheetBuilder builder) {
        AppCompatActivity activity = activity();
        if (activity != null) {
            activity.runOnUiThread(() -> builder.build(activity).show());
        }
    }

    public void showSpinnerDialog(SpinnerAlertDialogBuilder builder) {
        AppCompatActivity activity = activity();
        if (activity != null) {
            activity.runOnUiThread(() -> builder.build(activity).show());
        }
    }

    /**
     * Asks for a description of a problem and reports it (with the breadcrumbs) to crash
     * reporting.
     */
    public void showReportDialog() {
        // The typed description becomes the message of a ReportedProblem, so it travels with the
        // error that BreadcrumbHelper.logError records under this class's tag.
        showDialog(new AlertDialogBuilder()
                .setTitle(R.string.frame_report_title)
                .setEditTextHint(activityString(R.string.frame_report_message))
                .setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .singleLine(false)
                .setEditTextRequired(true)
                .setPositiveButton(R.string.frame_send)
                .setShowNegativeButton(true)
                .setOnEditTextInputPostListener(input ->
                        BreadcrumbHelper.logError(TAG, "reported by the user", new ReportedProblem(input))));
    }

    private String activityString(int resId) {
        AppCompatActivity activity = activity();
        // With no activity the hint falls back to an empty string; in showReportDialog, showDialog
        // will then normally find no activity either and show nothing.
        return activity != null ? activity.getString(resId) : "";
    }

    public void showSnackbar(String message) {
        AppCompatActivity activity = activity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // A Snackbar needs a view from which to find its parent; android.R.id.content is the
            // activity's content root, and the code falls back to a Toast when that view is
            // missing.
            View content = activity.findViewById(android.R.id.content);
            if (content != null) {
                Snackbar.make(content, message, Snackbar.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A progress dialog on the activity in front, to be shown and dismissed by the caller.
     */
    public FrameDialog createProgressDialog() {
        AppCompatActivity activity = activity();
        // With no activity in front, the application instance is used as the context, so a dialog
        // object is always returned.
        return new FrameDialog(activity != null ? activity : FrameApp.getInstance());
    }

    /**
     * A date picked by the user, as the epoch milliseconds of that day's start (local time).
     */
    public Single<Long> showDatePicker() {
        // Single.create runs this body on subscription, so the activity is looked up and the
        // dialog shown only when subscribed.
        return Single.create(emitter -> {
            AppCompatActivity activity = activity();
            if (activity == null) {
                emitter.onError(new IllegalStateException("no activity"));
                return;
            }
            Calendar now = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
                Calendar picked = Calendar.getInstance();
                // clear() drops the time-of-day fields that getInstance filled in, leaving local
                // midnight of the picked date; e.g. year 2020, month 0 (months are zero-based),
                // day 5 gives the start of 5 January 2020.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                emitter.onSuccess(picked.getTimeInMillis());
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            // Backing out fails the Single with CancelledException, so subscribers can tell it
            // apart from the missing-activity IllegalStateException.
            dialog.setOnCancelListener(d -> emitter.onError(new CancelledException()));
            dialog.show();
        });
    }

    /**
     * A time picked by the user, as milliseconds from the day's start.
     */
    public Single<Long> showTimePicker() {
        return Single.create(emitter -> {
            AppCompatActivity activity = activity();
            if (activity == null) {
                emitter.onError(new IllegalStateException("no activity"));
                return;
            }
            Calendar now = Calendar.getInstance();
            // Hours and minutes become milliseconds since midnight; e.g. 14:30 gives (14 * 60 +
            // 30) * 60000 = 52,200,000. The last argument selects the 24-hour clock.
            TimePickerDialog dialog = new TimePickerDialog(activity, (view, hourOfDay, minute) ->
                    emitter.onSuccess((hourOfDay * 60L + minute) * 60_000L),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
            dialog.setOnCancelListener(d -> emitter.onError(new CancelledException()));
            dialog.show();
        });
    }

    /**
     * The user closed a picker without picking.
     */
    public static class CancelledException extends Exception {
    }

    /**
     * Carries the user's text as its message; it is created here only to be logged.
     */
    static class ReportedProblem extends Exception {
        ReportedProblem(String description) {
            super(description);
        }
    }
}
