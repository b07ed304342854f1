/*
 * Picks an image from the gallery through the system chooser over ACTION_GET_CONTENT, with request
 * code 1001, distinct from the camera picker's 1002.
 */
package com.drarerex.imagepicker;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Picks an image from the device's gallery.
 */
public class ImagePickerManager extends PickerManager {

    static final int REQUEST_CODE_SELECT_IMAGE = 1001;

    public ImagePickerManager(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected void launch() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_SELECT_IMAGE);
    }
}
