/*
 * Picks a camera id at construction. onResume creates a single-image JPEG ImageReader sized for
 * the configured quality and opens the device asynchronously; the device is usable only once
 * onOpened stores it. takePhoto builds a capture session on the reader's surface and sends one
 * still request, and the reader's listener copies the JPEG bytes to the view. onPause closes the
 * device and the reader, and failures are reported through cameraView.onCameraError.
 */
package com.renvotro.renvotroCamera.internal.controller.impl;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;

import androidx.annotation.NonNull;

import com.renvotro.renvotroCamera.internal.configuration.ConfigurationProvider;
import com.renvotro.renvotroCamera.internal.controller.CameraController;
import com.renvotro.renvotroCamera.internal.controller.CameraManager;
import com.renvotro.renvotroCamera.internal.controller.view.CameraView;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A camera through the camera2 API; cameras are known by their id. A photo is one still
 * capture into a JPEG ImageReader.
 */
public class Camera2Controller implements CameraController<String>, CameraManager {

    protected final CameraView cameraView;
    protected final ConfigurationProvider configurationProvider;
    /**
     * The system camera service is named in full because this class's own CameraManager interface
     * shares the simple name.
     */
    private final android.hardware.camera2.CameraManager manager;
    private String cameraId;
    private CameraDevice device;
    private ImageReader imageReader;

    public Camera2Controller(CameraView cameraView, ConfigurationProvider configurationProvider) {
        this.cameraView = cameraView;
        this.configurationProvider = configurationProvider;
        manager = (android.hardware.camera2.CameraManager)
                cameraView.getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            int facing = configurationProvider.isFrontCamera()
                    ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
            for (String id : manager.getCameraIdList()) {
                Integer lensFacing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first id is taken as a fallback, and any later id facing the wanted way
                // replaces it, so the last match wins. With ids 0 (back) and 1 (front), asking for
                // front gives 1. Asking for front on a device with only 0 (back) gives 0.
                if (cameraId == null || (lensFacing != null && lensFacing == facing)) {
                    cameraId = id;
                }
            }
        } catch (CameraAccessException e) {
            cameraView.onCameraError(e);
        }
    }

    @Override
    public void onResume() {
        if (cameraId == null) {
            cameraView.onCameraError(new IllegalStateException("no camera"));
            return;
        }
        Size size = getPhotoSizeForQuality(configurationProvider.getPhotoQuality());
        // Without a known size the reader falls back to 640x480; a capacity of one image holds a
        // single still capture at a time.
        imageReader = ImageReader.newInstance(size != null ? size.getWidth() : 640,
                size != null ? size.getHeight() : 480, ImageFormat.JPEG, 1);
        imageReader.setOnImageAvailableListener(reader -> {
            // A JPEG image has one plane. Its bytes are copied out before try-with-resources
            // closes the image and frees the reader's only slot.
            try (Image image = reader.acquireLatestImage()) {
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] jpeg = new byte[buffer.remaining()];
                buffer.get(jpeg);
                cameraView.onPhotoTaken(jpeg);
            }
        }, null);
        // The reader of this resume is remembered. If the device opens after onPause has cleared
        // the reader, or after a later onResume has replaced it, the device is closed instead of
        // kept.
        final ImageReader openReader = imageReader;
        try {
            // A null handler delivers the callbacks on the calling thread's looper.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    if (imageReader != openReader) {
                        camera.close();
                        return;
                    }
                    device = camera;
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    // A lost or failed device is closed and forgotten, so takePhoto reports an
                    // error until the next onResume opens it again.
                    camera.close();
                    device = null;
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    camera.close();
                    device = null;
                    cameraView.onCameraError(new IllegalStateException("camera error " + error));
                }
            }, null);
        } catch (CameraAccessException | SecurityException e) {
            cameraView.onCameraError(e);
        }
    }

    @Override
    public void onPause() {
        if (device != null) {
            device.close();
            device = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    public void takePhoto() {
        // Before onOpened has run, or after onPause, there is no device to capture with.
        if (device == null || imageReader == null) {
            cameraView.onCameraError(new IllegalStateException("the camera is not open"));
            return;
        }
        try {
            device.createCaptureSession(Collections.singletonList(imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession session) {
                            try {
                                // The still request targets the same reader surface the session
                                // was created with, as camera2 requires of a request's targets.
                                CaptureRequest.Builder request = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                                request.addTarget(imageReader.getSurface());
                                // No capture callback is needed, because the finished image
                                // arrives through the reader's listener set in onResume.
                                session.capture(request.build(), null, null);
                            } catch (CameraAccessException e) {
                                cameraView.onCameraError(e);
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                            cameraView.onCameraError(new IllegalStateException("capture not configured"));
                        }
                    }, null);
        } catch (CameraAccessException e) {
            cameraView.onCameraError(e);
        }
    }

    @Override
    public CameraManager getCameraManager() {
        return this;
    }

    @Override
    public String getCurrentCameraId() {
        return cameraId;
    }

    @Override
    public Size getPhotoSizeForQuality(int quality) {
        try {
            StreamConfigurationMap map = manager.getCameraCharacteristics(cameraId)
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map != null ? map.getOutputSizes(ImageFormat.JPEG) : null;
            if (sizes == null || sizes.length == 0) {
                return null;
            }
            // Sizes are sorted by area, smallest first. Quality 12 takes index 0, quality 13 the
            // middle (size/2), and anything else the last, so five sizes give indexes 0, 2 and 4.
            List<Size> sorted = Arrays.asList(sizes);
            sorted.sort(Comparator.comparingLong(size -> (long) size.getWidth() * size.getHeight()));
            return quality == 12 ? sorted.get(0) : quality == 13 ? sorted.get(sorted.size() / 2) : sorted.get(sorted.size() - 1);
        } catch (CameraAccessException | RuntimeException e) {
            // A camera that can't be read yields no size, and onResume then uses the 640x480
            // fallback.
            return null;
        }
    }
}
