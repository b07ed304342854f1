/*
 * Shared base for pickers. checkPermissions checks the camera and storage permissions and either
 * calls the subclass's launch() or requests them, and onRequestPermissionsResult completes that
 * decision. After a subclass sets the picked image with setImageUri, startCrop opens uCrop with a
 * 1:1 ratio option. On Android 10 and later it first copies the image into a cache file.
 * handleCropResult hands the cropped Uri to the listener. The activity field serves permissions,
 * files, the crop screen and finishing, and setActivity can swap it.
 */
package com.drarerex.imagepicker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvotro.renvotroCamera.internal.utils.ImageHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A base class for handing requesting and handling permissions
 * and processing the chosen image file with uCrop
 */
public abstract class PickerManager {
    /**
     * Checked and requested as one set: if any one is missing, all three are requested together.
     */
    protected static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Log tag from the runtime class, e.g. CameraPickerManager for that subclass.
     */
    protected final String tag = getClass().getSimpleName();
    protected AppCompatActivity activity;
    protected PickerBuilder.OnImageReceivedListener imageReceivedListener;
    protected PickerBuilder.OnPermissionRefusedListener permissionRefusedListener;
    private String fileNamePrefix;
    /**
     * When true, createImageUri appends an underscore and a second-resolution timestamp to the
     * prefix.
     */
    private boolean timestamped = true;
    /**
     * Holds a color resource id; startCrop resolves it with ContextCompat.getColor.
     */
    private int toolbarColor = R$color.defaultToolbarColor;
    private Uri imageUri;
    /**
     * Cached crop request; null means startCrop must build a new one.
     */
    private UCrop uCrop;

    public PickerManager(AppCompatActivity activity) {
        this.activity = activity;
        fileNamePrefix = activity.getString(R$string.defaultFileNamePrefix);
    }

    /**
     * Copies dataUri into a new cache JPEG file and returns that file's Uri. ImageHelper.copyImage
     * is tried first; if it returns false, the image is decoded and re-encoded as JPEG at quality
     * 100. A null input, a null target file or any exception gives null.
     */
    @Nullable
    private Uri copyToTemporaryBitmap(Context context, Uri dataUri) {
        try {
            Uri bitmapPathUri = createImageUri();
            if (dataUri != null && bitmapPathUri != null) {
                File tmpBitmapFile = ImageHelper.getFile(bitmapPathUri);

                if (tmpBitmapFile != null) {

                    if (!ImageHelper.copyImage(context, dataUri, bitmapPathUri, 0)) {


                        FileOutputStream out = new FileOutputStream(tmpBitmapFile);

                        InputStream openInputStream = ImageHelper.openInputStream(context, dataUri);

                        // If the stream cannot be decoded, the exception raised on the next line
                        // is caught below and null is returned.
                        Bitmap bitmap = BitmapFactory.decodeStream(openInputStream);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, /* quality */ 100, out);
                    }

                    // Returned whether the copy or the decode fallback wrote the file.
                    return Uri.fromFile(tmpBitmapFile);
                }
            }

        } catch (Exception e) {
            Log.e(tag, "copyToTemporaryBitmap: ", e);
        }

