package com.renvotro.renvotroCamera.internal.controller.view;

import android.app.Activity;
import android.view.SurfaceHolder;

/**
 * What a camera controller shows on: the preview's surface, and where a taken picture goes.
 */
public interface CameraView {
    Activity getActivity();

    SurfaceHolder getPreviewHolder();

    void onPhotoTaken(byte[] jpeg);

    void onCameraError(Exception e);
}
