/*
 * Tells the user about a refused permission in one of two ways: a snackbar error for an ordinary
 * refusal, or a dialog whose positive button opens this app's page in the system settings when the
 * refusal is permanent. Both return without doing anything when the activity is null.
 */
package com.drarerex.frame.provider.helper;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.drarerex.frame.R;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.view.activity.BaseActivity;

/**
 * What the user is told when a permission is refused.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static void handlePermissionRefused(BaseActivity activity) {
        if (activity != null) {
            activity.showSnackbarError(R.string.frame_permission_refused);
        }
    }

    /**
     * Alias that only forwards to handlePermissionRefused.
     */
    public static void onPermissionRefused(BaseActivity activity) {
        handlePermissionRefused(activity);
    }

    /**
     * Refused for good: only the app's settings can allow it, which the dialog opens.
     */
    public static void handlePermanentlyDenied(BaseActivity activity) {
        if (activity == null) {
            return;
        }
        // The package: URI built from the activity's own package name is what
        // ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's details page; the negative
        // button is shown so the user can decline.
        new AlertDialogBuilder()
                .setMessage(R.string.frame_permission_settings)
                .setPositiveButton(R.string.frame_settings)
                .setShowNegativeButton(true)
                .setOnPositiveClickListener((dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .build(activity)
                .show();
    }
}
