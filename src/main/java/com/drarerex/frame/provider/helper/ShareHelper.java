/*
 * Hands content to other apps through intents. Text and images go through a system chooser titled
 * with frame_share, while calendar events open the insert screen directly. When no app can handle
 * an intent, the ActivityNotFoundException is logged and the call returns without telling the
 * user.
 */
package com.drarerex.frame.provider.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;

import com.drarerex.frame.R;

public final class ShareHelper {

    private static final String TAG = "ShareHelper";

    private ShareHelper() {
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        startChooser(activity, intent);
    }

    /**
     * Shares the image (put in the device's pictures) with the text.
     */
    public static void shareImage(Activity activity, String text, Bitmap bitmap) {
        // The bitmap is first saved into the shared image store under a name made unique by the
        // current time; insertImage returns the new item's content URI as a string, or null when
        // saving fails.
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), text);
        if (path == null) {
            Logger.w(TAG, "shareImage: the image could not be stored");
            return;
        }
        // The read-grant flag lets the receiving app open the stored image's URI.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(activity, intent);
    }

    /**
     * Opens the calendar app on a new event with these details; times are epoch milliseconds.
     */
    public static void addEventToCalendar(Activity activity, String title, String description, String location,
                                          String timezone, long startMillis, long endMillis, String email,
                                          int availability, boolean allDay) {
        // Begin and end go in the calendar's begin/end-time extras as epoch milliseconds;
        // availability is expected to be one of the CalendarContract.Events.AVAILABILITY_* values.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.Events.EVENT_TIMEZONE, timezone)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay)
                .putExtra(CalendarContract.Events.AVAILABILITY, availability);
        // A null email is left out rather than put as an extra.
        if (email != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, email);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "addEventToCalendar: no calendar app", e);
        }
    }

    /**
     * Wrapping the intent in a chooser makes the user pick the target app each time instead of
     * using a remembered default.
     */
    private static void startChooser(Activity activity, Intent intent) {
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.frame_share)));
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "share: no app", e);
        }
    }
}
