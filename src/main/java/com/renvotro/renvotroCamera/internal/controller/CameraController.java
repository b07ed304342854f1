package com.renvotro.renvotroCamera.internal.controller;

/**
 * Drives one camera (identified by T) for a CameraView.
 */
public interface CameraController<T> {
    void onResume();

    void onPause();

    void takePhoto();

    CameraManager getCameraManager();

    T getCurrentCameraId();
}
