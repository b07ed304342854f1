/*
 * Drives one picking flow from the PickerManager left in GlobalHolder, rebinding it to this
 * activity so its permission requests and launched intents report back here. Results are routed by
 * request code. A gallery pick stores the returned uri before cropping, a camera capture crops the
 * uri the picker set itself, and a crop result goes to handleCropResult.
 */
package com.drarerex.imagepicker;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.yalantis.ucrop.UCrop;

/**
 * Runs the picker that PickerBuilder set up: asks for the permissions, picks or takes the image,
 * has it cropped and hands the result to the picker's listener, then finishes.
 */
public class TempActivity extends AppCompatActivity {

    private PickerManager pickerManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pickerManager = GlobalHolder.getInstance().getPickerManager();
        // With no picker in the holder there is nothing to run, so the screen closes at once.
        if (pickerManager == null) {
            finish();
            return;
        }
        pickerManager.setActivity(this);
        // Only a first creation starts the flow; a recreated activity keeps waiting for the
        // results of requests already launched.
        if (savedInstanceState == null) {
            pickerManager.checkPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pickerManager.onRequestPermissionsResult(grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed step, including the crop, ends the flow without a result.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case ImagePickerManager.REQUEST_CODE_SELECT_IMAGE:
                if (data == null || data.getData() == null) {
                    finish();
                    return;
                }
                pickerManager.setImageUri(data.getData());
                pickerManager.startCrop();
                break;
            case CameraPickerManager.REQUEST_CODE_CAPTURE_IMAGE:
                pickerManager.startCrop();
                break;
            case UCrop.REQUEST_CROP:
                pickerManager.handleCropResult(data);
                break;
            default:
                finish();
        }
    }
}
