/*
 * Fluent builder that picks a gallery or camera PickerManager from the source type and forwards
 * the toolbar color and listeners to it. On start() it publishes the manager through GlobalHolder
 * and opens TempActivity. The listeners are also kept in the builder, so a manager built inside
 * start() still receives them.
 */
package com.drarerex.imagepicker;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

public class PickerBuilder {
    private AppCompatActivity activity;
    private int sourceType;

    private PickerManager pickerManager;
    private OnImageReceivedListener imageReceivedListener;
    private OnPermissionRefusedListener permissionRefusedListener;

    public PickerBuilder(AppCompatActivity activity, int sourceType) {
        this.activity = activity;
        this.sourceType = sourceType;
        // source type 0 picks from the gallery, anything else uses the camera
        pickerManager = sourceType == 0 ? new ImagePickerManager(activity) : new CameraPickerManager(activity);
    }

    /**
     * Takes a color resource id, not a color value; PickerManager resolves it when it builds the
     * crop screen.
     */
    public PickerBuilder setToolbarColor(int toolbarColor) {
        pickerManager.setToolbarColor(toolbarColor);
        return this;
    }

    /**
     * Stored as well as forwarded, so start() can reattach it to a newly built manager.
     */
    public PickerBuilder setImageReceivedListener(OnImageReceivedListener listener) {
        imageReceivedListener = listener;
        pickerManager.setImageReceivedListener(listener);
        return this;
    }

    public PickerBuilder setPermissionRefusedListener(OnPermissionRefusedListener listener) {
        permissionRefusedListener = listener;
        pickerManager.setPermissionRefusedListener(listener);
        return this;
    }


    /**
     * Synchronized so that two threads calling start() on one builder do not interleave the
     * manager setup and publishing.
     */
    public synchronized void start() {
        if (pickerManager == null) {
            pickerManager = sourceType == 0 ? new ImagePickerManager(activity) : new CameraPickerManager(activity);

            if (imageReceivedListener != null) {
                pickerManager.setImageReceivedListener(imageReceivedListener);
            }

            if (permissionRefusedListener != null) {
                pickerManager.setPermissionRefusedListener(permissionRefusedListener);
            }
        }

        // The manager is stored in GlobalHolder before the launch; the intent itself carries no
        // extras.
        GlobalHolder.getInstance().setPickerManager(pickerManager);
        Intent intent = new Intent(activity, TempActivity.class);
        activity.startActivity(intent);
    }



    public interface OnImageReceivedListener {
        void onImageReceived(Uri uri);
    }

    public interface OnPermissionRefusedListener {
        void onPermissionRefused();
    }
}
