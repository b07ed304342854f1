/*
 * Opens an android.hardware.Camera in onResume and releases it in onPause. Opening applies the
 * picture size for the configured quality and attaches the view's preview surface. The camera
 * index is fixed at construction from the front or back setting. takePhoto passes the JPEG bytes
 * from the camera callback to the view, and errors go to the view instead of being thrown.
 */
package com.renvotro.renvotroCamera.internal.controller.impl;

import android.hardware.Camera;
import android.util.Size;

import com.renvotro.renvotroCamera.internal.configuration.ConfigurationProvider;
import com.renvotro.renvotroCamera.internal.controller.CameraController;
import com.renvotro.renvotroCamera.internal.controller.CameraManager;
import com.renvotro.renvotroCamera.internal.controller.view.CameraView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A camera through the android.hardware.Camera API; cameras are known by their index.
 */
@SuppressWarnings("deprecation")
public class Camera1Controller implements CameraController<Integer>, CameraManager {

    private final CameraView cameraView;
    private final ConfigurationProvider configurationProvider;
    private Camera camera;
    private int cameraId;

    public Camera1Controller(CameraView cameraView, ConfigurationProvider configurationProvider) {
        this.cameraView = cameraView;
        this.configurationProvider = configurationProvider;
        cameraId = findCamera(configurationProvider.isFrontCamera()
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Returns the index of the first camera facing the wanted way. With no such camera, as when
     * front is asked on a device with only a back camera, it falls back to index 0.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onResume() {
        try {
            // The camera is stored before the size lookup, so getPhotoSizeForQuality reuses this
            // open instance rather than opening the same camera a second time.
            camera = Camera.open(cameraId);
            Size size = getPhotoSizeForQuality(configurationProvider.getPhotoQuality());
            if (size != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPictureSize(size.getWidth(), size.getHeight());
                camera.setParameters(parameters);
            }
            if (cameraView.getPreviewHolder() != null) {
                camera.setPreviewDisplay(cameraView.getPreviewHolder());
            }
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Both a failed open and rejected parameters are reported to the view rather than
            // thrown.
            cameraView.onCameraError(e);
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void takePhoto() {
        if (camera == null) {
            cameraView.onCameraError(new IllegalStateException("the camera is not open"));
            return;
        }
        // Only the JPEG callback is passed; the shutter and raw callbacks are null.
        camera.takePicture(null, null, (data, takenCamera) -> cameraView.onPhotoTaken(data));
    }

    @Override
    public CameraManager getCameraManager() {
        return this;
    }

    @Override
    public Integer getCurrentCameraId() {
        return cameraId;
    }

    @Override
    public Size getPhotoSizeForQuality(int quality) {
        Camera opened = camera;
        // When no camera is open, one is opened just for the lookup and released in the finally
        // block; an already open camera is left for onPause to release.
        boolean ownCamera = opened == null;
        try {
            if (ownCamera) {
                opened = Camera.open(cameraId);
            }
            List<Camera.Size> sizes = opened.getParameters().getSupportedPictureSizes();
            if (sizes == null || sizes.isEmpty()) {
                return null;
            }
            Camera.Size chosen = sizes.get(0);
            for (Camera.Size size : sizes) {
                long area = (long) size.width * size.height;
                long chosenArea = (long) chosen.width * chosen.height;
                // Quality 12 keeps the smallest area and any other quality the largest. The
                // comparison is strict, so the earliest of equal areas wins: 640x480, 1920x1080
                // and 1280x720 give 640x480 for 12 and 1920x1080 for 15.
                if (quality == 12 ? area < chosenArea : area > chosenArea) {
                    chosen = size;
                }
            }
            // Medium takes the upper middle by area: four sizes sorted ascending give index 4/2 =
            // 2, the third smallest.
            if (quality == 13) {
                List<Camera.Size> sorted = new ArrayList<>(sizes);
                Collections.sort(sorted, (a, b) -> Long.compare((long) a.width * a.height, (long) b.width * b.height));
                chosen = sorted.get(sorted.size() / 2);
            }
            return new Size(chosen.width, chosen.height);
        } catch (RuntimeException e) {
            // A camera that can't be opened or read yields no size, and onResume then keeps the
            // camera's own picture size.
            return null;
        } finally {
            if (ownCamera && opened != null) {
                opened.release();
            }
        }
    }
}