        return null;
    }

    private boolean hasReadStoragePermission(){
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ==  PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasWriteStoragePermission(){
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==  PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return the Uri of a new jpg file in the cache's "images" folder
     */
    protected Uri createImageUri() {
        File imageFolder = new File(activity.getCacheDir(), "images");

        // Name is prefix + "_" + yyyyMMdd_HHmmss + ".jpg", so two calls within the same second
        // yield the same file; Locale.US keeps the digits ASCII.
        String fileName =
                fileNamePrefix + (timestamped ? "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                        .format(new Date(System.currentTimeMillis())) : "")
                        + ".jpg";
        File imageFile = new File(imageFolder, fileName);

        File parent = imageFile.getParentFile();
        // The folder is created only when it is missing; a failed mkdirs is just logged and the
        // Uri is still returned.
        if (parent != null && !parent.exists()) {
            boolean isCreated = parent.mkdirs();
            Log.d(tag, "getImageFile: is created: " + isCreated);
        }
        return Uri.fromFile(imageFile);
    }

    /**
     * Opens the actual picker; checkPermissions and onRequestPermissionsResult call it only once
     * every required permission is granted.
     */
    protected abstract void launch();

    public Uri getImageUri() {
        return imageUri;
    }

    public void handleCropResult(Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        if (imageReceivedListener != null) {
            imageReceivedListener.onImageReceived(resultUri);
        }

        // The listener runs before the current activity, possibly one replaced through
        // setActivity, is finished.
        activity.finish();
    }

    public void onRequestPermissionsResult(int[] grantResults) {
        // Null results count as refused; an empty array leaves the flag true and so counts as
        // granted.
        boolean isPermissionGranted = false;
        if (grantResults != null) {
            isPermissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = false;
                    break;
                }
            }
        }

        if (isPermissionGranted) {
            launch();
        } else {
            if (permissionRefusedListener != null) {
                permissionRefusedListener.onPermissionRefused();
            }
            activity.finish();
        }
    }

    public void checkPermissions() {
        boolean isGranted = true;
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }

        if (isGranted) {
            launch();
        } else {
            // Request code 201; the grant result must be passed back through
            // onRequestPermissionsResult for the flow to continue.
            ActivityCompat.requestPermissions(
                    activity,
                    REQUIRED_PERMISSIONS,
                    201
            );
        }
    }

    /**
     * Replaces the activity used from then on for permissions, file paths, the crop screen and
     * finish().
     */
    public PickerManager setActivity(AppCompatActivity activity) {
        this.activity = activity;
        return this;
    }

    public PickerManager setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    public PickerManager setImageReceivedListener(PickerBuilder.OnImageReceivedListener listener){
        this.imageReceivedListener = listener;
        return this;
    }

    public PickerManager setPermissionRefusedListener(PickerBuilder.OnPermissionRefusedListener listener){
        this.permissionRefusedListener = listener;
        return this;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        // a new image gets a new crop
        uCrop = null;
    }

    public void startCrop() {
        // The crop is built once per image (setImageUri). Later calls for that image reuse it.
        if (uCrop == null) {
            Uri inputUri;

            // From Android 10 on, the picked Uri is first copied to a cache file and uCrop reads
            // that copy; earlier versions pass the Uri straight through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                inputUri = copyToTemporaryBitmap(activity, imageUri);
            } else {
                inputUri = imageUri;
            }

            // A failed copy, or a null imageUri before Android 10, ends the activity without
            // calling either listener.
            if (inputUri == null) {
                activity.finish();
                return;
            }

            // Output goes to another new cache file from createImageUri.
            uCrop = UCrop.of(inputUri, createImageUri());

            uCrop.useSourceImageAspectRatio();

            UCrop.Options options = new UCrop.Options();
            options.setFreeStyleCropEnabled(false);
            options.setAspectRatioOptions(0,
                    new AspectRatio("1:1", 1f, 1f));

            // Toolbar, status bar and active controls all use the one stored toolbar color.
            options.setToolbarColor(ContextCompat.getColor(activity, toolbarColor));
            options.setStatusBarColor(ContextCompat.getColor(activity, toolbarColor));
            options.setActiveControlsWidgetColor(ContextCompat.getColor(activity, toolbarColor));

            uCrop.withOptions(options);
        }

        // A missing storage permission is only logged; the crop still starts.
        if(!hasReadStoragePermission() || !hasWriteStoragePermission()){
            Log.e(tag, "startCropActivity: no read or write permission");
        }

        // Launched from the activity held now, so a setActivity call before this changes which
        // activity receives the crop result.
        uCrop.start(activity);
    }

}
