/*
 * Hosts the preview and the capture button, creates the camera controller once in onCreate, and
 * ties its opening and closing to the activity's onResume and onPause. The activity also serves as
 * the controller's view and configuration. It supplies the preview surface, the selected photo
 * quality and the back-camera setting, and it receives the taken JPEG or any error. A taken photo
 * is written to the cache directory and returned as a photo Media; an error cancels the screen.
 */
package com.renvotro.renvotroCamera.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renvotro.renvotroCamera.R;
import com.renvotro.renvotroCamera.internal.RenvotroCamera;
import com.renvotro.renvotroCamera.internal.configuration.ConfigurationProvider;
import com.renvotro.renvotroCamera.internal.controller.CameraController;
import com.renvotro.renvotroCamera.internal.controller.view.CameraView;
import com.renvotro.renvotroCamera.internal.ui.model.Media;
import com.renvotro.renvotroCamera.internal.ui.model.PhotoQualityOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera screen: a preview, a button that takes the photo (a long press picks its quality)
 * and the result: RESULT_OK with the photo's Media under RenvotroCamera.MEDIA_EXTRA. Subclasses
 * give the controller of their camera API (T identifies a camera).
 */
public abstract class BaseRenvotroActivity<T> extends AppCompatActivity implements CameraView, ConfigurationProvider {

    public static final String EXTRA_PORTRAIT = "renvotro_portrait";
    public static final String EXTRA_APPEND_DATE = "renvotro_append_date";
    public static final String EXTRA_VIDEO_FILE_SIZE = "renvotro_video_file_size";
    public static final String EXTRA_MINIMUM_VIDEO_DURATION = "renvotro_minimum_video_duration";

    private CameraController<T> cameraController;
    private SurfaceView preview;
    /**
     * Starts at 15, the largest size, until a quality is picked from the long-press dialog.
     */
    private int photoQuality = 15;

    public abstract CameraController<T> createCameraController(CameraView cameraView,
                                                               ConfigurationProvider configurationProvider);

    protected abstract CharSequence[] getPhotoQualityOptions();

    protected abstract CharSequence[] getVideoQualityOptions();

    public CameraController<T> getCameraController() {
        return cameraController;
    }

    /**
     * The largest video file asked for, in megabytes; 0 for no limit.
     */
    public long getVideoFileSize() {
        return getIntent().getLongExtra(EXTRA_VIDEO_FILE_SIZE, 0);
    }

    /**
     * The shortest video asked for, in seconds.
     */
    public int getMinimumVideoDuration() {
        // Defaults to 10 seconds when the intent has no such extra.
        return getIntent().getIntExtra(EXTRA_MINIMUM_VIDEO_DURATION, 10);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait unless the intent sets this extra to false.
        if (getIntent().getBooleanExtra(EXTRA_PORTRAIT, true)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.renvotro_activity_camera);
        preview = findViewById(R.id.renvotro_preview);
        // The preview is looked up before the controller is created, so getPreviewHolder already
        // has a surface to give when the controller opens the camera.
        cameraController = createCameraController(this, this);
        findViewById(R.id.renvotro_capture).setOnClickListener(v -> cameraController.takePhoto());
        findViewById(R.id.renvotro_capture).setOnLongClickListener(v -> {
            showPhotoQualityDialog();
            return true;
        });
    }

    private void showPhotoQualityDialog() {
        CharSequence[] options = getPhotoQualityOptions();
        new AlertDialog.Builder(this)
                .setTitle(R.string.renvotro_quality)
                .setItems(options, (dialog, which) -> {
                    // Only entries that are PhotoQualityOption carry a quality; tapping any other
                    // entry changes nothing.
                    if (options[which] instanceof PhotoQualityOption) {
                        photoQuality = ((PhotoQualityOption) options[which]).getQuality();
                        // Controllers read the quality only when opening, so the camera is closed
                        // and reopened to apply the new size.
                        cameraController.onPause();
                        cameraController.onResume();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraController.onResume();
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause, mirroring onResume, which opens it only
        // after super.onResume.
        cameraController.onPause();
        super.onPause();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public SurfaceHolder getPreviewHolder() {
        return preview != null ? preview.getHolder() : null;
    }

    @Override
    public int getPhotoQuality() {
        return photoQuality;
    }

    @Override
    public boolean isFrontCamera() {
        // Always the back camera, since both controllers choose their camera from this value.
        return false;
    }

    @Override
    public void onPhotoTaken(byte[] jpeg) {
        // With the date appended, the name is IMG_ followed by yyyyMMdd_HHmmss in the US locale.
        // Without it, every photo is written to the same IMG.jpg, replacing the last one.
        String suffix = getIntent().getBooleanExtra(EXTRA_APPEND_DATE, true)
                ? "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) : "";
        File file = new File(getCacheDir(), "IMG" + suffix + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            // A failed write is treated like a camera error: the screen ends cancelled and no
            // Media is returned.
            onCameraError(e);
            return;
        }
        Intent data = new Intent().putExtra(RenvotroCamera.MEDIA_EXTRA,
                new Media(RenvotroCamera.MEDIA_TYPE_PHOTO, file.getAbsolutePath()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCameraError(Exception e) {
        // Every controller error ends the screen with RESULT_CANCELED, so the caller sees a cancel
        // rather than a partial result.
        android.util.Log.e("BaseRenvotroActivity", "camera error", e);
        setResult(RESULT_CANCELED);
        finish();
    }
}
