package com.drarerex.imagepicker;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes a new photo with the device's camera app, into a file of the app's cache.
 */
public class CameraPickerManager extends PickerManager {

    static final int REQUEST_CODE_CAPTURE_IMAGE = 1002;

    public CameraPickerManager(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected void launch() {
        Uri imageUri = createImageUri();
        setImageUri(imageUri);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_IMAGE);
    }
}
